/*
 * Declares how image URLs and file names map to local, cached, thumbnail, remote and sized paths
 * or URIs, and supplies a companion that forwards every call to one implementation installed at
 * run time. Callers use the companion, also reachable as DEFAULT, so setDelegate must run before
 * lookups give real answers; until then each lookup returns null and getBasePath returns an empty
 * string.
 */
package com.evneren.lib.app.utils

import android.net.Uri
import com.evneren.lib.app.utils.DisplayUtils

interface ImageUrlProvider {
    fun getLocalPath(url: String?): String?
    fun getCachePath(url: String?): String?
    fun getThumbnailUri( path: String?, widthDP: Int, heightDP: Int): Uri?
    fun getThumbnailPath( url: String?, width: Int, height: Int): String?
    fun getResizedUri( path: String?, width: Int, height: Int): Uri?
    fun getScaledUri( path: String?, width: Int, height: Int): Uri?
    fun getFullPath(url: String?): String?
    fun getOriginalPath( remoteUrl: String?): String?
    fun getRemotePath(fileName: String?): String?
    fun getBasePath(): String?

    fun getSizedPath(

        path: String?,
        width: Int,
        height: Int
    ): String? {
        // Takes width and height in dp, converts both to pixels with the context-free dpToPx and
        // then asks for the thumbnail path at that pixel size.
        return getThumbnailPath(
            path,
            DisplayUtils.dpToPx(width),
            DisplayUtils.dpToPx(height)
        )
    }

    /**
     * 默认实现，把所有调用转给通过 setDelegate 设置的实现
     */
    companion object DelegatingImageUrlProvider : ImageUrlProvider {
        /** Callers reach this delegating provider as ImageUrlProvider.DEFAULT. */
        val DEFAULT: ImageUrlProvider get() = this

        private var delegate: ImageUrlProvider? = null

        fun setDelegate(impl: ImageUrlProvider) {
            // Installing the companion as its own delegate would make every forwarded call call
            // itself without end, so it is refused.
            if (impl == this) {
                throw IllegalArgumentException()
            }
            delegate = impl
        }

        /**
         * Each override forwards unchanged when a delegate is set and otherwise returns null.
         */
        override fun getLocalPath( url: String?): String? {
            return delegate?.getLocalPath(url)
        }

        override fun getCachePath(url: String?): String? {
            return delegate?.getCachePath(url)
        }

        override fun getThumbnailUri(

            path: String?,
            widthDP: Int,
            heightDP: Int
        ): Uri? {
            return delegate?.getThumbnailUri(path, widthDP, heightDP)
        }

        override fun getThumbnailPath(

            url: String?,
            width: Int,
            height: Int
        ): String? {
            return delegate?.getThumbnailPath(url, width, height)
        }

        override fun getResizedUri(
             path: String?,
            width: Int,
            height: Int
        ): Uri? {
            return delegate?.getResizedUri(path, width, height)
        }

        override fun getScaledUri(
             path: String?,
            width: Int,
            height: Int
        ): Uri? {
            return delegate?.getScaledUri(path, width, height)
        }

        override fun getFullPath(url: String?): String? {
            return delegate?.getFullPath(url)
        }

        override fun getOriginalPath(
             remoteUrl: String?
        ): String? {
            return delegate?.getOriginalPath(remoteUrl)
        }

        override fun getRemotePath( fileName: String?): String? {
            return delegate?.getRemotePath(fileName)
        }

        /**
         * Unlike the other overrides, this narrows the result to a non-null String, falling back
         * to an empty string.
         */
        override fun getBasePath(): String {
            return delegate?.getBasePath() ?: ""
        }

        fun asProvider(): ImageUrlProvider = this
    }
}
