package com.valtevex.avacut.account.mine

import app.character.like.AvaAttributeItem
import app.character.like.LikedCharacter
import com.valtevex.avacut.account.data.UserProfile
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import feedback.LoadingState
import io.reactivex.Observable

/**
 * The streams of the user space screen (AvaProfileViewModel's output).
 */
interface PostVideoDelegate {
    fun loginResult(): Observable<Boolean>
    fun profile(): Observable<UserProfile>
    fun avaDataLoaded(): Observable<LikedCharacter>
    fun profileStatus(): Observable<PageRequestStatus>
    fun otherAttributes(): Observable<List<AvaAttributeItem>>
    fun avaList(): Observable<Pair<List<LikedCharacter>, Int>>
    fun relationLoadingState(): Observable<LoadingState>
    fun feedbackState(): Observable<Boolean>
    fun likeState(): Observable<Boolean>
    fun basicAttributes(): Observable<List<AvaAttributeItem>>
    fun avaListStatus(): Observable<PageRequestStatus>
    fun likeEnabled(): Observable<Boolean>
    fun refreshEvent(): Observable<Unit>
    fun likeSuccess(): Observable<Boolean>
    fun talviRix(): Observable<LikedCharacter>
}
