/*
 * Forwards writes to the wrapped sink and reports the running total of bytes written after each
 * chunk, counted from this sink's creation.
 */
package com.valtevex.avacut.upload.impl

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink

internal class ProgressSink(base: BufferedSink, private val onProgress: (Long) -> Unit) : ForwardingSink(base) {
    private var bytesWritten = 0L

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        bytesWritten += byteCount
        onProgress(bytesWritten)
    }
}
