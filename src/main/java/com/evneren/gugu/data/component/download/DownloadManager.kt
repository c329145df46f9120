/*
 * Downloads a URL to a target file, reporting progress as a fraction from 0 to 1, and reuses
 * finished downloads recorded in DownloadDao. download moves to the io scheduler and calls
 * checkCacheThenDownload. That method returns 1.0 at once if the target is already valid, reuses a
 * verified cached file, or otherwise requests the URL through a shared RequestBuffer. Each fetch
 * goes through the Downloader, sending a Range header from the cache file's length when
 * DownloadUtils.isCompleteFile accepts it. The data is written via ResponseWriter, verified and
 * recorded with saveToDb, and the finished cache file is then moved to the target.
 */
package com.evneren.gugu.data.component.download

import com.evneren.gugu.data.component.buffer.RequestBuffer
import com.evneren.gugu.data.local.db.DownloadDao
import com.evneren.gugu.data.model.download.DownloadEntity
import com.evneren.gugu.data.model.download.DownloadProgress
import com.evneren.lib.core.common.FileUtils
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

class DownloadManager(private val downloader: Downloader) {

    /**
     * Created once, under a lock, the first time it is needed, and shared by all later downloads
     * from this manager.
     */
    private var buffer: RequestBuffer<DownloadProgress>? = null

    private fun downloadUrl(url: String): Observable<DownloadProgress> {
        val cacheFile = downloader.getCacheFile(url)
        var range = ""
        if (DownloadUtils.isCompleteFile(cacheFile)) {
            val currentLength = FileUtils.getFileLength(cacheFile)
            range = DownloadUtils.rangeHeader(currentLength)
        }
        return downloader.download(url, range)
                .flatMap { handleResponse(cacheFile, url, this, it) }
                .onErrorResumeNext { throwable: Throwable -> onDownloadError(cacheFile, throwable) }

    }

    private fun handleResponse(cacheFile: File, url: String, manager: DownloadManager, response: Response<*>): ObservableSource<DownloadProgress> {
        val progress = DownloadProgress(cacheFile)
        return ResponseWriter.write(response, cacheFile)
                .flatMap { percent ->
                    if (percent != 1.0) {
                        // Intermediate percents are emitted on one reused DownloadProgress, and
                        // only 1.0 triggers verification.
                        progress.percent = percent
                        Observable.just(progress)
                    } else {
                        LogUtils.i("download success, cache file: " + cacheFile.name)
                        DownloadVerifier.verifyDownload(url, response, cacheFile)
                                .map {
                                    // A failed check deletes the cache file and errors the stream.
                                    // A passing file is saved to the database before 1.0 is
                                    // emitted.
                                    if (!it) {
                                        // 校验失败的直接删除
                                        FileUtils.delete(cacheFile)
                                        throw IOException("下载文件校验失败")
                                    } else {
                                        manager.saveToDb(url, response, cacheFile)
                                    }
                                    progress.percent = 1.0
                                    progress
                                }
                    }
                }
    }

    private fun onDownloadError(cacheFile: File, throwable: Throwable): ObservableSource<DownloadProgress> {
        val err = throwable as? HttpException
        err?.response()?.run {
            // HTTP 416 means the requested range cannot be satisfied, so the cache file is
            // deleted. The error is passed on in every case.
            if (code() == 416) {
                //断点续传失败时，直接删除缓存文件
                FileUtils.delete(cacheFile)
            }
        }
        return Observable.error<DownloadProgress>(throwable)
    }

    fun download(url: String, output: File): Observable<Double> {
        // Starting from just(0) makes the database read and the file checks run on the io
        // scheduler rather than on the subscriber's thread.
        return Observable.just(0)
                .observeOn(Schedulers.io())
                .flatMap { checkCacheThenDownload(url, output) }

    }

    private fun checkCacheThenDownload(url: String, output: File): ObservableSource<Double>? {
        var downloadProgressFlowable: Observable<DownloadProgress>? = null
        //校验本地已有数据
        val id = DownloadUtils.hashOf(url)
        val downloadEntity = DownloadDao.findById(id)
        // A valid target file returns 1.0 and nothing is moved. Otherwise, a recorded cache file
        // that still passes isCacheValid is reused without downloading.
        if (DownloadVerifier.isCacheValid(downloadEntity, output)) {
            return Observable.just(1.0)
        } else if (downloadEntity != null) {
            val cacheFile = DownloadUtils.getDownloadFile(downloadEntity.relativePath)
            if (DownloadVerifier.isCacheValid(downloadEntity, cacheFile)) {
                downloadProgressFlowable = Observable.just(DownloadProgress(cacheFile, 1.0))
            }
        }
        //没有在此文件，并且目标文件没有可用缓存，则下载
        if (downloadProgressFlowable == null) {
            // Synchronizing on the manager means concurrent callers create only one buffer.
            synchronized(this) { if (buffer == null) {
                buffer = object : RequestBuffer<DownloadProgress>() {
                    override fun createSource(vararg params: Any?): Observable<DownloadProgress> {
                        // The URL arrives as the first parameter given to observe.
                        val url = params[0] as String
                        return downloadUrl(url)
                    }
                }
            } }
            downloadProgressFlowable = buffer?.observe(url)
        }
        // Only the 1.0 progress moves the cache file to the target, and a failed move ends the
        // stream with FileNotFoundException.
        return downloadProgressFlowable?.flatMap {
            if (it.percent == 1.0) {
                if (!DownloadUtils.moveFileLimited(it.output, output)) {
                    throw FileNotFoundException("无法写入目标文件")
                }
            }
            Observable.just(it.percent)
        }
    }

    /**
     * 写入数据库
     */
    private fun saveToDb(url: String, response: Response<*>, file: File) {
        // The record is keyed by the same URL hash that checkCacheThenDownload looks up, and it
        // stores the file's relative path, computed ETag and length. A failed save is only logged.
        val id = DownloadUtils.hashOf(url)
        val relativePath = DownloadUtils.getRelativePath(file)
        val eTag = DownloadUtils.computeEtag(file)
        val size = file.length()
        val downloadEntity = DownloadEntity()
        downloadEntity.downloadId = id
        downloadEntity.relativePath = relativePath
        downloadEntity.etag = eTag
        downloadEntity.totalBytes = size
        downloadEntity.createTime = System.currentTimeMillis()

        if (!DownloadDao.save(downloadEntity)) {
            LogUtils.w("saveToDb failed")
        }
    }

    interface Downloader {
        fun getCacheFile(url: String): File

        fun download(url: String, rangeHeader: String): Observable<Response<*>>
    }

}
