package app.comic.capture

import app.oblavio.OblaVioFiles
import app.util.AppContext
import cn.sydelia.android.creation.core.meta.ResourceMetaData
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.rx.HandlerScheduler
import com.evneren.lib.gdx.rx.RunnableDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * Comic editor: the main stage of OblaVioActivity builds the page of a block, selects the
 * item the view model names and moves it with a drag, writing the new place into the block.
 * Its own instrumentedPackages give it a sandbox of its own: the stage's texture loads run on a
 * background thread and would otherwise start the download cache in the other tests' sandbox.
 */
@RunWith(RobolectricTestRunner::class)
// A plain Application: the test sets up the globals it needs itself; App.onCreate would have set them first (once per sandbox).
@Config(application = android.app.Application::class, instrumentedPackages = ["app.comic.capture"])
class ComicEditStageTest {

    @Test
    fun dragMovesTheSelectedItemInItsBlock() {
        signIn()
        val block = OblaVioFiles.createComponent("block")!!
        val hat = ResourceMetaData("fg_item", "d", 100, 60, "res/hat.png", "hat", "c", "p", "r", "a")
        hat.setPosition(20f, 30f)
        block.addMetaData(hat)

        val stage = newStage()
        stage.pageData = block
        stage.selectedData = hat
        stage.render(0f)
        val actor = stage.selected!!
        assertSame(hat, actor.data)

        // The gesture listener's long-press timer only asks for an application to exist.
        Gdx.app = Proxy.newProxyInstance(Application::class.java.classLoader, arrayOf(Application::class.java)) { _, _, _ -> null } as Application
        val gestures = ActorGestureListener()
        val event = InputEvent().apply { target = actor }
        stage.touchDown(gestures, event, 50f, 60f, 0, 0)
        stage.pan(gestures, event, 50f, 60f, 0f, 0f)
        stage.pan(gestures, event, 60f, 75f, 10f, 15f)

        assertEquals(30f, hat.x)
        assertEquals(45f, hat.y)
    }

    @Test
    fun anItemAddedToTheBlockKeepsTheItemsAlreadyOnIt() {
        signIn()
        val block = OblaVioFiles.createComponent("block")!!
        val hat = ResourceMetaData("fg_item", "d", 100, 60, "res/hat.png", "hat", "c", "p", "r", "a")
        block.addMetaData(hat)
        val stage = newStage()
        stage.pageData = block
        stage.render(0f)
        val page = stage.pageView!!
        val hatActor = page.findEntity(hat)

        val scarf = ResourceMetaData("fg_item", "d", 80, 40, "res/scarf.png", "scarf", "c", "p", "r", "a")
        block.addMetaData(scarf)
        // The page's next draw lays its items out again.
        page.beforeRender()
        assertSame(hatActor, page.findEntity(hat))
        assertNotNull(page.findEntity(scarf))
    }

    private fun signIn() {
        AppContext.setApplication(RuntimeEnvironment.getApplication(), false)
        // The same harmless signed-in provider the other tests use (set once per sandbox).
        AccountProvider.registerFactory {
            Proxy.newProxyInstance(AccountProvider::class.java.classLoader, arrayOf(AccountProvider::class.java)) { _, m, _ ->
                if (m.returnType == String::class.java) "token" else if (m.returnType == java.lang.Boolean.TYPE) false else null
            } as AccountProvider
        }
    }

    private fun newStage() = PosterExporter().apply {
        // Asset loads are queued on the GL thread, which does not run here.
        assetManager = RxAssetManager(HandlerScheduler.of(object : RunnableDispatcher {
            override fun postRunnable(runnable: Runnable) {}
            override fun removeRunnables(owner: Any?) {}
            override fun postRunnableFirst(runnable: Runnable) {}
        }))
    }
}
