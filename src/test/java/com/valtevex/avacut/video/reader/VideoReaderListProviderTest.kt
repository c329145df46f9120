package com.valtevex.avacut.video.reader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J37: the reader opened on one video shows just that video, and paging on finds nothing more. */
class VideoReaderListProviderTest {
    @Test
    fun aSingleVideoReaderHasOnePageWithThatVideo() {
        val provider = VideoReaderListProvider.Empty.Factory("v42").createProvider()

        val first = provider.loadPage(provider.getFirstPage()).blockingFirst()
        assertEquals(listOf("v42"), first.list.map { it.videoId })
        assertFalse(first.hasMore)

        val next = provider.loadPage(provider.getFirstPage() + 1).blockingFirst()
        assertTrue(next.list.isEmpty())
        assertFalse(next.hasMore)
    }
}
