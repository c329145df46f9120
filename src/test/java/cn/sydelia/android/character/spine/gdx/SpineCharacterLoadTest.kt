package cn.sydelia.android.character.spine.gdx

import app.render.ShapeBatch
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import cn.sydelia.android.character.spine.data.SpineCharacterData
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.factory.SpineCharacterJsonCodec
import cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad.GradPaletteParserTest
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.DefaultAndroidFiles
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.rx.HandlerScheduler
import com.evneren.lib.gdx.rx.RunnableDispatcher
import com.google.gson.JsonParser
import com.valtevex.avacut.init.base.CdnRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Loading a character as the home screen and the editors do: the game's asset manager (with the loaders App's GdxModule
 * registers: SpineRpLoader, GradPaletteLoader) loads the body template, a part and the part's gradient from the backend
 * replacement into the actor's skeleton.
 */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: it installs LocalApi's account provider and network globals.
@Config(instrumentedPackages = ["cn.sydelia.android.character.spine.gdx"])
class SpineCharacterLoadTest {
    private val server = BackendServer()

    @After
    fun tearDown() = server.stop()

    private fun skeleton(slot: String) = """{"skeleton":{"spine":"3.8.99","width":200,"height":400},"bones":[{"name":"root"}],
        "slots":[{"name":"$slot","bone":"root"}],"skins":[{"name":"default","attachments":{"$slot":{"${slot}_a":{}}}}],
        "animations":{"idle":{"bones":{"root":{"rotate":[{"time":0},{"time":1.5}]}}}}}"""

    @Test
    fun bodyPartAndColourLoadIntoTheSkeleton() {
        val base = LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        ImageUrlProvider.setDelegate(CdnRouter())
        for (name in listOf("body", "hair")) DownloadRoutes.files["ava/$name.rp"] = LocalApi.resourcePack(name,
            listOf("metadata" to """{"t":2,"d":"s.json"}""", "s.json" to skeleton(name)))
        DownloadRoutes.files["ava/warm.grd"] = GradPaletteParserTest().grd("RGBC", arrayOf(doubleArrayOf(0.0, 0.0, 255.0, 4096.0)))
        val character = SpineCharacterJsonCodec.parseSpineCharacter(JsonParser.parseString("""{"version":6,"action":"idle","parts":[
            {"pid":"t1","type":0,"category":{"type":-1,"part":-1,"template":-1},"url":"${base}files/ava/body.rp"},
            {"pid":"h1","type":1,"category":{"type":1,"part":3,"template":0},"url":"${base}files/ava/hair.rp"}],
            "palettes":[{"name":"hair","order":0,"target":{"type":"part","pid":"h1"},"color":{"type":"grad","gid":"g1","url":"${base}files/ava/warm.grd"}}]}""").asJsonObject)

        // The game host's asset manager (GameHost.create), after the libGDX host has set Gdx.files, on a GL thread that runs posted work at once.
        val app = RuntimeEnvironment.getApplication()
        Gdx.files = DefaultAndroidFiles(app.assets, app, false)
        val dispatcher = HandlerScheduler.of(object : RunnableDispatcher {
            override fun postRunnable(runnable: Runnable) = runnable.run()
            override fun postRunnableFirst(runnable: Runnable) = runnable.run()
            override fun removeRunnables(owner: Any?) {}
        })
        val assets = RxAssetManager(dispatcher)
        val events = ArrayList<String>()
        val renderer = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            .let { it.javaClass.getMethod("allocateInstance", Class::class.java).invoke(it, ShapeBatch::class.java) } as ShapeBatch // drawing needs GL; loading doesn't
        val actor = SpineCharacterActor(assets, renderer, SpineCharacterNode(character), object : SpineCharacterActor.SkeletonLoadListener {
            override fun onLoadComplete(hadSkeleton: Boolean) { events.add("complete") }
            override fun onLoadError(hadSkeleton: Boolean, errorItems: List<SpineCharacterData>) { events.add("error") }
            override fun onLoadStart(hadSkeleton: Boolean) {}
        })
        actor.createLoader(dispatcher).blockingFirst()
        // Each frame the game updates its asset manager (GameHost.render), then the actor builds its skeleton once all is ready.
        LocalApi.waitFor { assets.update(); actor.isReady() }
        actor.updateSkeleton()

        assertEquals(listOf("complete"), events)
        assertEquals(200f, actor.skeletonWidth)
        assertEquals(1.5f, actor.poseLength)
        assertEquals(setOf("body", "hair", "warm.grd"), assets.assetNames.map { it.substringAfterLast('/').removeSuffix(".rp") }.toSet())
    }
}
