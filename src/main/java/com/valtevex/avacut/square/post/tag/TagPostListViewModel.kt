/*
 * Extends the shared post-list view model with TagPostListState and pulls the tag out of the
 * loaded pages. The tag goes into a BehaviorSubject that feeds the button's visibility. A click
 * request is paired with the latest tag and sent out on tagSelections.
 */
package com.valtevex.avacut.square.post.tag

import androidx.lifecycle.SavedStateHandle
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.valtevex.avacut.square.post.list.PostPageKey
import io.reactivex.Observable

class TagPostListViewModel(private val savedState: SavedStateHandle) : PostListViewModel<PostPageKey>(TagPostListState(savedState)) {
    /**
     * Keeps the latest tag, so late subscribers and withLatestFrom can read it.
     */
    private val tagSubject = io.reactivex.subjects.BehaviorSubject.create<PostTag>()
    private val refreshSubject = io.reactivex.subjects.PublishSubject.create<Unit>()
    private val tagSelectSubject = io.reactivex.subjects.PublishSubject.create<PostTag>()

    val tagSource: Observable<PostTag> = tagSubject
    val tagSelections: Observable<PostTag> = tagSelectSubject

    init {
        // Every page result is checked, but only a PostTag at index 0 is published. It is compared
        // with tagSubject.getValue() so an equal tag is not pushed again.
        getPagingData().compose(untilCleared<List<Any>>()).subscribe { onTagsLoaded(it) }
        // withLatestFrom drops requests that arrive before any tag has loaded, so an early click
        // does nothing.
        refreshSubject
            .compose(untilCleared())
            .withLatestFrom(tagSource) { _, tag -> tag }
            .subscribe { onTagSelected(it) }
    }

    private fun onTagsLoaded(list: List<Any?>) {
        list.firstOrNull()?.let {
            if (it is PostTag) {
                // Compared with equals, so a refresh that returns an equal tag does not emit
                // again.
                if (it != tagSubject.getValue()) {
                    tagSubject.onNext(it)
                }
            }
        }
    }

    private fun onTagSelected(tag: PostTag) {
        tagSelectSubject.onNext(tag)
    }

    fun requestTagSelection() {
        refreshSubject.onNext(Unit)
    }

}
