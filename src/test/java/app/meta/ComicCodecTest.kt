package app.meta

import app.background.Background
import app.background.MetaBlock
import app.background.Project
import app.background.Storyboard
import cn.sydelia.android.creation.core.meta.ResourceMetaData
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.oblavio.OblaVioFiles
import com.valtevex.avakuma.editor.comic.ComicModule
import app.util.AppContext
import com.evneren.lib.app.component.account.AccountProvider
import java.lang.reflect.Proxy
import org.robolectric.RuntimeEnvironment

/**
 * The comic editor's storage path: a comic made of blocks with entities, saved through
 * OblaVioFiles.saveComic and read back by loadComic, holds the same blocks and entities.
 */
@RunWith(RobolectricTestRunner::class)
// A plain Application in a sandbox of its own: the test sets up the globals it needs itself; App.onCreate would have set them
// first (once per sandbox), in this test or an earlier one.
@org.robolectric.annotation.Config(application = android.app.Application::class, instrumentedPackages = ["app.meta"])
class ComicCodecTest {

    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), false)
        // App's start registers the comic meta types through ComicModule's pre-init.
        ComicModule().onPreInit(RuntimeEnvironment.getApplication(), false)
        // The same harmless signed-in provider the other tests use (set once per sandbox).
        AccountProvider.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                if (m.returnType == String::class.java) "token" else if (m.returnType == java.lang.Boolean.TYPE) false else null
            } as AccountProvider
        }
    }

    @Test
    fun comicSavedAndReopenedIsTheSame() {
        val project = Project()
        val block = OblaVioFiles.createComponent("block")!!
        block.addMetaData(Background(640, 800, "bg/sky.png"))
        val hat = ResourceMetaData("fg_item", "d", 100, 60, "res/hat.png", "hat", "c", "p", "r", "a")
        hat.setPosition(20f, 30f)
        block.addMetaData(hat)
        val second = OblaVioFiles.createComponent("block_storyboard", order = 2)!!
        project.setBlocks(listOf(block, second))

        require(OblaVioFiles.saveComic(project))
        val reopened = Project()
        OblaVioFiles.loadComic(reopened)

        // Null block fields (data, fullpath, block_filename) read back as "", so blocks are compared by what they hold.
        val saved = ComicCodec.serialize(project).asJsonObject.getAsJsonArray("blocks")
        val back = ComicCodec.serialize(reopened).asJsonObject.getAsJsonArray("blocks")
        assertEquals(2, reopened.getBlocks().size)
        for (i in 0 until 2) {
            for (key in listOf("type", "order", "block_id", "block_width", "block_height", "entities")) {
                assertEquals(key, saved[i].asJsonObject.get(key), back[i].asJsonObject.get(key))
            }
        }
        assertEquals(block.getBlockID(), (reopened.getBlocks()[0] as MetaBlock).getBlockID())
    }

    /** A draft made on iOS has its storyboards refit to the 640x800 frame as its blocks are read. */
    @Test
    fun iosDraftsStoryboardsAreRefitAsTheyAreRead() {
        val project = Project()
        ComicCodec.deserialize(project, JsonParser.parseString("""{"editor_version":12,"last_support_editor_version":12,"device":"ios",
            "blocks":[{"type":"block_storyboard","entities":[{"type":"storyboard","properties":{"width":500,"height":500}}]}]}"""))
        assertEquals(400f, (project.getBlocks()[0].getAllEntities()[0] as Storyboard).width, 0f)
    }
}
