/*
 * Stores blocked posts in the Room database and reports whether a post is blocked, always under
 * userId "0". Blocking is a deferred Observable that runs on the io scheduler and refreshes
 * PostModel after the insert. The check runs synchronously on the caller's thread.
 */
package com.valtevex.avacut.square.post.list.api

import model.PostModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object BlockedPostRepository {

    fun blockPost(postId: String): Observable<Unit> {
        return Observable.just(Unit)
                .map {
                    val blockPostDao: BlockPostDao = BlockPostDb.instance.blockedPostDao()
                    blockPostDao.insert(BlockedPost(userId = "0", postId = postId))
                    PostModel.refresh()
                }
                .onErrorReturn {
                    LogUtils.e(it)
                }
                .subscribeOn(Schedulers.io())
    }

    fun isPostBlocked(postId: String): Boolean {
        return try {
            val blockPostDao: BlockPostDao = BlockPostDb.instance.blockedPostDao()
            blockPostDao.countBlockedPost("0", postId) > 0
        } catch (e: Throwable) {
            LogUtils.e(e)
            false
        }

    }
}
