package com.evneren.gugu.common.player

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidContentTypeException
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException
import com.google.android.exoplayer2.upstream.HttpDataSource.RequestProperties
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Assertions
import com.google.common.base.Predicate
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.evneren.lib.core.common.LogUtils
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/** A [HttpDataSource] that delegates to OkHttp.  */
open class OkHttpDataSource @JvmOverloads constructor(
    private val userAgent: String = "",
    private val contentTypePredicate: Predicate<String>? = null,
    private val callFactory: okhttp3.CacheControl? = null,
    private val defaultRequestProperties: HttpDataSource.RequestProperties? = null,
    listener: TransferListener? = null
) :
    BaseDataSource( /* isNetwork= */true),
    HttpDataSource {
    /**
     * Per-instance headers, added in buildRequest after defaultRequestProperties.
     */
    private val requestProperties: RequestProperties = RequestProperties()

    private var dataSpec: DataSpec? = null
    private var response: Response? = null
    private var inputStream: InputStream? = null
    private var opened = false
    /**
     * Bytes to discard before the first read when a 200 answers a request for a non-zero position;
     * 0 otherwise.
     */
    private var dataStartOffset: Long = 0

    /**
     * Bytes expected after skipping, or C.LENGTH_UNSET when neither the spec nor the response
     * gives a length.
     */
    protected var contentLength: Long = 0

    /** The number of bytes that have been skipped.  */
    private var bytesSkipped: Long = 0

    /** The number of bytes that have been read.  */
    protected var bytesRead: Long = 0

    init {
        if (listener != null) {
            addTransferListener(listener)
        }
    }

    /** @return The current response headers, or an empty map if a request hasn't been made yet.
     */
    override fun getResponseHeaders(): Map<String, List<String>> {
        return response?.headers?.toMultimap() ?: emptyMap()
    }

    override fun getResponseCode(): Int {
        return response!!.code
    }

    override fun setRequestProperty(name: String, value: String) {
        Assertions.checkNotNull(name)
        Assertions.checkNotNull(value)
        requestProperties[name] = value
    }

    override fun clearRequestProperty(name: String) {
        Assertions.checkNotNull(name)
        requestProperties.remove(name)
    }

    override fun clearAllRequestProperties() {
        requestProperties.clear()
    }

    override fun getUri(): Uri? {
        return if (response == null) null else dataSpec?.uri
    }

    @Throws(HttpDataSourceException::class)
    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        // Counters are reset so a reopened instance starts from zero.
        bytesSkipped = 0L
        bytesRead = 0L
        // transferInitializing comes before the request; transferStarted fires only after every
        // check passes.
        transferInitializing(dataSpec)
        val request: Request = buildRequest(dataSpec)
        val call: okhttp3.Call  = PlayerCache.getOkHttpClient().newCall(request)

        LogUtils.d(
            "OkHttpDataSource",
            """
                    open: req uri=${request.url}
                    req headers=${request.headers}
                    """.trimIndent()
        )
        // Connection failures are reported as TYPE_OPEN, separate from the TYPE_READ errors thrown
        // by read.
        try {
            response = FirebasePerfOkHttpClient.execute(call)
        } catch (e: IOException) {
            throw HttpDataSourceException(
                "Unable to connect to " + dataSpec.uri, e, dataSpec,
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                HttpDataSourceException.TYPE_OPEN
            )
        }
        val response = response
        val responseCode: Int = response!!.code
        val isSuccessful: Boolean = response.isSuccessful
        if (!isSuccessful) {
            // The error body is kept in the exception, and the connection is closed before
            // throwing.
            val responseBody: ByteArray =
                if (response.body != null) response.body!!.bytes() else ByteArray(0)
            val headers: Map<String, List<String>> =
                response.headers.toMultimap()
            closeConnectionQuietly()
            // Only a 416 gets a cause marking the read position as out of range;
            // CacheFallbackDataSource drops cached data on a 416.
            val cause =
                if ((responseCode == 416)) DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE) else null
            throw InvalidResponseCodeException(
                responseCode,
                "Response error",
                cause,
                headers,
                dataSpec,
                responseBody
            )
        }

        inputStream = response.body?.byteStream()

        // Check for a valid content type.
        val mediaType: MediaType? = response.body?.contentType()
        // A response without a media type is checked against the predicate as an empty string.
        val contentType: String = mediaType?.toString() ?: ""
        if (contentTypePredicate != null && !contentTypePredicate!!.apply(contentType)) {
            closeConnectionQuietly()
            throw InvalidContentTypeException(contentType, dataSpec)
        }

        // If we requested a range starting from a non-zero position and received a 200 rather than a
        // 206, then the server does not support partial requests. We'll need to manually skip to the
        // requested position.
        dataStartOffset = if (responseCode == 200 && dataSpec.position != 0L) dataSpec.position else 0

        // Determine the length of the data to be read, after skipping.
        contentLength = if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
            dataSpec.length
        } else {
            val body = this.response!!.body!!
            val contentLength = body.contentLength()
            // The spec length wins when set; otherwise the body length minus the skip, e.g. 1000
            // bytes with a 200 for position 200 leaves 800.
            if (contentLength != -1L) (contentLength - dataStartOffset) else C.LENGTH_UNSET.toLong()
        }
        // Set only after all checks pass, so close ends only a transfer that was started.
        opened = true
        transferStarted(dataSpec)
        return contentLength
    }

    @Throws(HttpDataSourceException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return try {
            // The skip runs on the first read, not in open; later calls return at once once
            // bytesSkipped reaches dataStartOffset.
            skipPendingBytes()
            readInternal(buffer, offset, length)
        } catch (e: IOException) {
            // Read failures are reported as TYPE_READ; requires a prior open for dataSpec.
            throw HttpDataSourceException(e, dataSpec!!, HttpDataSourceException.TYPE_READ)
        }
    }

    /**
     * Closes the current connection quietly, if there is one.
     */
    protected fun closeConnectionQuietly() {
        // With no response held this does nothing, so repeated calls have no effect.
        if (this.response == null) {
            return
        }
        this.response!!.body?.close()
        this.response = null
        this.inputStream = null
    }

    @Throws(HttpDataSourceException::class)
    override fun close() {
        // Closing before open, or twice, does nothing, and transferEnded fires once per open.
        if (opened) {
            opened = false
            closeConnectionQuietly()
            transferEnded()
        }
    }

    /**
     * Builds the request.
     *
     * @param dataSpec The data spec.
     * @return The request.
     */
    protected fun buildRequest(dataSpec: DataSpec): Request {
        val position: Long = dataSpec.position
        val length: Long = dataSpec.length
        val allowGzip = dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)
        val url = dataSpec.uri.toString().toHttpUrlOrNull()!!
        val builder: Request.Builder = Request.Builder()
            .url(url)

        this.callFactory?.let { builder.cacheControl(it) }
        // Set the default request headers if we have a default request.
        if (this.defaultRequestProperties != null) {
            val headers = defaultRequestProperties!!.snapshot
            for (entry in headers.entries) {
                builder.header(entry.key, entry.value)
            }
        }

        // Set the request headers that are specific to this request.
        val headers = requestProperties.snapshot
        for (entry in headers.entries) {
            builder.header(entry.key, entry.value)
        }

        // Set the Range header if the request is trying to access a subset of the data.
        if (position != 0L || length != C.LENGTH_UNSET.toLong()) {
            // E.g. position 100, length 50 gives "bytes=100-149"; with length unset, "bytes=100-".
            var rangeRequest = "bytes=" + position + "-"
            if (length != C.LENGTH_UNSET.toLong()) {
                rangeRequest += (position + length - 1)
            }
            builder.addHeader("Range", rangeRequest)
        }

        // Set the User-Agent.
        builder.addHeader("User-Agent", userAgent)

        // If we're not doing gzip, disable transparent decompression and ask for identity encoding.
        // Force Accept-Encoding to explicitly disable gzip in case the library is configured to add it
        // by default.
        if (!allowGzip) {
            builder.addHeader("Accept-Encoding", "identity")
        }
        // Headers from the spec are added last, after Range, User-Agent and Accept-Encoding.
        val httpRequestHeaders = dataSpec.httpRequestHeaders
        if (httpRequestHeaders != null) {
            for (entry in httpRequestHeaders.entries) {
                builder.addHeader(entry.key, entry.value)
            }
        }
        val httpBody = dataSpec.httpBody
        // The body is created with no media type.
        val requestBody = if (httpBody != null) httpBody.toRequestBody(null) else null
        if (requestBody != null) builder.post(requestBody)
        return builder.build()
    }

    /**
     * Attempts to skip the specified number of bytes in full.
     *
     * @throws IOException If the skip fails.
     */
    @Throws(IOException::class)
    private fun skipPendingBytes() {
        if (bytesSkipped == dataStartOffset) {
            return
        }
        // The shared buffer is taken out, so two concurrent skips never use the same array; when
        // it is already taken, a new 4096-byte one is made.
        var skipBuffer = sharedBuffer.getAndSet(null)
        if (skipBuffer == null) {
            skipBuffer = ByteArray(4096)
        }
        while (bytesSkipped != dataStartOffset) {
            // Skips in chunks no larger than the buffer, e.g. an offset of 10000 reads 4096, 4096,
            // then 1808.
            val readLength: Int =
                min(
                    (dataStartOffset - bytesSkipped).toDouble(),
                    skipBuffer!!.size.toDouble()
                ).toInt()
            val read = inputStream!!.read(skipBuffer, 0, readLength)
            // Interruption is checked after each chunk so a long skip can be cancelled.
            if (Thread.interrupted()) {
                throw InterruptedIOException()
            }
            if (read == -1) {
                throw EOFException()
            }
            bytesSkipped += read.toLong()
            // Skipped bytes count as transferred but not toward bytesRead.
            bytesTransferred(read)
        }
        // The buffer is returned only after a complete skip; on an exception it is dropped.
        sharedBuffer.set(skipBuffer)
    }

    /**
     * Reads up to `length` bytes of data and stores them into `buffer`, starting at
     * index `offset`.
     *
     *
     * This method blocks until at least one byte of data can be read, the end of the opened range
     * is detected, or an exception is thrown.
     *
     * @param buffer The buffer into which the read data should be stored.
     * @param offset The start offset into `buffer` at which data should be written.
     * @param readLength The maximum number of bytes to read.
     * @return The number of bytes read, or [C.RESULT_END_OF_INPUT] if the end of the opened
     * range is reached.
     * @throws IOException If an error occurs reading from the input.
     */
    @Throws(IOException::class)
    private fun readInternal(buffer: ByteArray, offset: Int, readLength: Int): Int {
        var readLength = readLength
        // A zero-length request returns 0 without touching the stream.
        if (readLength == 0) {
            return 0
        }
        if (this.contentLength != C.LENGTH_UNSET.toLong()) {
            val bytesRemaining = this.contentLength - bytesRead
            if (bytesRemaining == 0L) {
                return C.RESULT_END_OF_INPUT
            }
            // Caps the read to what is left, e.g. contentLength 800, bytesRead 700 and 4096 asked
            // gives 100.
            readLength = min(readLength.toDouble(), bytesRemaining.toDouble()).toInt()
        }

        // With no input stream this returns 0 rather than end of input.
        val read = inputStream?.read(buffer, offset, readLength) ?: return 0
        return if (read == -1) {
            // With a known length, an early end of stream is an error; with an unknown length it
            // is a normal end of input.
            if (this.contentLength != C.LENGTH_UNSET.toLong()) {
                // End of stream reached having not read sufficient data.
                throw EOFException()
            }
            C.RESULT_END_OF_INPUT
        } else {
            bytesRead += read.toLong()
            bytesTransferred(read)
            read
        }
    }

    companion object {
        /**
         * Shared by all instances in the process; holds at most one skip buffer at a time.
         */
        val sharedBuffer: AtomicReference<ByteArray?> = AtomicReference()
    }
}
