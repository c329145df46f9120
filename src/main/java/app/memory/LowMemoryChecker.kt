/*
 * Estimates the share of free system memory from the current activity and derives two things from
 * it: a reduced rendering density, and whether image memory caching should be skipped. Display
 * metrics are captured once, at construction. Each invoke re-reads memory state, updates both
 * values, may trim Glide's memory cache, and then calls notifyMemoryStateChanged.
 */
package app.memory

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import app.events.ActivityEventHandler
import app.events.EventHandler
import com.bumptech.glide.Glide
import com.evneren.lib.core.common.LogUtils
import rts.core.RtsManager
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlin.math.atan

class LowMemoryChecker : EventHandler(),
    ActivityEventHandler{
    /**
     * Stays 1.0 until the first successful refresh.
     */
    var optimizedDensity = 1.0f
        private set

    private val displayMetrics = DisplayMetrics()
    private val memoryInfo = ActivityManager.MemoryInfo()
    private val processInfo = ActivityManager.RunningAppProcessInfo()
    /**
     * 是否跳过图片内存缓存
     */
    override var isSkipImageCache: Boolean = false
        private set

    init {
        (RtsManager.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .getMetrics(displayMetrics)
    }

    override fun invoke(activity: Activity) {
        refreshMemoryState(activity)
    }

    /**
     * 刷新内存状态
     */
    fun refreshMemoryState(activity: Activity) {
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        ActivityManager.getMyMemoryState(processInfo)
        // Rounds to two decimals with '.' forced as the separator so toFloatOrNull parses the text
        // in any locale; a failed parse returns early, keeping the old values and skipping the
        // notification.
        val nf = DecimalFormat("######0.00")
        val otherSymbols = DecimalFormatSymbols()
        otherSymbols.decimalSeparator = '.'
        nf.decimalFormatSymbols = otherSymbols
        //剩余系统内存估值
        val lowMemoryFloat = nf.format((memoryInfo.availMem + 0.01f) / memoryInfo.totalMem).toFloatOrNull() ?: return
        //计算优化的density
        val optimizeRate =
            (atan(5.5 * (lowMemoryFloat / 0.3f)) / 1.4).coerceAtMost(1.0)
        val nf1 = DecimalFormat("######0.00")
        val otherSymbols1 = DecimalFormatSymbols()
        otherSymbols1.decimalSeparator = '.'
        nf1.decimalFormatSymbols = otherSymbols1
        // The rate is atan(5.5*ratio/0.3)/1.4, capped at 1: a ratio of 0.1 gives about 0.766, so
        // density 3.0 becomes 2.30, while a ratio of 0.5 is capped to 1.
        optimizedDensity = nf1.format(displayMetrics.density * optimizeRate).toFloatOrNull() ?: return
        // At or below 0.1 the cache is trimmed with the process's last trim level and also
        // skipped; up to 0.2 it is only trimmed.
        isSkipImageCache = if (lowMemoryFloat <= 0.1f) {
            Glide.get(activity.applicationContext).trimMemory(processInfo.lastTrimLevel)
            true
        } else if (0.1f <= lowMemoryFloat && lowMemoryFloat <= 0.2f) {
            Glide.get(activity.applicationContext).trimMemory(processInfo.lastTrimLevel)
            false
        } else {
            false
        }
        LogUtils.i("RTS", "density:${displayMetrics.density} 优化density:${optimizedDensity} 跳过图片内存缓存:$isSkipImageCache")
        notifyMemoryStateChanged()
    }
}
