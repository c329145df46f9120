/*
 * Turns a picked local video into a smaller cached copy with a cover image, exposed as RxJava
 * observables. compressVideoRx sets the orientation and target size. cutCompress then either
 * returns a cached file or runs a conversion into a part_ file and renames it on success.
 * ensureCover writes a JPEG cover before the result is copied into a new LocalVideoInfo. The
 * conversion goes through MediaController: probeVideo builds a VideoEditedInfo with an output size
 * and a bitrate from calcBitrate, ConvertListener turns the converter callbacks into emissions,
 * and a ThreadScheduler dispatcher is installed on first use if none is set.
 */
package com.valtevex.avacut.video.pick

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Log
import app.util.AppContext
import com.bumptech.glide.Glide
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.security.EncryptUtils
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.telegram.messenger.ConvertScheduler
import org.telegram.messenger.MediaController
import org.telegram.messenger.ThreadDispatcher
import org.telegram.messenger.VideoEditedInfo
import org.telegram.ui.Components.AnimatedFileDrawable

object VideoCompressor {

    /**
     * Chooses the output bitrate from the output's shorter side, which picks a cap and two
     * factors. It combines a bitrate scaled down by the resize ratio with a floor scaled by pixel
     * count. Example: a 1920x1080 source at 8,000,000 going to 1280x720 has ratio 1.5, so
     * remeasured is 5,333,333 and the floor is 2,260,000; remeasured exceeds the 2,600,000 cap, so
     * the result is 2,600,000.
     */
    private fun calcBitrate(
        h: Int,
        w: Int,
        originalBitrate: Int,
        outH: Int,
        outW: Int
    ): Int {
        val floorFactor: Float
        val compressFactor: Float
        val maxBitrate: Int
        if (min(outH, outW) >= 1080) {
            maxBitrate = 6800000
            compressFactor = 1f
            floorFactor = 1f
        } else if (min(outH, outW) >= 720) {
            maxBitrate = 2600000
            compressFactor = 1f
            floorFactor = 1f
        } else if (min(outH, outW) >= 480) {
            maxBitrate = 1000000
            floorFactor = 0.9f
            compressFactor = 0.75f
        } else {
            maxBitrate = 750000
            floorFactor = 0.7f
            compressFactor = 0.6f
        }
        val remeasuredBitrate =
            ((originalBitrate / min(h / outH.toFloat(), w / outW.toFloat())).toInt() * compressFactor).toInt()
        // lowest bitrate for the output size, scaled from the 1280x720 pixel count
        val matchingBitrate = (bitrateFactor(floorFactor) / (921600.0f / (outW * outH))).toInt()

        val desiredBitrate = when {
            // A source already below the floor keeps its scaled-down bitrate rather than being
            // raised to the floor.
            originalBitrate < matchingBitrate -> {
                remeasuredBitrate
            }

            remeasuredBitrate > maxBitrate -> {
                maxBitrate
            }

            else -> {
                max(remeasuredBitrate, matchingBitrate)
            }
        }
        return desiredBitrate
    }

    /**
     * Example: factor 0.9 gives 2,034,000 and factor 1 gives 2,260,000.
     */
    private fun bitrateFactor(factor: Float): Int {
        return (factor * 2000.0f * 1000.0f * 1.13f).toInt()
    }

    /**
     * True when the video is wider than 720 or averages more than 1 MiB per unit of duration; a
     * duration of zero or less compares the whole file length instead.
     */
    fun needCompress(data: LocalVideoInfo): Boolean {
        val length = data.videoFile.length()
        val duration = data.duration
        val bytesPerDuration = if (duration > 0) length / duration else length
        return data.width > 720 || bytesPerDuration > 1048576L
    }

    @SuppressLint("CheckResult")
    fun compressVideoRx(data: LocalVideoInfo): Observable<LocalVideoInfo> {
        // Swaps width and height on the caller's object for a 90 or 270 rotation, so the sizes
        // below are in display orientation.
        if (data.rotation == 90 || data.rotation == 270) {
            val w = data.width
            data.width = data.height
            data.height = w
        }

        var w = data.width
        var h = data.height
        val wh = w.toFloat() / h
        // Brings the shorter side down to 720 and keeps the aspect ratio, so 1080x1920 becomes
        // 720x1280. Here w and h only name the cache file and size the cover; the converter picks
        // its own output size in probeVideo.
        if (w < h && w > 720) {
            w = 720
            h = (w / wh).toInt()
        } else if (h < w && h > 720) {
            h = 720
            w = (h * wh).toInt()
        }

        // The cover is ensured before the copy because copyWithSize reads data.coverImageFile,
        // which ensureCover may have just set.
        return cutCompress(data.videoFile, null, w, h)
            .flatMap { file -> ensureCoverFile(data, w, h, file) }
            .map { file -> copyWithSize(w, h, data, file) }
    }

    private fun copyWithSize(
        w: Int,
        h: Int,
        data: LocalVideoInfo,
        file: File
    ): LocalVideoInfo {
        // Builds a new object instead of changing data, carrying the converted file and the target
        // size.
        val videoInfo = LocalVideoInfo()
        videoInfo.videoFile = file
        videoInfo.width = w
        videoInfo.height = h
        videoInfo.duration = data.duration
        videoInfo.name = data.name
        videoInfo.coverImageFile = data.coverImageFile
        return videoInfo
    }

    private fun ensureCoverFile(
        data: LocalVideoInfo,
        w: Int,
        h: Int,
        file: File
    ): ObservableSource<File> {
        return ensureCover(data, w, h)
            .map { file }
    }

    fun ensureCover(
        data: LocalVideoInfo,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
    ): Observable<LocalVideoInfo> {
        val coverImageFile = data.coverImageFile
        val fileExists = coverImageFile?.exists() ?: false
        // With no existing cover, saveCoverImage runs on the io scheduler and sets
        // data.coverImageFile; the Int.MIN_VALUE defaults are passed on to Glide as the override
        // size.
        return if (fileExists) {
            Observable.just(data)
        } else {
            Observable.just(data)
                .doOnNext { saveCoverImage(width, height, data, it) }
                .subscribeOn(Schedulers.io())
        }
    }

    private fun saveCoverImage(
        width: Int,
        height: Int,
        data: LocalVideoInfo,
        it: LocalVideoInfo
    ) {
        val future = Glide.with(AppContext.getApplication()).asBitmap()
            .load(it.videoFile)
            .override(width, height)
            .submit()
        // Blocks until the bitmap is ready; ensureCover calls this on the io scheduler.
        val bitmap = future.get()

        // The cover is named by the MD5 of the video path, so the same path maps to the same cover
        // file, written as JPEG at quality 70.
        val coverName = EncryptUtils.md5(data.videoFile.absolutePath)
        val coverFile = FileUtils.getFile(FileUtils.getBaseCacheDir(), "video/cover/$coverName.jpg")
        FileOutputStream(coverFile).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, it)
        }
        future.cancel(true)
        // Sets the cover on data, which in ensureCover is the same object as it.
        data.coverImageFile = coverFile
    }

    fun cutCompress(
        videoFile: File,
        range: LongRange?,
        w: Int,
        h: Int
    ): Observable<File> {
        val outputFile = cacheFileFor(videoFile, w, h, range)
        // A finished file from an earlier run is returned at once without converting.
        return if (outputFile.exists()) {
            Observable.just(outputFile)
        } else {
            // The conversion writes to a part_ file, which is renamed only after success, so a
            // file at outputFile is complete. filter drops the progress emissions and leaves the
            // single success value. A failed rename throws from check.
            val partFile = File(outputFile.parentFile, "part_" + outputFile.name)
            compressImplOb(videoFile, partFile, range)
                .filter { it.first }
                .map {
                    check(partFile.renameTo(outputFile))
                    outputFile
                }
        }
    }

    private fun cacheFileFor(
        videoFile: File,
        w: Int,
        h: Int,
        range: LongRange?
    ): File {
        // Keys the cache on path, size, modification time, target size and range, so changing any
        // of them yields a new file. If md5 returns null, the current time is used instead, which
        // later calls are unlikely to match.
        val name = EncryptUtils.md5(
            videoFile.absolutePath
                .plus(":").plus(videoFile.length())
                .plus(",").plus(videoFile.lastModified())
                .plus(":").plus(w).plus("x").plus(h)
                .plus(",").plus(range)
        ) ?: System.currentTimeMillis().toString()
        return FileUtils.getFile(FileUtils.getBaseCacheDir(), "video/compress/$name.mp4")
    }

    private fun compressImplOb(
        videoFile: File,
        outputFile: File,
        range: LongRange?
    ): Observable<Pair<Boolean, Float>> {
        var message: VideoEditedInfo? = null
        // The result is kept in a variable so doFinally can pass it to cancelVideoConvert on completion,
        // error or disposal.
        return Observable.create<Pair<Boolean, Float>> { emitter ->
            message = compressFile(videoFile, outputFile, range, emitter)
            LogUtils.d(message.toString())
            // A null result means the conversion never started, so the error here ends the stream.
            if (message == null) {
                emitter.onError(RuntimeException("start compress error"))
            }
        }.doFinally {
            val current = message
            if (current != null) {
                MediaController.getInstance().cancelVideoConvert(current)
            }
        }
    }

    private fun compressFile(
        videoFile: File,
        outputFile: File,
        range: LongRange?,
        emitter: Emitter<Pair<Boolean, Float>>
    ): VideoEditedInfo? {
        // the converter needs a scheduler before its first use
        if (ConvertScheduler.getDispatcher() == null) {
            ConvertScheduler.setDispatcher(ThreadScheduler())
        }
        val path = videoFile.absolutePath
        val attachPath = outputFile.absolutePath

        return convertVideo(
            path,
            attachPath,
            range,
            ConvertListener(emitter)
        )
    }

    fun convertVideo(
        videoPath: String,
        attachPath: String,
        range: LongRange?,
        listener: MediaController.ConvertorListener?
    ): VideoEditedInfo? {
        // Returns null when probing fails or scheduleVideoConvert rejects the job. The range is applied before
        // scheduling; a null range keeps -1.
        return probeVideo(videoPath)?.let {
            it.resultPath = attachPath
            range?.let { range ->
                // start and end of the range, multiplied by 1000
                it.startTime = range.first * 1000
                it.endTime = range.last * 1000
            }
            if (MediaController.getInstance().scheduleVideoConvert(it, listener)) {
                it
            } else {
                null
            }
        }
    }

    private fun probeVideo(path: String): VideoEditedInfo? {
        val videoInfo = IntArray(11)
        AnimatedFileDrawable.getVideoInfo(path, videoInfo)
        // A zero first entry from getVideoInfo is treated as a failed probe.
        if (videoInfo[0] == 0) {
            return null
        }
        var bitrate = readMetadataInt(path)
        // Falls back to videoInfo[3] when metadata gives no positive value.
        if (bitrate <= 0) {
            bitrate = videoInfo[3]
        }
        val duration = videoInfo[4].toFloat()
        val originalFrameRate = videoInfo[7]
        val wasChanged: Boolean

        val result = VideoEditedInfo()
        // no start and end time
        result.startTime = -1L
        result.endTime = -1L
        result.bitrate = bitrate
        result.originalBitrate = bitrate
        result.originalPath = path
        result.framerate = originalFrameRate
        // source and output width
        result.originalWidth = videoInfo[1]
        result.resultWidth = videoInfo[1]
        // source and output height
        result.originalHeight = videoInfo[2]
        result.resultHeight = videoInfo[2]
        result.rotationValue = videoInfo[8]
        result.originalDuration = (duration * 1000).toLong()
        val maxSide = max(videoInfo[1], videoInfo[2]).toFloat()
        val selectedCompression: Int
        if (maxSide > 1280.0f) {
            selectedCompression = 4
        } else {
            selectedCompression = if (maxSide > 854.0f) {
                3
            } else if (maxSide > 640.0f) {
                2
            } else {
                1
            }
        }
        var remeasuredCompression = Math.round(100 / (100.0f / selectedCompression))

        if (remeasuredCompression > selectedCompression) {
            remeasuredCompression = selectedCompression
        }

        // Example: a 1920x1080 source is tier 4 with target 1280, giving scale 0.667 and output
        // 1280x720. A 1280x720 source is tier 3 but takes the else branch and keeps its size.
        if (remeasuredCompression != selectedCompression || max(result.originalWidth, result.originalHeight) > 1280) {
            val targetWidth = when (remeasuredCompression) {
                1 -> 432.0f
                2 -> 640.0f
                3 -> 848.0f
                else -> 1280.0f
            }
            val maxSize = if (result.originalWidth > result.originalHeight) result.originalWidth.toFloat() else result.originalHeight.toFloat()
            val scaleFactor = targetWidth / maxSize
            // output size scaled down and kept even
            result.resultWidth = (result.originalWidth * scaleFactor / 2).roundToInt() * 2
            result.resultHeight = (result.originalHeight * scaleFactor / 2).roundToInt() * 2
            wasChanged = true
        } else {
            wasChanged = false
        }
        // k is computed after the size is final; for an unchanged size the ratio is 1, so
        // calcBitrate scales the source bitrate only by its compress factor.
        val k = calcBitrate(
            result.originalHeight,
            result.originalWidth,
            bitrate,
            result.resultHeight,
            result.resultWidth
        )
        if (wasChanged) {
            result.bitrate = k
        } else {
            result.resultWidth = result.originalWidth
            result.resultHeight = result.originalHeight
            result.bitrate = k
        }

        return result
    }

    private fun readMetadataInt(path: String): Int {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        val extractMetadata = try {
            mediaMetadataRetriever.setDataSource(path)
            // Any failure, including a missing value or a non-numeric string, yields 0, which
            // probeVideo then replaces.
            mediaMetadataRetriever.extractMetadata(20)!!.toInt()
        } catch (e: Exception) {
            Log.e("VideoCompressUtil", e.toString())
            e.printStackTrace()
            0
        }
        // Runs after both the success path and the failure path.
        mediaMetadataRetriever.release()
        return extractMetadata
    }

    /**
     * Bridges converter callbacks to the emitter: progress emits (false, progress), success emits
     * (true, 1.0) and completes, and failure ends the stream with an error. cutCompress keeps only
     * the true value.
     */
    class ConvertListener(private val emitter: Emitter<Pair<Boolean, Float>>) :
        MediaController.ConvertorListener {
        override fun onConvertStart(message: VideoEditedInfo?, progress: Float, eta: Long) {
            LogUtils.d("onConvertStart")
        }

        override fun onConvertSuccess(message: VideoEditedInfo?, result: Long, eta: Long) {
            LogUtils.d("onConvertSuccess:" + result)
            emitter.onNext(true to 1.0f)
            emitter.onComplete()
        }

        override fun onConvertFailed(message: VideoEditedInfo?, error: Float, eta: Long) {
            LogUtils.d("onConvertFailed:" + error)
            emitter.onError(RuntimeException("convert failed"))
        }

        override fun onConvertProgress(message: VideoEditedInfo?, position: Long, progress: Float, eta: Long) {
            LogUtils.d("onConvertProgress:$progress")
            emitter.onNext(false to progress)
        }

    }

    /**
     * runOnBackground runs work on the computation scheduler, runOnUIThread on the Android main thread. Each call is
     * fire-and-forget.
     */
    class ThreadScheduler : ThreadDispatcher {
        override fun runOnBackground(runnable: Runnable?) {
            Observable.just(Unit)
                .doOnNext { runnable?.run() }
                .subscribeOn(Schedulers.computation())
                .subscribe()
        }

        override fun runOnUIThread(runnable: Runnable?) {
            Observable.just(Unit)
                .doOnNext { runnable?.run() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }
}
