/*
 * Tracks the app's activities through one set of lifecycle callbacks registered on the
 * Application, keeping a weak reference to the last resumed activity and counts of created and
 * started activities. Each callback passes its event to a listener set, with flags worked out from
 * those counts. init must run before currentActivity is read. finishAll sets a flag that makes
 * each activity finish when it resumes.
 */
package cn.sydelia.android.core.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

object ActivityStackUtil {

    /**
     * A weak reference to the current activity.
     */
    private var currentActivityRef: WeakReference<Activity>? = null

    /**
     * counts how many activities created.
     */
    private var createdCount = 0

    /**
     * counts how many activities started.
     */
    private var startedCount = 0

    /**
     * Current activity.
     */
    @JvmStatic
    val currentActivity: Activity?
        get() {
            // Throws IllegalStateException before init; afterwards gives null once the referenced
            // activity has been collected.
            if (!initialized) throw IllegalStateException("You should init first")
            return currentActivityRef?.get()
        }

    /**
     * If initialized, cannot init again.
     */
    @Volatile
    private var initialized = false

    /**
     * While true, every resumed activity finishes itself. It is cleared when the created count
     * rises from zero to one.
     */
    @Volatile
    private var finishing: Boolean = false

    /**
     * Insertion-ordered sets make listeners fire in the order they were added, and adding the same
     * lambda instance twice keeps one entry.
     */
    private val createdListeners: MutableSet<(Activity, Boolean) -> Unit> = LinkedHashSet()
    private val startedListeners: MutableSet<(Activity, Boolean) -> Unit> = LinkedHashSet()
    private val resumedListeners: MutableSet<(Activity) -> Unit> = LinkedHashSet()
    private val pausedListeners: MutableSet<(Activity) -> Unit> = LinkedHashSet()
    private val stoppedListeners: MutableSet<(Activity, Boolean, Boolean) -> Unit> =
        LinkedHashSet()
    private val saveInstanceStateListeners: MutableSet<(Activity) -> Unit> = LinkedHashSet()
    private val destroyedListeners: MutableSet<(Activity) -> Unit> = LinkedHashSet()

    fun addStartedListener(onActivityStarted: (Activity, Boolean) -> Unit) {
        startedListeners += onActivityStarted
    }

    fun removeStartedListener(onActivityStarted: (Activity, Boolean) -> Unit) {
        startedListeners -= onActivityStarted
    }

    fun init(application: Application) {
        // A repeat call returns early, so the callbacks are never registered twice and no listener
        // fires twice per event.
        if (initialized) return
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            var lastStartedActivityCode = 0
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                val isFirst = ++createdCount == 1
                if (isFirst) {
                    finishing = false
                }
                createdListeners.forEach {
                    it.invoke(activity, isFirst)
                }
            }

            override fun onActivityStarted(activity: Activity) {
                // True only if this start takes the count from zero to one and the same activity,
                // by hash code, was the last one started. Starting a different activity from zero
                // gives false.
                val enterFrontGround = ++startedCount == 1
                        && lastStartedActivityCode == activity.hashCode()
                startedListeners.forEach {
                    it.invoke(activity, enterFrontGround)
                }
                lastStartedActivityCode = activity.hashCode()
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference(activity)
                resumedListeners.forEach {
                    it.invoke(activity)
                }
                if (finishing) {
                    activity.finish()
                }
            }

            override fun onActivityPaused(activity: Activity) {
                pausedListeners.forEach {
                    it.invoke(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                --startedCount
                // Backgrounded once no activity remains started. The third argument is true only
                // if that activity is also finishing.
                val enterBackGround = startedCount <= 0
                stoppedListeners.forEach {
                    it.invoke(activity, enterBackGround, enterBackGround && activity.isFinishing)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                saveInstanceStateListeners.forEach {
                    it.invoke(activity)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // When this reaches zero, the next creation counts as first and clears finishing.
                --createdCount
                destroyedListeners.forEach {
                    it.invoke(activity)
                }
            }
        })
        initialized = true
    }

    fun finishAll() {
        // Only the current activity is finished here. Each one below it finishes in turn as it
        // resumes with the flag set.
        finishing = true
        currentActivity?.finish()
    }
}
