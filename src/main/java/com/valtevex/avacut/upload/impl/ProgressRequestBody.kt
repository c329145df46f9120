/*
 * Wraps a request body so that writing it reports the fraction of contentLength sent so far.
 */
package com.valtevex.avacut.upload.impl

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer

class ProgressRequestBody(
    private val baseRequestBody: RequestBody,
    val onProgress: (Double) -> Unit
) : RequestBody() {
    override fun contentLength(): Long {
        return baseRequestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return baseRequestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val length = contentLength()
        val progressSink = ProgressSink(sink) { writtenBytes ->
            onProgress(writtenBytes / length.toDouble())
        }.buffer()
        baseRequestBody.writeTo(progressSink)
        // Without the flush, bytes still held in the buffer wrapper would never reach sink,
        // leaving the body short and the last progress unreported.
        progressSink.flush() // Must flush
    }
}
