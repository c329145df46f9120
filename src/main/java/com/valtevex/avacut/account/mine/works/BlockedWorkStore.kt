/*
 * Keeps a block list of video ids in a hidden file under the app's base directory, one id per
 * line. It removes blocked works from a list on the io scheduler.
 */
package com.valtevex.avacut.account.mine.works

import app.video.api.VideoWorkInfo
import com.evneren.lib.app.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

object BlockedWorkStore {

    private val blockedWorksFile: File by lazy {
        FileUtils.createChildFile(FileUtils.getBaseDir(), ".blk_works")
    }

    fun blockWork(id: String) {
        // Concurrent appends are serialized on the file object.
        synchronized(blockedWorksFile) {
            blockedWorksFile.appendText("$id\n")
        }
    }

    fun filterBlockedAsync(works: List<VideoWorkInfo>): Observable<List<VideoWorkInfo>> {
        return Observable.just(works)
            .map<List<VideoWorkInfo>> { list ->
                val blockedIds = blockedWorksFile.readLines().toSet()
                // Keeps the input order of the works; ids in the file go into a set, so duplicate
                // lines do no harm.
                val r = ArrayList<VideoWorkInfo>()
                list.forEach {
                    // A work is dropped when its videoId matches any line in the file.
                    if (!blockedIds.contains(it.videoId)) {
                        r.add(it)
                    }
                }
                r
            }
            // An unreadable or missing block list leaves the works unfiltered
            .onErrorReturn { works }
            .subscribeOn(Schedulers.io())
    }
}
