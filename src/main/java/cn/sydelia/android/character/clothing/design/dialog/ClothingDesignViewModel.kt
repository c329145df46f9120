/*
 * Backs a clothing design dialog by running SpineTemplateApi requests and publishing their
 * progress on BehaviorSubjects that a view can observe. Each public call except loadDetail first
 * pushes Idle to its status subject. It then subscribes a request whose success handler pushes
 * Loading and whose error handler logs and pushes Failure. loadWork chains three map steps that
 * turn a work's block data into a ClothingSpineInfo. Three requests keep their Disposable in a
 * field whose setter cancels the previous one.
 */
package cn.sydelia.android.character.clothing.design.dialog

import app.api.ApiProvider
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.design.data.ClothingWork
import cn.sydelia.android.character.clothing.editor.data.BlockAllInfo
import cn.sydelia.android.character.clothing.editor.data.ClothingPartItem
import cn.sydelia.android.character.clothing.editor.data.ClothingPartSource
import cn.sydelia.android.character.editor.create.BodyTemplate
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import exception.ResourceException
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.spine.api.ClothingSpineInfo
import app.spine.api.ClothingWorkDetail
import app.spine.api.SpineTemplateApi

class ClothingDesignViewModel : SubjectViewModel() {
    val repository = ApiProvider.getApi(SpineTemplateApi::class.java)

    /**
     * Being BehaviorSubjects, these replay their latest status to a late subscriber, so a view
     * attached after a request still sees its outcome.
     */
    val nameCheckStatus = BehaviorSubject.create<PageRequestStatus>()
    val saveStatus = BehaviorSubject.create<PageRequestStatus>()

    val workStatus = BehaviorSubject.create<PageRequestStatus>()
    /**
     * Only loadDetail feeds this subject, and it has no status or failure signal, so an error
     * leaves it unchanged.
     */
    val workDetailSubject = BehaviorSubject.create<ClothingWorkDetail>()

    /**
     * Assigning a new request disposes the previous one if it is still active, so a repeated call
     * cancels the earlier in-flight call of the same kind.
     */
    private var updateDisposable: Disposable? = null
        set(value) {
            if (field?.isDisposed == false) {
                field?.dispose()
            }
            field = value
        }
    private var loadWorkDisposable: Disposable? = null
        set(l) {
            if (field?.isDisposed == false) {
                field?.dispose()
            }
            field = l
        }

    private var renameDisposable: Disposable? = null
        set(l) {
            if (field?.isDisposed == false) {
                field?.dispose()
            }
            field = l
        }

    fun checkName(name: String?) {
        nameCheckStatus.onNext(PageRequestStatus.Idle())
        // The response value is ignored: an emission moves nameCheckStatus to Loading and an error
        // moves it to Failure. There is no observeOn, so observers get these on whatever thread
        // the repository emits from.
        updateDisposable = repository.deleteCustomizeBlock(name)
                .subscribeOn(Schedulers.computation())
                .doOnNext(::onNameChecked)
                .doOnError(::onNameCheckError)
                .compose(untilCleared())
                .subscribe()
    }

    private fun onNameChecked(r: Any) {
        nameCheckStatus.onNext(PageRequestStatus.Loading())
    }

    private fun onNameCheckError(e: Throwable) {
        LogUtils.e(e)
        nameCheckStatus.onNext(PageRequestStatus.Failure(error = e))
    }

    fun loadDetail(id: String?) {
        // No Disposable field holds this request, so two calls let both responses reach
        // workDetailSubject in whichever order they arrive.
        repository.getCustomizeBlockById(id)
                .subscribeOn(Schedulers.computation())
                .doOnNext(::onDetailLoaded)
                .doOnError(::onDetailError)
                .compose(untilCleared())
                .subscribe()
    }

    private fun onDetailError(e: Throwable) {
        LogUtils.e(e)
    }

    private fun onDetailLoaded(r: ClothingWorkDetail) {
        workDetailSubject.onNext(r)
    }

    fun loadWork(work: ClothingWork?) {
        work ?: return
        workStatus.onNext(PageRequestStatus.Idle())
        // The block info flows through fetchWorkResources, then resolvePart, then buildPartInfo.
        // An exception in any step, including the ResourceException from resolvePart, skips the
        // remaining steps and lands in onLoadWorkError.
        loadWorkDisposable = repository.getBlockAllInfo(work.blockPackageId, work.shapePackageId, 2)
                .subscribeOn(Schedulers.computation())
                .map {
                    fetchWorkResources(work, it)
                }
                .map {
                    resolvePart(work, it)
                }
                .map {
                    buildPartInfo(work, it)
                }
                .doOnNext(::onWorkLoaded)
                .doOnError(::onLoadWorkError)
                .compose(untilCleared())
                .subscribe()
    }

    private fun onLoadWorkError(e: Throwable) {
        LogUtils.e(e)
        workStatus.onNext(PageRequestStatus.Failure(error = e))
    }

    private fun onWorkLoaded(info: ClothingSpineInfo) {
        // The built ClothingSpineInfo travels as the payload of the Loading status, which is how
        // observers of workStatus receive the loaded work.
        workStatus.onNext(PageRequestStatus.Loading(info))
    }

    // Direction codes: "1" front, "2" side, "3" back; the first match in that order wins.
    private fun resolvePart(work: ClothingWork, part: ClothingPartSource): Pair<ClothingPartItem, String?> {
        // For example, modifyDirection "3,2" gives {"3","2"}. "1" is absent and "2" is checked
        // before "3", so the side part and sidePic are chosen. A null value gives an empty set,
        // the else branch and then the ResourceException below.
        val modifyDirection = work.modifyDirection?.split(",")?.toHashSet() ?: hashSetOf()
        val pic: Pair<ClothingPartItem?, String?> = when {
            modifyDirection.contains("1") -> Pair(part.front, work.frontPic)
            modifyDirection.contains("2") -> Pair(part.side, work.sidePic)
            modifyDirection.contains("3") -> Pair(part.back, work.backPic)
            else -> Pair(null, null)
        }
        return Pair(pic.first ?: throw ResourceException(R.string.data_parse_error), pic.second)
    }

    private fun fetchWorkResources(work: ClothingWork, source: BlockAllInfo): ClothingPartSource {
        return source.createPartSource(work.blockPackageId ?: "", work.shapePackageId ?: "")
    }

    private fun buildPartInfo(work: ClothingWork, pair: Pair<ClothingPartItem, String?>): ClothingSpineInfo {
        val item = pair.first
        val cover = pair.second
        val bodyTemplate = item.body
        // customImageUrl uses the chosen direction's picture and falls back to work.cover when
        // that picture is null, while packageThumb is always work.cover.
        val info = item.part.copy(
                showName = work.name,
                isCustomPart = 1,
                isTemplate = 1,
                customPartId = work.id,
                customImageUrl = cover ?: work.cover,
                packageThumb = work.cover
        )

        return ClothingSpineInfo(info, BodyTemplate(
                packageId = bodyTemplate.packageId,
                templateId = bodyTemplate.templateId,
                sex = bodyTemplate.sex,
                templateVersion = bodyTemplate.bodyVersion,
                minSupportRuntimeVersion = bodyTemplate.minSupportRuntimeVersion
        ))
    }

    fun saveName(work: ClothingWork?, name: String) {
        saveStatus.onNext(PageRequestStatus.Idle())
        renameDisposable = repository.renameCustomizeBlock(work?.id, name)
                .subscribeOn(Schedulers.computation())
                .doOnNext { onNameSaved(work, name, it) }
                .doOnError { onNameSaveError(it) }
                .compose(untilCleared())
                .subscribe()
    }

    private fun onNameSaved(work: ClothingWork?, name: String, result: Any?) {
        // Loading is pushed before work.name is updated, so an observer reacting synchronously to
        // this status still reads the old name.
        saveStatus.onNext(PageRequestStatus.Loading())
        work?.name = name
    }

    private fun onNameSaveError(throwable: Throwable) {
        LogUtils.e(throwable)
        saveStatus.onNext(PageRequestStatus.Failure(error = throwable))
    }
}
