package cn.sydelia.lib.bi

import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.LinkedList

/** The BI queue: events are stored as they come, and sent in batches of 30 (or all at once when forced). */
@RunWith(RobolectricTestRunner::class)
class EventCacheTest {
    private class Server(var up: Boolean = true) : EventCache.EventOperateHelper<Any> {
        val stored = ArrayList<Any>()
        val batches = ArrayList<List<Any>>()
        val reports = ArrayList<Pair<Int, Long>>()
        override fun save(event: Any) { stored += event }
        override fun canReport() = true
        override fun load(size: Int): List<Any> = emptyList()
        override fun send(events: List<Any>): Boolean { if (up) batches += events.toList(); return up }
        override fun drain(queue: LinkedList<Any>, size: Int, resultList: MutableList<Any>) {
            repeat(size) { queue.pollFirst()?.let { resultList += it } }
        }
        override fun onSent(eventList: List<Any>) { stored.removeAll(eventList) }
        override fun onReported(failCount: Int, nextReportTime: Long) { reports += failCount to nextReportTime }
    }

    @Test
    fun eventsAreStoredAndSentOnlyAsAFullBatchUnlessForced() {
        val server = Server()
        val cache = EventCache(server)
        repeat(29) { cache.add("e$it") }
        cache.flush(false)
        assertEquals(0, server.batches.size)
        assertEquals(29, server.stored.size)

        cache.add("e29")
        cache.add("e30")
        cache.flush(false)
        assertEquals(listOf((0..29).map { "e$it" }), server.batches)
        assertEquals(listOf("e30"), server.stored)

        cache.flush(true)
        assertEquals(listOf("e30"), server.batches[1])
        assertEquals(0, server.stored.size)
    }

    @Test
    fun aFailedSendKeepsTheEventsInOrderAndBacksOffThreeSecondsPerFailure() {
        val server = Server(up = false)
        val cache = EventCache(server)
        listOf("a", "b").forEach { cache.add(it) }

        cache.flush(true)
        val before = SystemClock.uptimeMillis()
        cache.flush(true)
        assertEquals(2, server.reports.last().first)
        assertEquals(before + 6_000 + 1_000, server.reports.last().second)

        server.up = true
        cache.flush(true)
        assertEquals(listOf(listOf("a", "b")), server.batches)
        assertEquals(0, server.reports.last().first)
    }
}
