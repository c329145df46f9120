/*
 * Keeps an in-memory queue of events in front of storage reached through EventOperateHelper, and
 * sends the events in batches. Every added event is saved, but at most MAX_QUEUE_SIZE are queued;
 * past that, the overflow flag stops queueing until refill reloads from storage once the queue is
 * empty. flush drains a batch under the lock and sends it outside the lock. On failure it puts the
 * batch back at the head and lengthens the backoff.
 */
package cn.sydelia.lib.bi

import android.os.SystemClock
import android.text.format.DateUtils
import com.evneren.lib.core.common.LogUtils
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

internal class EventCache<E>(private var batchSize: Int, private val operateHelper: EventOperateHelper<E>) {

    private val lastReportTime = AtomicLong(0)

    private val lock = Any()

    private val pending = LinkedList<Any>()
    /**
     * Set once the queue reaches MAX_QUEUE_SIZE; while it is set, new events are only saved, not
     * queued.
     */
    private val overflow = AtomicBoolean(false)

    private val failCount = AtomicInteger(0)

    init {
        // Clamps the constructor value to at least 1.
        setBatchSize(batchSize)
    }

    constructor(operateHelper: EventOperateHelper<E>) : this(30, operateHelper)

    fun add(event: Any) {
        synchronized(lock) {
            if (!overflow.get()) {
                pending.addLast(event)
                if (pending.size >= MAX_QUEUE_SIZE) {
                    overflow.set(true)
                }
            }
            operateHelper.save(event)
        }
    }

    interface EventOperateHelper<in T> {

        fun save(event: Any)

        fun canReport(): Boolean

        fun load(size: Int): List<Any>

        fun send(events: List<Any>): Boolean

        fun drain(queue: LinkedList<Any>, size: Int, resultList: MutableList<Any>)

        fun onSent(eventList: List<Any>)

        fun onReported(failCount: Int, nextReportTime: Long)
    }

    /**
     * Reloads only when the queue is empty, loading up to 300 events and setting overflow if they
     * fill it.
     */
    fun refill() {
        synchronized(lock) {
            if (pending.size <= 0) {
                val list = operateHelper.load(MAX_QUEUE_SIZE)
                pending.addAll(list)
                overflow.set(pending.size >= MAX_QUEUE_SIZE)
            }
        }
    }

    fun flush(force: Boolean) {
        if (!operateHelper.canReport()) {
            return
        }

        val sendList = mutableListOf<Any>()

        try {
            synchronized(lock) {
                // a forced flush or a full queue sends whatever is pending, otherwise wait for a whole batch
                if ((force || SystemClock.uptimeMillis() >= nextReportTime())
                        && (if (!force && !overflow.get()) pending.size >= batchSize else pending.size > 0)) {
                    operateHelper.drain(pending, batchSize, sendList)
                }
            }

            if (sendList.isNotEmpty() && operateHelper.send(sendList)) {
                operateHelper.onSent(sendList)
                refill()
                failCount.set(0)
                lastReportTime.set(SystemClock.uptimeMillis())
                operateHelper.onReported(failCount.get(), nextReportTime() + DateUtils.SECOND_IN_MILLIS)
                return
            }
        } catch (e: Throwable) {
            LogUtils.e(e)
        }

        // A failed or throwing send restores the batch at the head in its original order and adds
        // one to failCount. An empty batch resets failCount instead.
        if (sendList.isNotEmpty()) {
            synchronized(lock) {
                pending.addAll(0, sendList)
            }
            failCount.set(failCount.get() + 1)
            lastReportTime.set(SystemClock.uptimeMillis())
            operateHelper.onReported(failCount.get(), nextReportTime() + DateUtils.SECOND_IN_MILLIS)
        } else {
            refill()
            failCount.set(0)
            lastReportTime.set(SystemClock.uptimeMillis())
            operateHelper.onReported(failCount.get(), nextReportTime() + DateUtils.SECOND_IN_MILLIS)
        }
    }

    fun nextReportTime(): Long {
        // Backoff is 3 s per failure, capped at 15 minutes: 2 failures give 6 s, and 300 or more
        // give 900 s.
        var nextWait = (failCount.get() * 3 * DateUtils.SECOND_IN_MILLIS)
        if (nextWait > 15 * DateUtils.MINUTE_IN_MILLIS) {
            nextWait = 15 * DateUtils.MINUTE_IN_MILLIS
        }
        return lastReportTime.get() + nextWait
    }

    fun setBatchSize(batchSize: Int) {
        this.batchSize = if (batchSize < 1) {
            1
        } else {
            batchSize
        }
    }

    companion object {
        const val MAX_QUEUE_SIZE = 300
    }
}
