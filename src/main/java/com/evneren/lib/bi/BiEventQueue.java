/*
 * Buffers events in memory for batched reporting, backed by a helper-managed cache. addNewEvent
 * appends to the in-memory queue until it holds 300 items and also passes each event to the
 * helper's cache when a helper is set. flushEvent takes a batch from the head under mQueueLock and
 * reports it outside the lock. On success it deletes the batch from the cache; on failure it puts
 * the batch back at the head. checkQueueFulledAndLoadMoreFromCache refills an empty queue from the
 * oldest cached events, and failed reports lengthen a backoff window kept in mReportFailCount and
 * mLastReportTime.
 */
package com.evneren.lib.bi;

import android.os.SystemClock;

import com.evneren.lib.core.common.AppLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class BiEventQueue<E> {

    /**
     * Upper bound on in-memory events; once reached, new events go only to the helper's cache
     * until the queue is refilled from it.
     */
    private static final int MAX_CACHE_SIZE = 300;
    private static final int DEFAULT_MAX_REPORT_SIZE = 30;

    private final Object mQueueLock = new Object();
    private final LinkedList<E> mEventQueue = new LinkedList<>();
    /**
     * While set, addNewEvent skips the in-memory queue and an unforced flushEvent sends any
     * non-empty queue instead of waiting for a full batch.
     */
    private final AtomicBoolean mCacheFulled = new AtomicBoolean(false);

    private final AtomicInteger mReportFailCount = new AtomicInteger(0);
    /**
     * Uptime in ms of the last report attempt, success or failure; the base of the backoff in
     * getNextAllowReportTime.
     */
    private final AtomicLong mLastReportTime = new AtomicLong(0);
    private int mMaxReportEventSize = DEFAULT_MAX_REPORT_SIZE;
    private final EventOperateHelper<E> mEventOperateHelper;

    public BiEventQueue(EventOperateHelper<E> eventOperateHelper) {
        mEventOperateHelper = eventOperateHelper;
    }

    public BiEventQueue(int maxReportSize, EventOperateHelper<E> helper) {
        mEventOperateHelper = helper;
        setMaxReportEventSize(maxReportSize);
    }

    public void addNewEvent(E event) {
        synchronized (mQueueLock) {
            if (!mCacheFulled.get()) {
                mEventQueue.addLast(event);
                if (mEventQueue.size() >= MAX_CACHE_SIZE) {
                    mCacheFulled.set(true);
                }
            }
            if (mEventOperateHelper != null) {
                mEventOperateHelper.addEventToCache(event);
            }
        }
    }

    public void checkQueueFulledAndLoadMoreFromCache() {
        synchronized (mQueueLock) {
            // Refills only when the queue is empty, so queued events keep their place ahead of
            // older cached ones; the full flag is then recomputed, e.g. 120 loaded events clear it
            // and 300 set it.
            if (mEventQueue.size() <= 0) {
                if (mEventOperateHelper != null) {
                    List<E> list = mEventOperateHelper.getOldestEventListFromCache(MAX_CACHE_SIZE);
                    mEventQueue.addAll(list);
                    mCacheFulled.set(mEventQueue.size() >= MAX_CACHE_SIZE);
                }
            }
        }
    }

    public void flushEvent(boolean force) {
        if (mEventOperateHelper == null || !mEventOperateHelper.isReportReady()) {
            return;
        }

        boolean reported = false;
        List<E> eventList = new ArrayList<>();
        try {
            synchronized (mQueueLock) {
                // Unforced flushes wait out the backoff; forced ones ignore it.
                if (!force && SystemClock.uptimeMillis() < getNextAllowReportTime()) {
                    return;
                }

                // Unforced and not full means waiting for a whole batch, e.g. with a batch size of
                // 30, 12 queued events are left alone; forced or full means any non-empty queue is
                // sent.
                final boolean hasDataNeedReport = !force && !mCacheFulled.get() ? mEventQueue.size() >= mMaxReportEventSize : mEventQueue.size() > 0;
                if (hasDataNeedReport) {
                    mEventOperateHelper.pollHeaderEventList(mEventQueue, mMaxReportEventSize, eventList);
                }
            }
            // The report runs outside the lock so addNewEvent callers are not blocked while the
            // helper reports.
            if (!eventList.isEmpty()) {
                reported = mEventOperateHelper.reportEventList(eventList);
            }

            // If reportEventList throws, reported stays false and the block at the end re-queues
            // the batch; an exception inside this block leaves reported true, so the batch is not
            // re-queued.
            if (reported) {
                try {
                    for (E e : eventList) {
                        mEventOperateHelper.deleteCacheEvent(e);
                    }
                    checkQueueFulledAndLoadMoreFromCache();
                    // Resetting the count makes the next allowed time equal to this report's time.
                    mReportFailCount.set(0);
                    mLastReportTime.set(SystemClock.uptimeMillis());
                    mEventOperateHelper.finishFlushEvent(mReportFailCount.get(), getNextAllowReportTime() + 1000);
                } catch (Throwable e) {
                    AppLogger.d(e);
                }
            }

        } catch (Throwable e) {
            AppLogger.d(e);
        }

        // Index 0 puts the batch back ahead of newer events so report order is kept; each failure
        // adds 3 s, e.g. the third consecutive failure waits 9 s.
        if (!reported && !eventList.isEmpty()) {
            synchronized (mQueueLock) {
                mEventQueue.addAll(0, eventList);
            }
            mReportFailCount.set(mReportFailCount.get() + 1);
            mLastReportTime.set(SystemClock.uptimeMillis());
            mEventOperateHelper.finishFlushEvent(mReportFailCount.get(), getNextAllowReportTime() + 1000);
        }
    }

    public int getMaxReportEventSize() {
        return mMaxReportEventSize;
    }

    // Waits 3s more per consecutive failed report, capped at 15 minutes
    private long getNextAllowReportTime() {
        // For example, 300 failures give exactly 900000 ms; more failures stay at that cap.
        final long perSleep = 3000L * mReportFailCount.get();
        final long max = 1000L * 60L * 15L;
        return mLastReportTime.get() + (perSleep > max ? max : perSleep);
    }

    public void setMaxReportEventSize(int maxReportEventSize) {
        // Values below 1, such as 0 or -5, become 1, so an unforced flush always has a reachable
        // batch size.
        if (maxReportEventSize < 1) {
            maxReportEventSize = 1;
        }
        this.mMaxReportEventSize = maxReportEventSize;
    }

    /**
     * Supplies the persistent cache (add, load oldest, delete), batch extraction, the report call
     * and a readiness check that gates flushEvent.
     */
    public interface EventOperateHelper<T> {
        void finishFlushEvent(int failCount, long nextDelay);

        void pollHeaderEventList(LinkedList<T> source, int limit, List<T> target);

        List<T> getOldestEventListFromCache(int maxSize);

        void addEventToCache(T event);

        boolean reportEventList(List<T> eventList) throws Exception;

        void deleteCacheEvent(T event);

        boolean isReportReady();
    }
}
