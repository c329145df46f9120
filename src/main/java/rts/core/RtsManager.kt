/*
 * Holds the process-wide strategies, event handlers and a shared thread pool. init must run before
 * any lateinit field is read. It registers the low-memory checker with the activity event handler
 * and adds the disk-clean strategy as a listener of the application dispatcher.
 * dispatchApplicationEvent then forwards to that dispatcher, which can reach the disk strategy.
 */
package rts.core

import android.app.Application
import com.evneren.gugu.pm.rts.internal.ActivityEventHandler
import com.evneren.lib.core.common.LogUtils
import app.events.EventDispatcher
import app.memory.LowMemoryChecker
import rts.disk.DiskCleanStrategy
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Rts 管理类
 */
object RtsManager {

    /**
     * Two core threads and up to ten in total; extra threads end after 60 idle seconds. Once ten
     * threads are busy and 100 tasks are queued, further tasks go to handleRejectedTask, which
     * only logs and does not run them.
     */
    val threadPool = ThreadPoolExecutor(
        2,
        10,
        60,
        TimeUnit.SECONDS,
        ArrayBlockingQueue(100),
        Executors.defaultThreadFactory()
    ) { r, executor -> handleRejectedTask(r, executor) }

    // 当前context
    lateinit var context: Application

    // 加载图片
    @JvmStatic
    lateinit var loadImageRTStrategy: LowMemoryChecker

    // 清理磁盘
    @JvmStatic
    lateinit var diskManagerRTStrategy: DiskCleanStrategy

    // 应用级事件总线
    lateinit var applicationEventHandler: EventDispatcher

    // 页面事件总线
    lateinit var activityEventHandler: ActivityEventHandler

    /**
     * 初始化RtsManager，传入context
     */
    fun init(context: Application) {
        this.context = context

        // 加载图片
        loadImageRTStrategy = LowMemoryChecker()
        // 清理磁盘
        diskManagerRTStrategy = DiskCleanStrategy()

        activityEventHandler = ActivityEventHandler(this.context)
        activityEventHandler.register(loadImageRTStrategy)

        applicationEventHandler = EventDispatcher()
        applicationEventHandler.addListener(diskManagerRTStrategy)
    }

    /**
     * 应用级别的事件分发
     */
    fun dispatchApplicationEvent() {
        applicationEventHandler.dispatch()
    }

    private fun handleRejectedTask(r: Runnable, executor: ThreadPoolExecutor) {
        LogUtils.w("RTS ThreadPoolManager  RejectedExecutionHandler----")
    }
}
