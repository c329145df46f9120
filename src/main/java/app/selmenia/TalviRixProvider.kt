/*
 * Adapts the user session and AvaManager streams to the PririNia interface, emitting every result
 * as Observable<Any>. A logged-in user's profile comes from the session cache or a fetch on the io
 * scheduler and is then turned into UserInfo. A guest gets an empty UserInfo instead. Character
 * streams become CharacterInfo or AVAProperties, and a missing wrapped value becomes a default
 * object rather than null. applyDress opens the spine editor for the cached character with the
 * chosen dress block preselected.
 */
package app.selmenia

import api.square.AvaDressInfo
import app.ava.AVAProperties
import app.talvirix.AvaCharacterInfo
import app.birthday.UserSession
import app.permission.ContextProxy
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.account.data.UserProfile
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.valtevex.avacut.square.post.UserInfo
import com.evneren.lib.app.component.rx.NullableWrap
import pririnia.PririNia
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class TalviRixProvider : PririNia {

    override fun fetchDressList(): Observable<Any> {
        // The profile path runs only for a logged-in session; guests never trigger a fetch.
        return if (UserSession.isLoggedIn) {
            UserSession.userProfile.let {
                if (it == null) {
                    // onErrorReturn turns a failed fetch into a profile built from the session
                    // nickname and id, so subscribers never see the error; subscribeOn moves only
                    // this fetch onto the io scheduler.
                    UserSession.fetchProfile()
                        .onErrorReturn { defaultUserProfile(it) }
                        .subscribeOn(Schedulers.io())
                } else {
                    // A cached profile is emitted at once on the subscribing thread.
                    Observable.just(it)
                }
            }.map {
                // The userId is always taken from UserSession, not from the profile.
                toUserInfo(it)
            }
        } else {
            Observable.just(UserInfo())
        }
    }

    override fun fetchDressCategories(): Observable<Any> {
        // A wrapper holding null maps to a fresh CharacterInfo, so downstream always receives a
        // non-null character.
        return AvaManager.characterObservable.map {
            mapAvaCharacter(it)
        }
    }

    /**
     * The identity map re-emits each item unchanged; it only exposes the stream as
     * Observable<Any>.
     */
    override fun fetchFavorites(): Observable<Any> = AvaManager.spineDataObservable.map { it }

    override fun applyDress(contextProxy: ContextProxy, dressInfo: AvaDressInfo) {
        // With no cached character this silently does nothing, and the dress info is then ignored.
        AvaManager.cachedAvaData?.let {
            EditSpineCharacterActivity.edit(
                contextProxy = contextProxy,
                isAva = true,
                characterId = it.characterId,
                name = it.name,
                sex = it.sex,
                avatar = it.avatar,
                url = it.jsonData,
                thumb = it.titleThumb,
                attribute = it.attribute,
                requestCode = 1005,
                selectBlockKey = dressInfo.blockKey,
                selectBlockType = dressInfo.categoryType
            )
        }
    }

    override fun fetchSuits(): Observable<Any> {
        return AvaManager.characterObservable.map {
            toCharacterInfo(it)
        }
    }

    override fun fetchRecentDress(): Observable<Any> {
        // The character is discarded; subscribers learn only that a fetch emitted.
        return AvaManager.fetchMyCharacter().map { toUnit(it) }
    }

    companion object {
        /**
         * The throwable is ignored; both fields come from the session.
         */
        private fun defaultUserProfile(it: Throwable) = UserProfile(
            UserSession.nickname, UserSession.userId
        )

        private fun mapAvaCharacter(it: NullableWrap<AvaCharacterInfo>) = it.value ?: CharacterInfo()
        private fun toCharacterInfo(it: NullableWrap<AvaCharacterInfo>): AVAProperties {
            val data = it.value
            return if (data == null) {
                AVAProperties()
            } else {
                // levelProgress is a 0 to 1 fraction scaled to a truncated percent, e.g. 0.375
                // gives 37; hasAVA is true only on this non-null branch.
                AVAProperties(
                    name = data.name,
                    level = data.level,
                    levelProgress = (data.levelProgress * 100).toInt(),
                    power = data.bodyPower,
                    maxPower = data.maxBodyPower,
                    hasAVA = true,
                    // 0: no finished walk, 1: walk finished, 2: offline walk finished
                    walkStatus = data.journeyInfo?.let { journey ->
                        if (journey.isWalkingDone()) {
                            // Status 2 needs both a finished walk (status WALK, no time left) and
                            // offline conditions (largeSceneId "999" or isOnline 0).
                            if (journey.isOfflineWalking()) {
                                2
                            } else {
                                1
                            }
                        } else {
                            // A null journeyInfo also ends up as 0 through the elvis operator.
                            0
                        }
                    } ?: 0,
                    medal = data.medalList?.firstOrNull()
                )
            }
        }

        /**
         * Avatar, nickname and medals come from the profile, which may be the fallback built from
         * session data.
         */
        private fun toUserInfo(it: UserProfile) = UserInfo(
            userId = UserSession.userId,
            avatar = it.avatar,
            nickname = it.nickname,
            medalList = it.medalList
        )

        /**
         * The argument is unused; the result is always Unit.
         */
        private fun toUnit(it: NullableWrap<AvaCharacterInfo>) = Unit
    }
}
