/*
 * Provides upload settings: an uploader emitting an empty string for any input, two retries, and a
 * rule mapping text through DEFAULT.getOriginalPath, null becoming empty.
 */
package com.valtevex.avacut.init.base

import com.evneren.lib.app.utils.ImageUrlProvider
import app.upload.TextMapper
import app.upload.UploadSettingsProvider

class TextSanitizerConfig : UploadSettingsProvider {
    override fun getUploadInfo(): (String) -> io.reactivex.Observable<String> = { io.reactivex.Observable.just("") }

    override fun getMaxRetryCount(): Int = 2
    override fun getUploadRule(): TextMapper = TextMapper { ImageUrlProvider.DEFAULT.getOriginalPath(it) ?: "" }
}
