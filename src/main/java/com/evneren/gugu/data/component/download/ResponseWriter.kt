package com.evneren.gugu.data.component.download

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes a download response into its cache file, emitting the written share of the whole file
 * (0..1, 1.0 once complete). A partial (206) answer is appended to what the file already holds; any
 * other answer replaces the file. An unsuccessful answer fails with HttpException (DownloadManager drops
 * the cache file on a 416).
 */
internal object ResponseWriter {
    private const val BUFFER_SIZE = 8 * 1024

    fun write(response: Response<*>, file: File): Observable<Double> = Observable.create { emitter ->
        if (!response.isSuccessful) throw HttpException(response)
        val body = response.body() as? ResponseBody ?: throw IOException("Empty response body")
        val append = response.code() == 206 && file.exists()
        var written = if (append) file.length() else 0L
        val total = DownloadUtils.getContentLength(response).let { if (it > 0 && !append) it else if (it > 0) it else -1L }
        file.parentFile?.mkdirs()
        body.byteStream().use { input ->
            FileOutputStream(file, append).use { output ->
                val buffer = ByteArray(BUFFER_SIZE)
                var lastPercent = -1.0
                while (!emitter.isDisposed) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    written += n
                    if (total > 0) {
                        val percent = (written.toDouble() / total).coerceAtMost(0.99)
                        if (percent - lastPercent >= 0.01) {
                            lastPercent = percent
                            emitter.onNext(percent)
                        }
                    }
                }
            }
        }
        if (!emitter.isDisposed) {
            if (total > 0 && written < total) throw IOException("Download incomplete: $written of $total bytes")
            emitter.onNext(1.0)
            emitter.onComplete()
        }
    }
}
