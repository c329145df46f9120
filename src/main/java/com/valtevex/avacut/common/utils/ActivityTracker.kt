/*
 * Collects the activities the current process holds by reading the framework's ActivityThread
 * through reflection. It gets the thread object, then its mActivities map, then the activity field
 * of each record in that map.
 */
package com.valtevex.avacut.common.utils

import android.annotation.SuppressLint
import android.app.Activity

object ActivityTracker {
    @SuppressLint("PrivateApi")
    fun getActivities(): List<Activity> {
        val activities: MutableList<Activity> = ArrayList()
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThreadObj: Any? =
                activityThreadClass.getDeclaredMethod("currentActivityThread").apply {
                    isAccessible = true
                }.invoke(null)
            val activitiesField = activityThreadClass.getDeclaredField("mActivities").apply {
                isAccessible = true
            }
            val activityRecords = activitiesField.get(activityThreadObj) as Map<Any, Any>
            for (activityRecord in activityRecords.entries) {
                val activityRecordClass: Class<*> = activityRecord.value.javaClass
                val activityField = activityRecordClass.getDeclaredField("activity")
                activityField.isAccessible = true
                val activity = activityField[activityRecord.value] as Activity
                activities.add(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return activities
    }
}
