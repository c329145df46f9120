/*
 * Wraps the relation API's block and follow calls and broadcasts each result to subscribers of
 * getChanges, so other code can react to relation changes. The subject is a PublishSubject, so a
 * subscriber sees only changes made after it subscribes. No change is emitted unless the
 * Observable returned by blockUser or followUser is itself subscribed.
 */
package com.valtevex.avacut.relation

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.api.ApiProvider

object RelationManager {
    val api: RelationApi by lazy {
        ApiProvider.getApi(RelationApi::class.java)
    }

    private val changes = PublishSubject.create<RelationChange>()

    fun getChanges(): Observable<RelationChange> = changes

    fun blockUser(userId: String, isBlock: Int): Observable<*> {
        // One change is emitted for each item the API emits; it carries the isBlock and userId
        // passed in, not the response content.
        return api.blockUser(userId, isBlock).doOnNext {
            emitBlockChange(isBlock, userId, it)
        }
    }

    fun followUser(userId: String, isFollow: Int): Observable<*> {
        return api.followUser(userId, isFollow).doOnNext {
            emitFollowChange(isFollow, userId, it)
        }
    }


    private fun emitBlockChange(isBlock: Int, userId: String, any: Any) {
        changes.onNext(RelationChange.BlockChange(isBlock, userId))
    }

    private fun emitFollowChange(isFollow: Int, userId: String, any: Any) {
        changes.onNext(RelationChange.FollowChange(isFollow, userId))
    }

    sealed class RelationChange(private val userId: String, private val type: Int) {
        fun getType() = type
        fun getUserId() = userId
        class FollowChange(type: Int, userId: String): RelationChange(userId, type)
        class BlockChange(type: Int, userId: String): RelationChange(userId, type)
    }
}
