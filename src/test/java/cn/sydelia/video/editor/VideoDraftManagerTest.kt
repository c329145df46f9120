package cn.sydelia.video.editor

import app.util.AppContext
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

/** J36: local video drafts are kept in Room; a saved draft reopens as saved, can be renamed and deleted. */
@RunWith(RobolectricTestRunner::class)
class VideoDraftManagerTest {
    @Before
    fun setUp() {
        AppContext.application = RuntimeEnvironment.getApplication()
    }

    // Room refuses queries on the main thread; the app runs them on io.
    private fun offMain(block: () -> Unit) {
        Executors.newSingleThreadExecutor().submit(block).get()
    }

    @Test
    fun aDraftIsSavedReopenedRenamedAndDeleted() = offMain {
        val draft = VideoDraftInfo(id = "d1", onlineDraftId = "o1", userId = "u1", draftName = "first",
            shotNum = 3, videoJsonFilePath = "drafts/d1.json", modifyTime = 1000L, isEditing = true)
        VideoDraftManager.insertLocalDraft(draft)

        val reopened = VideoDraftManager.findLocalByOnlineId("u1", "o1")
        assertEquals(draft, reopened)
        // The draft flagged as editing is the user's current one.
        assertEquals("d1", VideoDraftManager.findLocalDraft("u1")?.id)

        VideoDraftManager.updateLocalDraft(draft.copy(draftName = "renamed"))
        assertEquals("renamed", VideoDraftManager.findLocalByOnlineId("u1", "o1")?.draftName)

        VideoDraftManager.deleteDraft("d1")
        assertNull(VideoDraftManager.findLocalByOnlineId("u1", "o1"))
    }

    @Test
    fun draftsAreKeptPerUser() = offMain {
        VideoDraftManager.insertLocalDraft(VideoDraftInfo(id = "a", onlineDraftId = "same", userId = "u1", draftName = "mine"))
        VideoDraftManager.insertLocalDraft(VideoDraftInfo(id = "b", onlineDraftId = "same", userId = "u2", draftName = "theirs"))

        assertEquals("mine", VideoDraftManager.findLocalByOnlineId("u1", "same")?.draftName)
        assertEquals("theirs", VideoDraftManager.findLocalByOnlineId("u2", "same")?.draftName)
        assertNotNull(VideoDraftManager.findLocalByOnlineId("u2", "same"))
    }
}
