package com.valtevex.avakuma.editor.comic

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.background.Background
import app.background.Dialogue
import app.background.Project
import app.background.Storyboard
import app.background.StoryboardBlock
import app.birthday.UserSession
import app.navigation.Navigator
import app.oblavio.OblaVioFiles
import app.permission.ContextProxy
import backend.BackendServer
import backend.DownloadRoutes
import backend.LocalApi
import backend.LocalApi.waitFor
import backend.CharacterRoutes
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.lib.photo.selector.ImageSelectorActivity
import cn.sydelia.lib.photo.selector.LocalImageInfo
import com.google.firebase.auth.FirebaseAuth
import com.valtevex.avacut.common.utils.MediaSaver
import com.valtevex.avacut.home.HomeActivity
import com.valtevex.avakuma.editor.comic.menu.TemplateSelectDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import media.ImageInfo2

/**
 * The comic maker opened through the router, a template picked, an AVA from the backend and a dialogue added and
 * edited, a panel given a picked background; after the poster is published the comic is saved and the editor closes.
 * The libGDX stage has no GL thread here: its drag is ComicEditStageTest's, and the poster/panel captures are not reached.
 */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: it signs in, once per sandbox.
@Config(instrumentedPackages = ["com.valtevex.avakuma.editor.comic"])
class OblaVioActivityTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        UserSession.clearUser()
        server.stop()
    }

    /** Lays a window's views out on a phone-sized screen (Robolectric leaves a dialog's unmeasured). */
    private fun lay(root: View): View {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return root
    }

    /** Taps as a user would: the editor's menu ignores taps less than a second apart. */
    private fun tap(v: View) {
        Thread.sleep(1100)
        v.performClick()
    }

    @Test
    fun aComicWithAnAvaADialogueAndAPanelBackgroundIsSavedOncePublished() {
        val app = RuntimeEnvironment.getApplication()
        val base = server.start()
        val me = LocalApi.installMember(base, app)
        DownloadRoutes.files["ava/body.rp"] = LocalApi.resourcePack("body")
        DownloadRoutes.files["ava/c1.json"] = """{"character_id":"c1","version":6,"name":"Mia","parts":[
            {"pid":"t1","type":0,"category":{"type":-1,"part":-1,"template":-1},"url":"${base}files/ava/body.rp"}]}""".toByteArray()
        CharacterRoutes.characters[me.userId] = mutableListOf(mutableMapOf("character_id" to "c1", "name" to "Mia", "character_type" to 2,
            "json_data" to "${base}files/ava/c1.json"))

        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator.get().openHome(ContextProxy(launcher))
        val comic = Robolectric.buildActivity(OblaVioActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val vm = ViewModelProvider(comic)[OblaVioViewModel::class.java]

        var list: RecyclerView? = null
        waitFor {
            val picker = comic.supportFragmentManager.fragments.filterIsInstance<TemplateSelectDialogFragment>().firstOrNull()
            list = picker?.dialog?.window?.decorView?.let { lay(it) }?.findViewById(R.id.rv_templates)
            (list?.childCount ?: 0) > 0
        }
        list!!.getChildAt(0).performClick()
        waitFor { vm.blockData != null }
        val page = vm.blockData!!

        tap(comic.findViewById(R.id.tv_people))
        waitFor {
            list = lay(comic.window.decorView).findViewById(R.id.rv_content)
            (list?.childCount ?: 0) > 0
        }
        list!!.getChildAt(0).performClick()
        // The AVA is added to the page on an io thread, then selected: wait for the selection, the last step.
        waitFor { vm.currentMeta() is SpineCharacterNode }

        tap(comic.findViewById(R.id.tv_dialog))
        // The dialogue's menu opens on the main thread after the selection is made.
        waitFor { vm.currentMeta() is Dialogue && comic.findViewById<EditText>(R.id.et_input) != null }
        comic.findViewById<EditText>(R.id.et_input).setText("Hello!")
        comic.findViewById<View>(R.id.iv_confirm).performClick()

        // A tap on a panel selects it and opens it (the stage's callbacks); its own block gets the picked image as background.
        vm.selectMeta(page.getAllEntities().filterIsInstance<Storyboard>().first())
        vm.editCurrentMetaData()
        waitFor { comic.findViewById<View>(R.id.tv_bg).visibility == View.VISIBLE }
        tap(comic.findViewById(R.id.tv_bg))
        val picked = File(app.cacheDir, "sky.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(comic).receiveResult(shadowOf(comic).nextStartedActivityForResult.intent, ImageSelectorActivity.RESULT_CODE_ITEMS,
            Intent().putExtra(ImageSelectorActivity.EXTRA_RESULT_ITEMS, arrayListOf(LocalImageInfo().apply { imageFile = picked })))
        waitFor { vm.currentMeta() is Background }
        assertTrue(vm.blockData is StoryboardBlock)
        assertEquals(640f, (vm.currentMeta() as Background).width)

        // Back from the publish screen with a post: the event center opens, the comic is saved and the editor closes.
        shadowOf(comic).callOnActivityResult(1, Activity.RESULT_OK, null)
        waitFor { comic.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(comic).nextStartedActivity.component!!.className)
        val saved = Project().also { OblaVioFiles.loadComic(it) }.getBlocks().single().getAllEntities()
        assertEquals("c1", saved.filterIsInstance<SpineCharacterNode>().single().characterId)
        assertEquals("Hello!", saved.filterIsInstance<Dialogue>().single().text)
    }

    /** The operate bar's rules: a panel is never copied while a copied dialogue sits 10 px off its original; clearing the comic keeps the panels, emptied. */
    @Test
    fun panelsAreNeitherCopiedNorClearedAway() {
        val vm = OblaVioViewModel(SavedStateHandle())
        // Start-up ends (here in an error: no user is signed in) once every resource is unpacked, the index first.
        waitFor { vm.loadingStateFlow.blockingFirst() != feedback.ToastEvent.Empty }
        vm.selectTemplate(OblaVioFiles.loadListAsync(OblaVioFiles.templateIndexFile, TemplateSelectDialogFragment.TemplateListTypeToken())
            .blockingFirst().first() as ImageInfo2)
        waitFor { vm.blockData != null }
        val page = vm.blockData!!
        val panels = page.getAllEntities().filterIsInstance<Storyboard>()
        panels[0].block = OblaVioFiles.createComponent("block_storyboard")
        vm.selectMeta(panels[0])
        vm.copyCurrentMetaData("comic_maker")
        assertEquals(panels, page.getAllEntities().filterIsInstance<Storyboard>())

        vm.addDialogue()
        waitFor { vm.currentMeta() is Dialogue }
        val said = vm.currentMeta() as Dialogue
        vm.copyCurrentMetaData("comic_maker")
        assertEquals(said.x + 10f, (vm.currentMeta() as Dialogue).x)

        vm.clearComic()
        waitFor { page.getAllEntities().none { it is Dialogue } }
        assertEquals(panels, page.getAllEntities())
        assertEquals(null, panels[0].block)
    }

    /** The poster is saved to the gallery as the editor saves it (its file extension as the format). */
    @Test
    fun aPosterGoesToTheGalleryAsAJpegUnderItsOwnName() {
        val app = RuntimeEnvironment.getApplication()
        val poster = File(app.cacheDir, "comic_1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val path = MediaSaver.saveImage(poster, poster.extension)
        val row = shadowOf(app.contentResolver).insertStatements.last().contentValues
        assertEquals("image/jpeg", row.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("comic_1.jpg", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertTrue(path!!.endsWith("comic_1.jpg"))
    }
}
