/*
 * Hands out one GlideImageLoader, created together with the retriever, for any activity, fragment,
 * context or view. Every getter ignores its argument and returns that same instance.
 */
package com.evneren.gugu.common.imageloader.glide

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity

class GlideRequestRetriever {
    fun pauseView(view: View) {

    }
    /**
     * Built once per retriever; none of the getters below can return null despite their nullable
     * return type.
     */
    private val sharedManager = GlideImageLoader()
    fun getFromActivity(activity: Activity): GlideImageLoader?  = sharedManager
    fun getFromFragment(fragment: Fragment): GlideImageLoader? = sharedManager
    fun getFromContext(context: Context): GlideImageLoader? = sharedManager
    fun getFromView(view: View): GlideImageLoader? = sharedManager
    fun getFromSupportFragment(fragment: androidx.fragment.app.Fragment): GlideImageLoader? = sharedManager
    fun getFromFragmentActivity(fragmentActivity: androidx.fragment.app.FragmentActivity): GlideImageLoader? = sharedManager
}
