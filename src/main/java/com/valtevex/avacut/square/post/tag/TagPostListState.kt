/*
 * Defines how the tag's post list loads its pages. The first page requests posts and tag info
 * together and puts the tag in front of the posts. Later pages request only posts. Each request
 * asks for 30 posts, starting after the lastId held in the page key.
 */
package com.valtevex.avacut.square.post.tag

import androidx.lifecycle.SavedStateHandle
import api.square.SquareApi
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.valtevex.avacut.square.post.list.PostPageKey
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider

class TagPostListState(savedState: SavedStateHandle) : PostListViewModel.PostListRule<PostPageKey>() {
    /**
     * Null if the intent lacked the extra; it is passed to the API unchanged.
     */
    private val tagId = savedState.get<String>("extra_id")
    private val repository = ApiProvider.getApi(SquareApi::class.java)
    private val filter = PostPageKey.firstPageRule()
    private val loader: (PostPageKey?) -> Observable<List<Any>> = { pageKey ->
        val isFirst = filter.isFirstPageKey(pageKey)
        if (isFirst) {
            // zip emits only after both requests succeed and fails if either one fails. For
            // example, 30 posts plus the tag become 31 items with the PostTag at index 0, which
            // TagPostListViewModel reads.
            Observable.zip(
                repository.getTagPostList(tagId, pageKey?.lastId, 30),
                repository.getTagInfo(tagId)
            ) { list, tag -> combineWithTag(list, tag) }
                .subscribeOn(Schedulers.io())
        } else {
            // With no PostTag at the head of these pages, onTagsLoaded keeps the current tag.
            repository.getTagPostList(tagId, pageKey?.lastId, 30).subscribeOn(Schedulers.io()).map { identityList(it) }
        }
    }

    override val keyGenerator: PageKeyGenerator<PostPageKey, Any>
        get() = filter

    override val listRequest: (PostPageKey?) -> Observable<List<Any>>
        get() = loader

    private fun combineWithTag(list: List<Any>, tagInfo: PostTag): List<Any> {
        // Copies into a new list so the tag comes first without changing the list from the API.
        return mutableListOf<Any>(tagInfo).apply { addAll(list) }.toList()
    }

    private fun identityList(list: List<Any>): List<Any> {
        return list
    }

}
