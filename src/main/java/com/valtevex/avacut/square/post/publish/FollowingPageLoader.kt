/*
 * Loads pages for the following picker: page 1 or lower fetches every followed user matching the
 * activity's current keyword on the io scheduler, sorted by nickname.
 */
package com.valtevex.avacut.square.post.publish

import app.api.ApiProvider
import service.PostApi
import com.valtevex.avacut.relation.data.RelationUserInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

internal class FollowingPageLoader(
    private val activity: SelectFollowingActivity
) : (Int) -> Observable<List<RelationUserInfo>> {
    override fun invoke(page: Int): Observable<List<RelationUserInfo>> {
        // the whole list is loaded with the first page, later pages are empty
        return if (page > 1) {
            Observable.just(emptyList())
        } else {
            ApiProvider.getApi(PostApi::class.java)
                .searchFollowing(activity.keyword)
                .sortByName()
                .subscribeOn(Schedulers.io())
        }
    }

    private fun Observable<List<RelationUserInfo>>.sortByName(): Observable<List<RelationUserInfo>> {
        return map {
            // Names are lowercased with Locale.ROOT so "bob" sorts before "Carl"; compareValues
            // puts null nicknames first.
            it.sortedWith(Comparator { o1, o2 ->
                val name1 = o1.nickname?.lowercase(Locale.ROOT)
                val name2 = o2.nickname?.lowercase(Locale.ROOT)
                compareValues(name1, name2)
            })
        }
    }
}
