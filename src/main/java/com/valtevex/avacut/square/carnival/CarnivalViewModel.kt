/*
 * Drives a paged feed of carnival posts. The input object restarts or extends paging, and the
 * output object exposes the list and page-state streams of one memory-cached PagedData. Each page
 * request goes through CarnivalPageLoader. It fetches posts from CarnivalApi with the key from
 * idState, overwrites each post's likeCount with its position in the page, and fills empty content
 * with a placeholder. It then downloads each post's Spine character metadata before the page is
 * emitted.
 */
package com.valtevex.avacut.square.carnival

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import app.util.ResourceUtils
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import cn.sydelia.android.creation.core.meta.MetaData
import com.valtevex.avacut.square.R
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.app.component.mvvm.PagedData
import app.callback.UnaryFunction
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers

class CarnivalViewModel : SubjectViewModel(), InputOutput<CarnivalView, CarnivalSource> {

    /**
     * An empty, null or "0" key counts as the first page. The key for the next request is the
     * postId of the last item in the page just loaded (the API's last_post_id), and an empty page
     * gives null.
     */
    private val idState = PageKeyGenerator<String, CarnivalData>(
        { "0" },
        { id -> id.isNullOrEmpty() || id == "0" },
        { _, list -> list?.lastOrNull()?.postId }
    )

    /**
     * Ties the key generator to the loader, so refresh, loadMore and both output streams all go
     * through this one instance.
     */
    private val postsSource =
        PagedData.createMemCachePagedData(idState, CarnivalPageLoader())

    /**
     * As the names stand here, showLoading starts paging again from the first key, and hideLoading
     * asks for the page after the last one loaded.
     */
    private val actionHandler = object : CarnivalView {
        override fun showLoading() {
            postsSource.refresh()
        }

        override fun hideLoading() {
            postsSource.loadMore()
        }
    }
    private val streamProvider = object : CarnivalSource {
        override fun getCharacters() = postsSource.list
        override fun getCarnivals() = postsSource.pageState
    }

    override fun getInput(): CarnivalView = actionHandler

    override fun getOutput(): CarnivalSource = streamProvider

    /**
     * Ignores modelClass and always builds a CarnivalViewModel, so the unchecked cast only holds
     * when this factory is asked for that class.
     */
    class CarnivalViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CarnivalViewModel() as T
        }
    }

    private inner class CarnivalPageLoader : UnaryFunction<String?, Observable<List<CarnivalData>>> {
        override fun invoke(id: String?): Observable<List<CarnivalData>> {
            // A null key is sent as "0", the same value idState produces for the first page.
            val postId = id ?: "0"
            // The first page is loaded with a smaller page size
            val pageSize = if (idState.isFirstPageKey(id)) 6 else 20
            return ApiProvider.getApi(CarnivalApi::class.java)
                .getCharacterList(postId, pageSize)
                .flatMap { indexAndLoadDetails(it) }
                .subscribeOn(Schedulers.io())
        }

        // Numbers the posts by position and loads their character data before emitting the page
        private fun indexAndLoadDetails(list: List<CarnivalData>): ObservableSource<List<CarnivalData>> {
            // likeCount is replaced by the post's position in this page, whatever the API
            // returned: the first post gets 0 and the sixth gets 5.
            list.forEachIndexed { index, carnivalData ->
                carnivalData.likeCount = index
            }
            // Runs loadCharacter for every post and waits for all of them through toList. It then
            // emits the same list instance, whose items were changed in place. An empty page emits
            // an empty list.
            return Observable.fromIterable(list).flatMap { loadCharacter(it) }
                .toList()
                .toObservable()
                .map { keepOriginalList(list, it) }
        }

        private fun loadCharacter(carnivalData: CarnivalData): Observable<Unit> {
            // The placeholder is set before the characterInfo check, so posts without a character
            // get it too.
            if (carnivalData.content.isNullOrEmpty()) {
                carnivalData.content = ResourceUtils.getString(R.string.carnival_post_content_empty)
            }
            val characterInfo = carnivalData.characterInfo ?: return Observable.just(Unit)
            val characterId = characterInfo.characterId
            val jsonUrl = characterInfo.jsonData
            // A failed download is logged and turned into Unit, so that post's characterData stays
            // unset but the rest of the page still loads.
            return SpineCharacterHelper.downloadSpineCharacter(characterId, jsonUrl, false)
                .map { setCharacterData(characterInfo, it) }
                .onErrorReturn { logError(it) }
        }

        private fun setCharacterData(characterInfo: CharacterInfo, pair: Pair<MetaData?, *>) {
            characterInfo.characterData = pair.first
        }

        private fun logError(it: Throwable) {
            LogUtils.e(it)
        }

        private fun keepOriginalList(
            list: List<CarnivalData>,
            it: List<Unit>
        ) = list

    }
}
