package com.valtevex.avacut.init.base

import com.evneren.lib.app.utils.ImageUrlProvider
import app.upload.TextMapper
import app.upload.UploadSettingsProvider

class TextSanitizerConfig : UploadSettingsProvider {
    override val uploadInfo: (String) -> io.reactivex.j_2<String>
        get() = { io.reactivex.j_2.X("") }

    override val maxRetryCount: Int
        get() = 2
    override val uploadRule: TextMapper
        get() = TextMapper { ImageUrlProvider.DEFAULT.getOriginalPath(it) ?: "" }
}
