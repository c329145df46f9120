package com.valtevex.avacut.square.post.tag

import androidx.lifecycle.SavedStateHandle
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.valtevex.avacut.square.post.list.PostPageKey
import io.reactivex.Observable

class TagPostListViewModel(private val savedState: SavedStateHandle) : PostListViewModel<PostPageKey>(TagPostListState(savedState)) {
    private val tagSubject = io.reactivex.subjects.a_2.h1<PostTag>()
    private val refreshSubject = io.reactivex.subjects.b_2.h1<Unit>()
    private val tagSelectSubject = io.reactivex.subjects.b_2.h1<PostTag>()

    val tagSource: Observable<PostTag> = tagSubject
    val tagSelections: Observable<PostTag> = tagSelectSubject

    init {
        // Every page result is checked, but only a PostTag at index 0 is published. It is compared
        // with tagSubject.j1() so an equal tag is not pushed again.
        pagingData.compose(untilCleared()).w0 { onTagsLoaded(it) }
        refreshSubject
            .compose(untilCleared())
            .W0(tagSource) { _, tag -> tag }
            .w0 { onTagSelected(it) }
    }

    private fun onTagsLoaded(list: List<Any?>) {
        list.firstOrNull()?.let {
            if (it is PostTag) {
                if (it != tagSubject.j1()) {
                    tagSubject.onNext(it)
                }
            }
        }
    }

    private fun onTagSelected(tag: PostTag) {
        tagSelectSubject.onNext(tag)
    }

    fun refresh3() {
        refreshSubject.onNext(Unit)
    }

}
