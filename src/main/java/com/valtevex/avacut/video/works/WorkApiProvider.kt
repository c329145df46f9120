/*
 * Supplies VideoApi from ApiProvider; serves as the lazy initializer for api.
 */
package com.valtevex.avacut.video.works

import app.api.ApiProvider
import app.video.api.VideoApi

internal object WorkApiProvider : () -> VideoApi {
    override fun invoke(): VideoApi {
        return ApiProvider.getApi(VideoApi::class.java)
    }
}
