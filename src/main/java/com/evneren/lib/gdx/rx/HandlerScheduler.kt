/*
 * Adapts a RunnableDispatcher to an RxJava Scheduler: each task is wrapped in a ScheduledRunnable
 * that carries its due time, then posted through postRunnable. Direct tasks have no owner, while
 * tasks from a Worker carry that Worker as owner so removeRunnables can drop them all when it is
 * disposed. Due times are measured on SystemClock.elapsedRealtime, so changes to the wall clock do
 * not move them.
 */
package com.evneren.lib.gdx.rx

import android.os.SystemClock
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit

class HandlerScheduler(private val handler: RunnableDispatcher) : Scheduler() {

    override fun createWorker(): Scheduler.Worker {
        return Worker(handler)
    }

    override fun scheduleDirect(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
        val src = io.reactivex.plugins.RxJavaPlugins.onSchedule(run)
        // A delay of 2 SECONDS gives elapsedRealtime plus 2000 ms; the task is posted at once, and
        // only isDue tells whether that time has passed.
        val at = SystemClock.elapsedRealtime() + unit.toMillis(delay)
        val task = ScheduledRunnable(handler, src, at)
        handler.postRunnable(task)
        return task
    }

    internal class ScheduledRunnable(private val handler: RunnableDispatcher,
                                     private val delegate: Runnable,
                                     private val runAtTime: Long,
                                     // 用于后续从队列中移除
                                     val owner: Any? = null) : Runnable, Disposable {
        @Volatile
        private var disposed: Boolean = false

        /**
         * runAtTime is in elapsedRealtime milliseconds, so a value of 5000 is due from 5000 ms
         * after boot onward.
         */
        fun isDue(): Boolean = SystemClock.elapsedRealtime() >= runAtTime

        /**
         * Errors are passed to RxJavaPlugins.onError and not rethrown, so they never reach the dispatcher.
         */
        override fun run() {
            if (disposed) {
                return
            }
            try {
                delegate.run()
            } catch (t: Throwable) {
                io.reactivex.plugins.RxJavaPlugins.onError(t)
            }
        }

        /**
         * Marking disposed first makes run return without calling delegate; the runnable is then
         * posted to the front of the dispatcher queue.
         */
        override fun dispose() {
            disposed = true
            handler.postRunnableFirst(this)
        }

        override fun isDisposed(): Boolean = disposed
    }

    internal class Worker(private val handler: RunnableDispatcher) : Scheduler.Worker() {
        @Volatile private var disposed: Boolean = false

        override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
            if (disposed) {
                return Disposables.disposed()
            }
            val scheduledRunnable = ScheduledRunnable(handler, io.reactivex.plugins.RxJavaPlugins.onSchedule(run), SystemClock.elapsedRealtime() + unit.toMillis(delay), this)
            var disposable: Disposable = scheduledRunnable
            handler.postRunnable(scheduledRunnable)

            // Covers a dispose on another thread between the first check and the post; the task
            // just posted is removed along with the others this Worker owns.
            if (disposed) {
                handler.removeRunnables(this)
                disposable = Disposables.disposed()
            }

            return disposable
        }

        /**
         * Removes, by owner match, the tasks this Worker posted; later schedule calls return an
         * already-disposed Disposable.
         */
        override fun dispose() {
            disposed = true
            handler.removeRunnables(this)
        }

        override fun isDisposed(): Boolean = disposed
    }

    companion object {
        @JvmStatic
        fun of(handler: RunnableDispatcher): HandlerScheduler {
            return HandlerScheduler(handler)
        }
    }
}
