/*
 * Drives the report screen. It seeds a fixed list of report reasons. On submit, it compresses and
 * uploads the chosen images on an IO thread, then calls the repository endpoint picked by the
 * saved report_type. Request progress goes out on a status stream read through getStatus, and the
 * reason list is replayed through getReportTypes. The submit chain is tied to the view model's
 * lifetime through untilCleared.
 */
package com.valtevex.avacut.report

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import app.api.ApiProvider

import cn.sydelia.lib.luban.LubanCompressor

import com.valtevex.avacut.upload.UploadManager2
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.File

import json.util.JsonUtils

import app.report.ReportImageInfo
import report.ReportRepository
import app.report.ReportTypeInfo

class ReportViewModel(private val handle: SavedStateHandle) : SubjectViewModel() {
    /**
     * Builds the view model with a SavedStateHandle seeded from defaultArgs, which is where
     * report_id and report_type are read from.
     */
    class ReportViewModelFactory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?) :
        AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ) = ReportViewModel(handle) as T
    }

    /**
     * A PublishSubject replays nothing, so a screen must subscribe through getStatus before
     * calling submit or it misses the statuses.
     */
    private val statusSubject = PublishSubject.create<PageRequestStatus>()

    private val repository = ApiProvider.getApi(ReportRepository::class.java)

    /**
     * A BehaviorSubject keeps the latest list, so subscribers that arrive after init still receive
     * the reasons.
     */
    private val reportTypesSubject = BehaviorSubject.create<List<ReportTypeInfo>>()

    /**
     * A missing id becomes an empty string rather than null.
     */
    fun getReportId() = handle.get<String>("report_id").orEmpty()

    /**
     * A missing type falls back to 0, which routes submit to submitType0.
     */
    fun getReportType() = handle.get<Int>("report_type") ?: 0

    init {
        reportTypesSubject.onNext(
            mutableListOf<ReportTypeInfo>().apply {
                add(
                    ReportTypeInfo(
                        DisplayUtils.getStringById(R.string.report_reason_type_0),
                        1
                    )
                )
                add(
                    ReportTypeInfo(
                        DisplayUtils.getStringById(R.string.report_reason_type_1),
                        2
                    )
                )
                add(
                    ReportTypeInfo(
                        DisplayUtils.getStringById(R.string.report_reason_type_2),
                        3
                    )
                )
                add(
                    ReportTypeInfo(
                        DisplayUtils.getStringById(R.string.report_reason_type_3),
                        4
                    )
                )
                add(
                    ReportTypeInfo(
                        DisplayUtils.getStringById(R.string.report_reason_type_4),
                        5
                    )
                )
                // The codes do not follow list order: the sixth entry sends 7 and the seventh
                // sends 6, and submit receives the code, not the position.
                add(
                    ReportTypeInfo(
                        DisplayUtils.getStringById(R.string.report_reason_type_5),
                        7
                    )
                )
                add(
                    ReportTypeInfo(
                        DisplayUtils.getStringById(R.string.report_reason_type_6),
                        6
                    )
                )
                add(
                    ReportTypeInfo(
                        DisplayUtils.getStringById(R.string.report_reason_type_7),
                        8
                    )
                )
                add(
                    ReportTypeInfo(
                        DisplayUtils.getStringById(R.string.report_reason_type_8),
                        9
                    )
                )
            }
        )
    }

    fun getReportTypes(): Observable<List<ReportTypeInfo>> = reportTypesSubject

    fun getStatus(): Observable<PageRequestStatus> {
        return statusSubject
    }

    fun submit(type: Int, content: String?, images: List<ReportImageInfo>?) {
        // Idle is pushed first to mark that a new request has started.
        statusSubject.onNext(PageRequestStatus.Idle())
        Observable.just(Unit)
            .observeOn(Schedulers.io())
            .flatMap { compressImages(images) }
            .flatMap {
                // This runs after compressImages, so any change it made to the shared
                // ReportImageInfo objects is visible here; a null images list leaves
                // reasonPictures null.
                val reasonPictures = images?.asSequence()?.map {
                    it.path
                }?.toList()
                val picturesJson = JsonUtils.toJson2(reasonPictures)
                // Types 0 to 3 each have their own endpoint; any other type makes no network call
                // and emits Unit, so Success is still reported.
                when (getReportType()) {
                    0 -> repository.submitType0(getReportId(), type, content, picturesJson)
                    1 -> repository.submitType1(getReportId(), type, content, picturesJson)
                    2 -> repository.submitType2(getReportId(), type, content, picturesJson)
                    3 -> repository.submitType3(getReportId(), type, content, picturesJson)
                    else -> Observable.just(Unit)
                }
            }
            .doOnNext {
                // Fires for each item the chosen endpoint emits.
                statusSubject.onNext(PageRequestStatus.Success())
            }
            .doOnError {
                // The throwable is logged and carried into a Failure status for the screen.
                LogUtils.e(it)
                statusSubject.onNext(PageRequestStatus.Failure(error = it))
            }
            .compose(untilCleared())
            .subscribe()
    }

    private fun compressImages(list: List<ReportImageInfo>?): Observable<*> {
        // With nothing to upload, a single Unit is emitted so the next step in submit still runs.
        if (list == null || list.isEmpty()) return Observable.just(Unit)
        // Compressed copies are written to a compress folder under the cache dir, which is created
        // here first.
        val dir = FileUtils.getBaseCacheDir().absolutePath + "/compress"
        FileUtils.getDir(dir)
        return Observable.fromIterable(list)
            .filter {
                // Entries with no file are skipped, so they are neither compressed nor uploaded.
                it.file != null
            }
            .flatMap { info ->
                LubanCompressor.compressToDirObservable(
                    info.file!!,
                    false,
                    false,
                    0,
                    dir
                ).map {
                    // The entry is changed in place to point at the compressed copy, which the
                    // upload step then reads.
                    info.file = it
                    info
                }
            }
            .flatMap {
                // flatMap merges the uploads, so they can run side by side and finish in any
                // order; toList emits only after every upload stream completes.
                UploadManager2.uploadImage(it.file!!, it.generatePath(), -1000)
                    // only let the finished upload through
                    .filter { p ->
                        p.progress >= 1.0
                    }
            }
            .toList()
            .toObservable()
            .doOnNext {
                // Runs once, after all uploads finish, to remove the compressed copies; if any
                // step errors, this is skipped and the folder stays.
                FileUtils.deleteDir(File(dir))
            }
    }
}
