/*
 * Saves folded post ids to the database and reads them back to mark posts. saveFoldStateAsync is
 * cold: nothing is written until someone subscribes, and the insert then runs on the io scheduler.
 * applyFoldStates runs on the caller's thread.
 */
package com.valtevex.avacut.square.post.db

import app.process.StateChecks
import com.valtevex.avacut.square.post.PostInfo
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object PostFoldRepository {
    fun saveFoldStateAsync(postId: String) = Observable
            .just(postId)
            .doOnNext {
                insertFoldState(it)
            }.doOnError {
                logError(it)
            }
            .subscribeOn(Schedulers.io())

    private fun insertFoldState(postId: String) {
        // Only the id is passed, so the stored foldState is the default of 1.
        PostDb.instance.postFoldDao.insertFoldState(PostFoldEntity(postId))
    }

    private fun logError(error: Throwable) {
        LogUtils.e(error)
    }

    fun applyFoldStates(list: Collection<PostInfo>) {
        try {
            val foldedPostIds = PostDb.instance.postFoldDao.getFoldedPostIds()
            val toDeleteIds = mutableSetOf<String>()
            list.forEach {
                // Only top posts get selected set, to true when their id was folded; any Throwable
                // ends the pass early.
                if (StateChecks.isOne(it.isTop)) {
                    it.selected = foldedPostIds.contains(it.postId)
                } else {
                    if (foldedPostIds.contains(it.postId)) {
                        toDeleteIds.add(it.postId)
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }
}
