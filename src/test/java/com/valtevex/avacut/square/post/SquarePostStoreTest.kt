package com.valtevex.avacut.square.post

import com.valtevex.avacut.square.post.db.PostFoldRepository
import com.valtevex.avacut.square.post.list.api.BlockPostDb
import com.valtevex.avacut.square.post.list.api.BlockedPostRepository
import model.PostModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/** The square's local post stores: blocked posts (hidden from the feed) and folded top posts. */
@RunWith(RobolectricTestRunner::class)
class SquarePostStoreTest {
    private val worker = Executors.newSingleThreadExecutor()

    /** Room refuses the main thread, so the store is read where the app reads it: off the main thread. */
    private fun <T> offMain(block: () -> T): T = worker.submit<T> { block() }.get()

    @Test
    fun blockingAPostHidesItOnceAndSignalsTheLists() {
        val signals = PostModel.changes().test()
        assertFalse(offMain { BlockedPostRepository.isPostBlocked("p7") })

        BlockedPostRepository.blockPost("p7").blockingFirst()
        BlockedPostRepository.blockPost("p7").blockingFirst()

        assertTrue(offMain { BlockedPostRepository.isPostBlocked("p7") })
        assertFalse(offMain { BlockedPostRepository.isPostBlocked("p8") })
        // the unique (user_id, post_id) index replaces a repeated block instead of adding a row
        assertEquals(1, offMain { BlockPostDb.instance.blockedPostDao().countBlockedPost("0", "p7") })
        signals.assertValueCount(2)
    }

    @Test
    fun foldedStateSelectsOnlyTopPosts() {
        PostFoldRepository.saveFoldStateAsync("top1").blockingFirst()
        val top1 = PostInfo(postId = "top1", isTop = 1)
        val top2 = PostInfo(postId = "top2", isTop = 1)
        val plain = PostInfo(postId = "top1x", isTop = 0)

        offMain { PostFoldRepository.applyFoldStates(listOf(top1, top2, plain)) }

        assertTrue(top1.selected)
        assertFalse(top2.selected)
        assertFalse(plain.selected)
    }
}
