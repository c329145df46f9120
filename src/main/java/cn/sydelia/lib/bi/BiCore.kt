/*
 * Collects analytics events of type E and reports them in batches, leaving storage and sending to
 * an EventStrategy subclass. enqueue posts each event to a record thread, which transforms it,
 * adds it to an EventCache and then posts a flush to a separate report thread. The report thread
 * flushes the cache, and onReport schedules the next normal and forced flushes. A lifecycle
 * callback counts created, started and resumed activities to tell the strategy about app start,
 * sessions, page changes, background and exit. Events are accepted only after setRunning(true).
 */
package cn.sydelia.lib.bi

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.util.AppContext
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.Logger
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class BiCore<E>(val strategy: EventStrategy<E>) {

    private val logger = Logger("BiCore")
    private var running = AtomicBoolean(false)
    /**
     * Delay between forced flushes: 30 * 1000 gives 30 seconds, armed at init and again after
     * every report.
     */
    var flushIntervalMs = 30 * 1000L
        private set

    /**
     * Adapts the untyped EventCache callbacks to the strategy's typed methods by casting Any to E,
     * so whatever transformEvent returns must really be an E for these calls to work.
     */
    private val eventCache = EventCache(object : EventCache.EventOperateHelper<E> {
        override fun send(events: List<Any>): Boolean {
            @Suppress("UNCHECKED_CAST")
            return strategy.reportEvents(this@BiCore, events as MutableList<E>)
        }

        override fun onReported(failCount: Int, nextReportTime: Long) {
            strategy.onReport(this@BiCore, failCount, nextReportTime)
        }

        override fun save(event: Any) {
            @Suppress("UNCHECKED_CAST")
            strategy.saveEvent(this@BiCore, event as E)
        }

        override fun canReport(): Boolean {
            return strategy.hasPendingEvents(this@BiCore)
        }

        override fun load(size: Int): List<Any> {
            return strategy.loadEvents(this@BiCore, size) as List<Any>
        }

        override fun drain(queue: LinkedList<Any>, size: Int, resultList: MutableList<Any>) {
            @Suppress("UNCHECKED_CAST")
            strategy.drainQueue(this@BiCore, queue as LinkedList<E>, size, resultList as MutableList<E>)
        }

        override fun onSent(eventList: List<Any>) {
            @Suppress("UNCHECKED_CAST")
            strategy.onEventsSent(this@BiCore, eventList as MutableList<E>)
        }
    })

    private val recordHandler: RecordHandler<E>
    private val reportHandler: ReportHandler<E>

    init {
        AppContext.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            private fun getPageId(activity: Activity): String? {
                val provider = activity as? BiKeyProvider
                return provider?.key
            }

            // Running counts of activities past onCreate, onStart and onResume, changed only in
            // the callbacks below.
            var createdCount = 0
            var startedCount = 0
            var resumedCount = 0

            // Hash of the last started activity, compared when the app comes back to the
            // foreground.
            var lastStartedActivityCode: Int = 0

            override fun onActivityPaused(activity: Activity) {
                resumedCount--
                logger.debug("pause:resumed count - $resumedCount: ${getPageId(activity)}")
                strategy.onPagePaused(this@BiCore, getPageId(activity))
            }

            override fun onActivityResumed(activity: Activity) {
                resumedCount++
                logger.debug("resume:resumed count - $resumedCount: ${getPageId(activity)}")
                strategy.onPageResumed(this@BiCore, getPageId(activity))
            }

            override fun onActivityStarted(activity: Activity) {
                startedCount++
                logger.debug("start:started count - $startedCount : ${getPageId(activity)}")
                // startedCount reaching 1 means the app just came to the foreground. If it is the
                // same activity (by hash) that was last started, the strategy hears of a continued
                // session. For example, A stops and the count goes to 0, then A starts and the
                // count goes from 0 to 1; the hash matches, so onSessionChanged(false) is called.
                if (startedCount == 1) {
                    if (lastStartedActivityCode == activity.hashCode()) {
                        strategy.onSessionChanged(this@BiCore, false)
                    }
                }
                lastStartedActivityCode = activity.hashCode()
            }

            override fun onActivityDestroyed(activity: Activity) {
                createdCount--
                logger.debug("destroy:created count - $createdCount:${getPageId(activity)}")
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                createdCount++
                logger.debug("create:created count - $createdCount :${getPageId(activity)}")
                // The first created activity marks app start and a new session.
                if (createdCount == 1) {
                    strategy.onAppStart(this@BiCore)
                    strategy.onSessionChanged(this@BiCore, true)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                startedCount--
                logger.debug("stop:started count - $startedCount: ${getPageId(activity)}:${activity.isFinishing}")
                // No started activities left means the app went to the background. If the last
                // activity to stop is finishing, this also counts as app exit.
                if (startedCount == 0) {
                    strategy.onBackground(this@BiCore, activity.isFinishing)

                    if (activity.isFinishing) {
                        strategy.onAppExit(this@BiCore)
                    }
                }
            }

        })

        // Recording and reporting use separate threads, so adding events is not held up by a send
        // in progress on the report thread.
        val recordThread = HandlerThread("BI Record Thread").apply {
            start()
        }
        recordHandler = RecordHandler(recordThread.looper, this)

        val reportThread = HandlerThread("BI Report Thread").apply {
            start()
        }
        reportHandler = ReportHandler(reportThread.looper, this)

        // INIT is the first message on the record thread, so storage is set up and the cache
        // refilled before any WHAT_ADD_EVENT is handled.
        recordHandler.sendEmptyMessage(RecordHandler.WHAT_INIT)
    }

    /**
     * Runs flushes on the report thread. WHAT_REPORT_FLUSH sends only once a full batch is ready
     * and the backoff time has passed, while WHAT_REPORT_FORCE_FLUSH sends whatever is pending.
     */
    private class ReportHandler<E>(looper: Looper, core: BiCore<E>) : Handler(looper) {

        companion object {
            const val WHAT_REPORT_FLUSH = 3
            const val WHAT_REPORT_FORCE_FLUSH = 4
        }

        /**
         * Held weakly so the handler does not keep the core alive; once the core is collected,
         * messages are ignored.
         */
        private var coreRef: WeakReference<BiCore<E>> = WeakReference(core)

        override fun handleMessage(msg: Message) {
            val core = coreRef.get()
            if (core == null) {
                return
            }
            // Errors are logged and swallowed so the report thread keeps handling later messages.
            try {
                when (msg.what) {
                    WHAT_REPORT_FLUSH -> {
                        core.logger.debug("do WHAT_REPORT_FLUSH")
                        core.eventCache.flush(false)
                    }
                    WHAT_REPORT_FORCE_FLUSH -> {
                        core.logger.debug("do WHAT_REPORT_FORCE_FLUSH")
                        core.eventCache.flush(true)
                    }
                }
            } catch (e: Throwable) {
                LogUtils.e(e)
            }
        }

    }

    /**
     * Runs initialisation and event adding on the record thread, so the cache is only filled from
     * this one thread.
     */
    private class RecordHandler<T>(looper: Looper, core: BiCore<T>) : Handler(looper) {

        companion object {
            const val WHAT_INIT = 0
            const val WHAT_ADD_EVENT = 1
        }

        private var coreRef: WeakReference<BiCore<T>> = WeakReference(core)

        override fun handleMessage(msg: Message) {
            val core = coreRef.get()
            if (core == null) {
                return
            }
            try {
                when (msg.what) {
                    WHAT_INIT -> {
                        core.logger.debug("do INIT")
                        core.strategy.initStorage(core)
                        core.eventCache.refill()
                        // Starts the forced-flush cycle, which onReport re-arms after every flush.
                        core.reportHandler.sendEmptyMessageDelayed(ReportHandler.WHAT_REPORT_FORCE_FLUSH, core.flushIntervalMs)
                    }
                    WHAT_ADD_EVENT -> {
                        // A null event is dropped without flushing.
                        val event = msg.obj ?: return
                        core.eventCache.add(core.strategy.transformEvent(core, event))
                        core.logger.debug("do add event")
                        // arg1 equal to 1 asks for an immediate forced flush. Any other value
                        // posts a normal flush, which sends only when a full batch is ready.
                        if (msg.arg1 == 1) {
                            //should flush now
                            core.forceFlush()
                        } else {
                            core.reportHandler.sendEmptyMessage(ReportHandler.WHAT_REPORT_FLUSH)
                        }

                    }
                }
            } catch (e: Throwable) {
                LogUtils.e(e)
                // The strategy decides whether to retry. Calling the lambda with a delay in ms
                // reposts a copy of the failed message, because the Looper recycles the original
                // after handling it.
                core.strategy.onError(core, e, {
                    val newMsg = Message()
                    newMsg.copyFrom(msg)
                    sendMessageDelayed(newMsg, it)
                })
            }
        }

    }

    /**
     * Supplies storage, sending and lifecycle hooks; the abstract methods must be implemented,
     * while the open ones default to no-ops.
     */
    abstract class EventStrategy<E> {

        abstract fun initStorage(core: BiCore<E>)

        /**
         * Takes up to maxSize events from the queue head. On a short queue, pollFirst returns null
         * and the remaining tries are used up without adding anything.
         */
        open fun drainQueue(core: BiCore<E>, queue: LinkedList<E>, maxSize: Int, resultList: MutableList<E>) {
            var getNum = maxSize
            while (getNum-- > 0) {
                val event = queue.pollFirst()
                if (event != null) {
                    resultList.add(event)
                }
            }
        }

        open fun onAppStart(core: BiCore<E>) {

        }

        /**
         * After a failure (failCount > 0), any pending normal flush is replaced by one at the
         * backoff time. Every report also restarts the forced-flush timer. For example, failCount
         * 2 gives last report + 6 s, plus the 1 s that EventCache adds.
         */
        open fun onReport(core: BiCore<E>, failCount: Int, nextReportTime: Long) {
            if (failCount > 0) {
                core.reportHandler.removeMessages(ReportHandler.WHAT_REPORT_FLUSH)
                core.reportHandler.sendEmptyMessageAtTime(ReportHandler.WHAT_REPORT_FLUSH, nextReportTime)
            }
            core.reportHandler.removeMessages(ReportHandler.WHAT_REPORT_FORCE_FLUSH)
            core.reportHandler.sendEmptyMessageDelayed(ReportHandler.WHAT_REPORT_FORCE_FLUSH, core.flushIntervalMs)
            core.logger.debug("report Event finish:$failCount:$nextReportTime")
        }

        open fun onPageResumed(core: BiCore<E>, pageId: String?) {

        }

        open fun onSessionChanged(core: BiCore<E>, newSession: Boolean) {

        }

        open fun onBackground(core: BiCore<E>, finishing: Boolean) {

        }

        /**
         * The default does nothing, so a failed record message is not retried unless this is
         * overridden to call retry.
         */
        open fun onError(core: BiCore<E>, throwable: Throwable, retry: (Long) -> Unit) {

        }

        open fun onAppExit(core: BiCore<E>) {

        }

        /**
         * The returned value is queued and later handed to the typed callbacks cast as E.
         */
        open fun transformEvent(core: BiCore<E>, event: Any): Any {
            return event
        }

        open fun onPagePaused(core: BiCore<E>, pageId: String?) {

        }

        abstract fun saveEvent(core: BiCore<E>, event: E)

        abstract fun hasPendingEvents(core: BiCore<E>): Boolean

        abstract fun loadEvents(core: BiCore<E>, maxSize: Int): List<E>

        abstract fun reportEvents(core: BiCore<E>, events: MutableList<E>): Boolean

        abstract fun onEventsSent(core: BiCore<E>, events: MutableList<E>)
    }

    /**
     * Uses log level 0 in the foreground and 5 in the background.
     */
    fun reportSessionState(isForeground: Boolean) {
        logger.setLogLevel(if (isForeground) 0 else 5)
    }

    fun setRunning(running: Boolean) {
        this.running.set(running)
    }

    /**
     * Removes any queued forced flush first so only one is pending, then posts one to run at once.
     */
    fun forceFlush() {
        reportHandler.removeMessages(ReportHandler.WHAT_REPORT_FORCE_FLUSH)
        reportHandler.sendEmptyMessage(ReportHandler.WHAT_REPORT_FORCE_FLUSH)
    }

    /**
     * Events are silently dropped until setRunning(true). State 1 forces a flush right after the
     * event is added.
     */
    fun enqueue(event: Any?, state: Int = 0) {
        try {
            if (running.get()) {
                logger.debug("new event:$event")
                val msg = Message.obtain()
                msg.what = RecordHandler.WHAT_ADD_EVENT
                msg.obj = event
                msg.arg1 = state
                recordHandler.sendMessage(msg)
            }
        } catch (e: Throwable) {
            logger.error(e.message, e)
        }

    }

    companion object
}
