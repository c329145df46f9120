/*
 * Maps relative file and image paths onto a CDN host, choosing the lowest-latency host from
 * comma-separated lists. The init block starts two asynchronous ping passes that overwrite
 * currentHost and currentImageUri, so calls made before they finish use the first listed host.
 * Every path method goes through resolveUri, which adds a host to scheme-less paths and, for
 * resize requests, rebuilds the URL on the image host with an imageView2 query.
 */
package com.valtevex.avacut.init.base

import android.net.Uri
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import app.network.type.NetworkLatency
import com.evneren.lib.app.utils.DisplayUtils

class CdnRouter : ImageUrlProvider {
    companion object {
        // The settings cdn.hosts and cdn.image.hosts point the file and image hosts at another server (the local
        // backend replacement's file host); each is read when a router is made.
        val cdnHosts get() = System.getProperty("cdn.hosts", "https://static-a.example,https://static-b.example").split(",")
        val imageHosts get() = System.getProperty("cdn.image.hosts", "https://images-a.example,https://images-b.example").split(",")
    }

    /**
     * Starts as the first listed host and changes only when a ping pass yields a result.
     */
    private var currentHost: String = cdnHosts[0]
    private var currentImageUri: Uri = Uri.parse(imageHosts[0])

    init {
        // Ping every host and switch to the one with the lowest latency.
        if (cdnHosts.size > 1) {
            // Runs only with two or more hosts; the subscription is not kept, and errors are only
            // logged, leaving currentHost at its start value.
            NetworkLatency.pingAll(cdnHosts, 2000).toList().toObservable().doOnNext { list ->
                LogUtils.i("cdn hosts ping result:$list")
                // Picks the pair with the smallest second element, e.g. [(a, 120), (b, 40)]
                // selects b; an empty list returns early and keeps the current host.
                currentHost = list.minByOrNull { it.second }?.let {
                    it.first.also { result ->
                        LogUtils.i("cdn Host Select result:$result")
                    }
                } ?: return@doOnNext
            }.doOnError {
                LogUtils.e(it)
            }.subscribe()
        }
        if (imageHosts.size > 1) {
            NetworkLatency.pingAll(imageHosts, 2000).toList().toObservable()
                .doOnNext { list ->
                    LogUtils.i("imgProc hosts ping result:$list")
                    // Same selection as for cdnHosts, but the winner is parsed into the Uri that
                    // resolveUri builds resized URLs on.
                    currentImageUri = list.minByOrNull { it.second }?.let {
                        Uri.parse(it.first)
                    } ?: return@doOnNext
                }.doOnError {
                    LogUtils.e(it)
                }.subscribe()
        }
    }

    /**
     * All four host getters return currentHost, so currentImageUri is used only in the resize
     * branch of resolveUri.
     */
    fun getPrimaryHost(): String {
        return currentHost
    }

    fun getBaseHost(): String {
        return currentHost
    }

    fun getCdnHost(): String {
        return currentHost
    }

    fun getImageHost(): String {
        return currentHost
    }

    override fun getBasePath(): String = getCdnHost()

    private val webpSuffix: String
        get() = "/format/webp"

    private fun isGifUrl(url: String?): Boolean {
        return url != null && url.endsWith(".gif")
    }

    private fun resolveUri(base: String, path: String?, tailPath: String? = null): Uri? {
        if (path == null) {
            return null
        }
        var parsedUri = Uri.parse(path)
        val host = parsedUri.host
        // Paths that already point to another host are returned unchanged.
        if (!host.isNullOrEmpty() && parsedUri.host != Uri.parse(base).host) {
            return parsedUri
        }
        // A path ending in .gif skips resizing and falls to the else branch, so it only gets the
        // base host when scheme-less.
        if (tailPath != null && !isGifUrl(path)) {
            // Rebuild on the image processing host, dropping any previous imageView2 operation.
            val nextUri = currentImageUri.buildUpon()
                .encodedPath(parsedUri.path)
                .encodedQuery(tailPath)
            // queryParameterNames throws on opaque URIs, so their query parameters are not copied.
            if (!parsedUri.isOpaque) {
                parsedUri.queryParameterNames.forEach { name ->
                    if (!name.startsWith("imageView2/")) {
                        parsedUri.getQueryParameters(name).forEach { value ->
                            nextUri.appendQueryParameter(name, value)
                        }
                    }
                }
            }
            parsedUri = nextUri.build()
        } else if (parsedUri.scheme.isNullOrEmpty() && base.isNotEmpty()) {
            parsedUri = Uri.parse(base).buildUpon().encodedPath(path).build()
        }
        return parsedUri
    }

    /**
     * Both zero gives only quality; one zero makes a square from the other side, e.g. 200 by 0
     * gives imageView2/1/w/200/h/200/q/75/format/webp.
     */
    private fun buildImageView1Path(width: Int, height: Int, quality: Int = 75): String {
        return if (width == 0 && height == 0) {
            "imageView2/1/q/$quality${webpSuffix}"
        } else {
            val w = width.takeIf { it != 0 } ?: height

            val h = height.takeIf { it != 0 } ?: width

            "imageView2/1/w/$w/h/$h/q/$quality${webpSuffix}"
        }
    }

    /**
     * Same rules as buildImageView1Path, with mode 2 in place of mode 1.
     */
    private fun buildImageView2Path(width: Int, height: Int, quality: Int = 75): String {
        return if (width == 0 && height == 0) {
            "imageView2/2/q/$quality${webpSuffix}"
        } else {
            val w = width.takeIf { it != 0 } ?: height

            val h = height.takeIf { it != 0 } ?: width

            "imageView2/2/w/$w/h/$h/q/$quality${webpSuffix}"
        }
    }

    override fun getLocalPath(path: String?): String? {
        return resolveUri(getPrimaryHost(), path)?.toString()
    }

    override fun getCachePath(path: String?): String? {
        return resolveUri(getCdnHost(), path)?.toString()
    }

    override fun getThumbnailUri(path: String?, width: Int, height: Int): Uri? {
        return resolveUri(
            getCdnHost(), path, buildImageView2Path(
                width = DisplayUtils.dpToPx(width),
                height = DisplayUtils.dpToPx(height)
            )
        )
    }

    /**
     * Unlike the Uri variants, width and height go into the query as given, with no dp to px step.
     */
    override fun getThumbnailPath(path: String?, width: Int, height: Int): String? {
        return resolveUri(
            getPrimaryHost(), path, buildImageView1Path(
                width = width,
                height = height
            )
        )?.toString()
    }

    override fun getResizedUri(path: String?, width: Int, height: Int): Uri? {
        return resolveUri(
            getImageHost(), path, buildImageView2Path(
                width = DisplayUtils.dpToPx(width),
                height = DisplayUtils.dpToPx(height)
            )
        )
    }

    override fun getScaledUri(path: String?, width: Int, height: Int): Uri? {
        return resolveUri(
            getImageHost(), path, buildImageView1Path(
                width = DisplayUtils.dpToPx(width),
                height = DisplayUtils.dpToPx(height)
            )
        )
    }

    override fun getFullPath(path: String?): String? {
        return resolveUri(getBaseHost(), path)?.toString()
    }

    override fun getOriginalPath(path: String?): String? {
        return resolveUri(getCdnHost(), path)?.toString()
    }

    override fun getRemotePath(path: String?): String? {
        if (path == null) {
            return null
        }
        return Uri.parse(path).path
    }
}
