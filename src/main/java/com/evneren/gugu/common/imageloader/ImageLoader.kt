/*
 * Serves as the single entry point for image loading. with(...) starts an ImageRequestBuilder
 * bound to a host, and getEngine(...) passes that host to one shared GlideRequestRetriever to get
 * an ImageLoadEngine. ImageRequest.getRequestManager calls getEngine only when a request runs, so
 * no engine is looked up while a builder is still being set up. The global cache directory and
 * default placeholder are written only through setCacheConfig.
 */
package com.evneren.gugu.common.imageloader

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evneren.gugu.common.imageloader.ImageRequest.ImageRequestBuilder
import com.evneren.gugu.common.imageloader.glide.GlideRequestRetriever
import java.io.File

object ImageLoader {
    var cacheDir: File? = null
        private set
    var defaultPlaceholder: Int = 0
        private set

    /**
     * One retriever instance serves every getEngine and clear call.
     */
    private val glideEngine = GlideRequestRetriever()

    @JvmStatic
    fun clear(view: View) {
        glideEngine.pauseView(view)
    }

    @JvmStatic
    fun with(fragmentActivity: FragmentActivity): ImageRequestBuilder =
        ImageRequestBuilder(fragmentActivity)

    @JvmStatic
    fun with(activity: Activity): ImageRequestBuilder =
        ImageRequestBuilder(activity)

    @JvmStatic
    fun with(context: Context): ImageRequestBuilder =
        ImageRequestBuilder(context)

    @JvmStatic
    fun with(fragment: androidx.fragment.app.Fragment): ImageRequestBuilder =
        ImageRequestBuilder(fragment)

    @JvmStatic
    fun with(fragment: android.app.Fragment): ImageRequestBuilder =
        ImageRequestBuilder(fragment)

    @JvmStatic
    fun with(view: View): ImageRequestBuilder =
        ImageRequestBuilder(view)

    fun getEngine(fragmentActivity: FragmentActivity): ImageLoadEngine? =
        glideEngine.getFromFragmentActivity(fragmentActivity)

    fun getEngine(activity: Activity): ImageLoadEngine? =
        glideEngine.getFromActivity(activity)

    fun getEngine(context: Context): ImageLoadEngine? =
        glideEngine.getFromContext(context)

    fun getEngine(view: View): ImageLoadEngine? =
        glideEngine.getFromView(view)

    fun getEngine(fragment: Fragment): ImageLoadEngine? =
        glideEngine.getFromFragment(fragment)

    fun getEngine(fragment: androidx.fragment.app.Fragment): ImageLoadEngine? =
        glideEngine.getFromSupportFragment(fragment)

    /**
     * 设置默认全局图片缓存位置和默认的占位图
     */
    fun setCacheConfig(cacheDir: File?, defaultPlaceholder: Int) {
        // setDefaults reads this value when it runs, so call this before builders use setDefaults;
        // until then the default placeholder is 0.
        this.cacheDir = cacheDir
        this.defaultPlaceholder = defaultPlaceholder
    }
}
