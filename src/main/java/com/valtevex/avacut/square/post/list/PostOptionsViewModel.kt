/*
 * Turns taps on a post list item into network calls and reports each call's progress as PostEvent
 * values on one subject, which the list reads through getOutput().loadPostList(). Most actions
 * follow one pattern: an event with ToastEvent.Empty when the request starts, the same event type
 * with ToastEvent.Dismissed on success, and ToastEvent.Error with a BillingErrorMessages
 * description on failure. Handlers change the passed PostInfo or UserInfo before emitting, so
 * subscribers see the updated objects. No observeOn is applied, so events from requests with
 * subscribeOn(io) reach subscribers on an io thread.
 */
package com.valtevex.avacut.square.post.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.relation.RelationManager
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.UserInfo
import com.valtevex.avacut.square.post.db.PostFoldRepository
import com.valtevex.avacut.square.post.detail.api.PostDetailApi
import com.valtevex.avacut.square.post.detail.api.PostDetailRepository
import com.valtevex.avacut.square.post.list.api.BlockedPostRepository
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.core.common.LogUtils
import errors.BillingErrorMessages
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.process.StateChecks

/**
 * 广场帖子选项操作
 */
class PostOptionsViewModel : SubjectViewModel(), InputOutput<PostItemActions, PostListRequests> {

    private val detailApi by lazy { ApiProvider.getApi(PostDetailApi::class.java) }
    /**
     * A PublishSubject keeps no history: events emitted while nobody subscribes are lost.
     */
    private val stateSubject = PublishSubject.create<PostEvent>()

    /**
     * The view sends item taps in through optionsCallback and reads results out through actions.
     */
    override fun getInput(): PostItemActions = optionsCallback

    override fun getOutput(): PostListRequests = actions

    val optionsCallback: PostItemActions = object : PostItemActions {
        // Calls pinPost through sendLike with action 1. onPinClick below uses action 2.
        override fun onPostClick(item: PostInfo) {
            sendLike(item, 1)
        }

        override fun onUserClick(userInfo: UserInfo) {
            // Calls blockUser, not followUser, through toggleFollow.
            toggleFollow(userInfo)
        }

        override fun handleLikeClick(
            data: PostInfo,
            from: String?,
            source: String?,
            entrance: String?
        ) {
            // This is an optimistic toggle. With hasLike 1 the action is 2 and hasLike becomes 0
            // before the request; with any other value the action is 1 and hasLike becomes 1. The
            // first PostLiked event already shows the new state.
            val likeAction = if (StateChecks.isOne(data.hasLike)) 2 else 1
            data.hasLike = if (likeAction == 1) 1 else 0
            emitState(PostEvent.PostLiked(data, ToastEvent.Empty))
            Observable.just(data)
                .flatMap {
                    PostDetailRepository.likePost(data.postId, likeAction)
                        .subscribeOn(Schedulers.io())
                }
                .compose(untilCleared())
                .doOnNext {
                    if (likeAction == 1) {
                        // 点赞上报
                        if (from != null) {
                            // Tracking is sent only for a new like with a non-null from. METHOD
                            // falls back to an empty string.
                            val trackMap = mutableMapOf(
                                "TYPE" to "post",
                                "ITEM_ID" to data.postId,
                                "ITEM_CATEGORY" to DisplayUtils.nullToEmpty(data.userInfo?.userId),
                                "ITEM_CATEGORY2" to data.zoneOrCategoryName,
                                "METHOD" to entrance.orEmpty()
                            )
                            if (source != null) {
                                trackMap["CONTENT_TYPE"] = source
                            }
                            // 上报点赞事件
                            BiTracker.trackEvent("LIKE", from, trackMap)
                        }
                        data.likeNum += 1
                    } else {
                        data.likeNum -= 1
                    }
                    emitState(PostEvent.PostLiked(data, ToastEvent.Dismissed))
                }
                .doOnError {
                    // Restores hasLike to its value before the tap. likeNum was not touched, so
                    // nothing else needs undoing.
                    data.hasLike = if (likeAction == 1) 0 else 1
                    val error = BillingErrorMessages.getDescription(it)
                    emitState(PostEvent.PostLiked(data, ToastEvent.Error(error, it)))
                }.subscribe()
        }

        override fun onAvatarClick(userInfo: UserInfo) {
            // Sends action 2 when already following, otherwise 1. updateRelation stores the
            // resulting follow state.
            updateRelation(
                userInfo,
                if (StateChecks.isOne(userInfo.isFollow)) 2 else 1
            )
        }

        override fun onCommentClick(item: PostInfo) {
            // There is no start or error event here. The post is marked selected only after the
            // fold state is saved.
            PostFoldRepository.saveFoldStateAsync(item.postId)
                .doOnNext {
                    item.selected = true
                    emitState(PostEvent.PostSelected(item, ToastEvent.Dismissed))
                }.subscribe()
        }

        override fun onFollowClick(userInfo: UserInfo) {
            // Always sends action 2, whatever the current follow state.
            updateRelation(userInfo, 2)
        }

        override fun onShareClick(item: PostInfo) {
            // Calls deletePost and reports through PostShared events.
            PostDetailRepository.deletePost(item.postId)
                .subscribeOn(Schedulers.io())
                .compose(untilCleared())
                .doOnSubscribe { d -> onDeleteStart(this@PostOptionsViewModel, item, d) }
                .doOnNext { w -> onDeleteSuccess(this@PostOptionsViewModel, item, w) }
                .doOnError { r -> onDeleteError(this@PostOptionsViewModel, item, r) }
                .subscribe()
        }

        override fun onPinClick(item: PostInfo) {
            sendLike(item, 2)
        }

        override fun onDeleteClick(item: PostInfo) {
            deleteItem(item)
        }
    }

    val actions: PostListRequests = object : PostListRequests {
        // Each call returns the same subject, so all callers share one event stream and no list is
        // fetched here.
        override fun loadPostList(): Observable<PostEvent> {
            return stateSubject
        }
    }

    /**
     * Reports through PostPinned events. Unlike the other requests, this chain does not pass
     * through untilCleared().
     */
    private fun sendLike(item: PostInfo, actionIsPin: Int) {
        emitState(PostEvent.PostPinned(item, ToastEvent.Empty))
        detailApi.pinPost(item.postId, actionIsPin)
            .subscribeOn(Schedulers.io())
            .doOnNext { onDetailLikeSuccess(this, item, it) }
            .doOnError { err -> onDetailLikeError(this, item, err) }
            .subscribe()
    }

    private fun emitState(state: PostEvent) {
        stateSubject.onNext(state)
    }

    private fun deleteItem(item: PostInfo) {
        // A post without an id is skipped with no event. Blocking emits only the success event,
        // with no start or error event.
        val postId = item.postId ?: return
        BlockedPostRepository.blockPost(postId)
            .doOnNext { onDeleteItemSuccess(this, item, it) }
            .subscribe()
    }

    private fun toggleFollow(userInfo: UserInfo) {
        // A user without an id is ignored silently. blockUser always gets 1, and results come as
        // UserClicked events.
        val targetId = userInfo.userId ?: return
        RelationManager.blockUser(targetId, 1)
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .doOnSubscribe { onToggleFollowNotify(this, userInfo, it) }
            .doOnNext { onToggleFollowSuccess(userInfo, this, it) }
            .doOnError { err -> onToggleFollowError(this, userInfo, err) }
            .subscribe()
    }

    private fun updateRelation(userInfo: UserInfo, action: Int) {
        // Reports through UserSelected events and also moves followRequestState from 1 (started)
        // to 2 (done) or 0 (failed).
        val targetId = userInfo.userId ?: return
        RelationManager.followUser(targetId, action)
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .doOnSubscribe { onToggleFollowStart(userInfo, this, it) }
            .doOnNext { onRelationUpdated(userInfo, action, this, it) }
            .doOnError { err -> onRelationError(userInfo, this, err) }
            .subscribe()
    }

    /**
     * These handlers take the view model as a parameter. As members of a companion inside the
     * class, they can still call its private emitState.
     */
    companion object {
        private fun onToggleFollowError(viewModel: PostOptionsViewModel, userInfo: UserInfo, e: Throwable) {
            val errorMessage = BillingErrorMessages.getDescription(e)
            viewModel.emitState(PostEvent.UserClicked(userInfo, ToastEvent.Error(errorMessage, e)))
        }

        private fun onToggleFollowStart(userInfo: UserInfo, viewModel: PostOptionsViewModel, subscription: Disposable) {
            // followRequestState is set to 1 only if the subscription is still live when it
            // starts.
            if (!subscription.isDisposed) {
                userInfo.followRequestState = 1
                viewModel.emitState(PostEvent.UserSelected(userInfo, ToastEvent.Empty))
            }
        }

        private fun onRelationUpdated(userInfo: UserInfo, action: Int, viewModel: PostOptionsViewModel, result: Any) {
            // Action 1 gives isFollow 1, and any other action gives 0.
            userInfo.isFollow = if (action == 1) 1 else 0
            userInfo.followRequestState = 2
            viewModel.emitState(PostEvent.UserSelected(userInfo, ToastEvent.Dismissed))
        }

        private fun onRelationError(userInfo: UserInfo, viewModel: PostOptionsViewModel, e: Throwable) {
            // isFollow keeps its value, since it changes only on success.
            userInfo.followRequestState = 0
            val error = BillingErrorMessages.getDescription(e)
            viewModel.emitState(PostEvent.UserSelected(userInfo, ToastEvent.Error(error, e)))
        }

        private fun onDetailLikeSuccess(viewModel: PostOptionsViewModel, item: PostInfo, result: Any) {
            viewModel.emitState(PostEvent.PostPinned(item, ToastEvent.Dismissed))
        }

        private fun onDetailLikeError(viewModel: PostOptionsViewModel, item: PostInfo, e: Throwable) {
            val error = BillingErrorMessages.getDescription(e)
            viewModel.emitState(PostEvent.PostPinned(item, ToastEvent.Error(error, e)))
        }

        private fun onDeleteStart(viewModel: PostOptionsViewModel, item: PostInfo, subscription: Disposable) {
            viewModel.emitState(PostEvent.PostShared(item, ToastEvent.Empty))
        }

        private fun onDeleteSuccess(viewModel: PostOptionsViewModel, item: PostInfo, w: Any) {
            viewModel.emitState(PostEvent.PostShared(item, ToastEvent.Dismissed))
        }

        private fun onDeleteError(viewModel: PostOptionsViewModel, item: PostInfo, r: Throwable) {
            LogUtils.e(r)
            val error = BillingErrorMessages.getDescription(r)
            viewModel.emitState(PostEvent.PostShared(item, ToastEvent.Error(error, r)))
        }

        private fun onDeleteItemSuccess(viewModel: PostOptionsViewModel, item: PostInfo, result: Any) {
            viewModel.emitState(PostEvent.PostDeleted(item, ToastEvent.Dismissed))
        }

        private fun onToggleFollowNotify(viewModel: PostOptionsViewModel, userInfo: UserInfo, subscription: Disposable) {
            viewModel.emitState(PostEvent.UserClicked(userInfo, ToastEvent.Empty))
        }

        private fun onToggleFollowSuccess(userInfo: UserInfo, viewModel: PostOptionsViewModel, result: Any) {
            // Clears the follow flag whatever it was before, because this path runs after
            // blockUser succeeds.
            userInfo.isFollow = 0
            viewModel.emitState(PostEvent.UserClicked(userInfo, ToastEvent.Dismissed))
        }
    }

    class PostOptionsViewModelFactory : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always returns a new PostOptionsViewModel. The cast is unchecked,
         * so a request for another type fails only where the result is used as that type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PostOptionsViewModel() as T
        }
    }
}
