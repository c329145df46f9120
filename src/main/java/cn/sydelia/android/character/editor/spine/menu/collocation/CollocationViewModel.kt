/*
 * Drives a list of saved collocations for the editor's base package and lets the user add the
 * current character to it or delete entries. The list is loaded from the API once the editor
 * reports ready, and again after each successful add or delete. A local count, synced from the
 * loaded list, caps additions at 20. Both add and delete push true and then false to the loading
 * stream around their request.
 */
package cn.sydelia.android.character.editor.spine.menu.collocation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.api.ApiProvider

import errors.BillingErrorMessages

import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.SpineCharacterEditor
import cn.sydelia.android.character.editor.spine.api.SpineCharacterApi

import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class CollocationViewModel(val model: SpineCharacterEditor) : SubjectViewModel() {
    private val apiLazy = lazy {
        ApiProvider.getApi(SpineCharacterApi::class.java)
    }
    /**
     * Only page 1 or lower is fetched, and only when a base package id exists. Any later page, or
     * a missing id, yields an empty list, so the list never grows past its first response.
     */
    private val pageListing = PagedData.create { page: Int ->
        val basePackageId = model.getBasePackageId()
        if (page <= 1 && !basePackageId.isNullOrEmpty()) {
            api.getClothMatchList(basePackageId).subscribeOn(Schedulers.io())
        } else {
            Observable.just(emptyList())
        }
    }
    private val packageIdSubject = PublishSubject.create<String>()
    private val loadingSubject = PublishSubject.create<Boolean>()
    /**
     * Synced to the list size only while observeCount is subscribed. The plus or minus one after
     * add or delete bridges the gap until the refresh result overwrites it.
     */
    private var count = 0

    val loading: Observable<Boolean>
        get() = loadingSubject

    val pageState
        get() = pageListing.pageState

    private val api get() = apiLazy.value

    init {
        // 初始化完成时刷新列表
        model.getInitState().compose(untilCleared()).doOnNext { state ->
            if (state is SpineCharacterEditor.InitState.Ready) {
                refresh()
            }
        }.subscribe()

        // Each selected id starts its own delete through flatMap, so deletes for several ids can
        // run at the same time.
        packageIdSubject.flatMap { packageId ->
            loadingSubject.onNext(true)
            api.deleteClothMatch(packageId)
                .subscribeOn(Schedulers.io()).doOnNext {
                    count--
                    refresh()
                }.onErrorReturn {
                    LogUtils.e(it)
                    ToastUtils.show(BillingErrorMessages.getMessage(it))
                    Unit
                }.doFinally {
                    loadingSubject.onNext(false)
                }
        }.compose(untilCleared()).subscribe()
    }

    fun observeCount() = pageListing.list.doOnNext { list ->
        count = list.size
    }

    fun addCollocation() {
        // Example: with 20 items loaded and observed, count is 20, so the add is refused with a
        // toast and no request is made.
        if (count >= 20) {
            ToastUtils.showRes(R.string.spine_collocation_toast_max_size_reached)
            return
        }
        loadingSubject.onNext(true)
        model.uploadCharacter().doOnNext {
            // 添加成功后刷新列表
            count++
            refresh()
        }.doOnError {
            ToastUtils.show(BillingErrorMessages.getMessage(it))
        }.doFinally {
            loadingSubject.onNext(false)
        }.subscribe()
    }

    fun selectCollocation(data: SpineCollocationData) {
        val packageId = data.id ?: return
        packageIdSubject.onNext(packageId)
    }

    fun refresh() {
        pageListing.refresh.invoke()
    }

    companion object

    class Factory(private val model: SpineCharacterEditor) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always returns a CollocationViewModel, cast unchecked to T.
            return CollocationViewModel(model) as T
        }
    }
}
