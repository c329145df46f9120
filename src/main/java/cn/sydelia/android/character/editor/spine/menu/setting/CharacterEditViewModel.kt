/*
 * Holds one character for editing and publishes its parsed attribute and its name through
 * BehaviorSubjects, so a late subscriber still gets the latest value. The attribute is parsed on
 * the computation scheduler and may arrive after construction; the name is published at once.
 * Nickname edits are only stored and republished until observeSettingClicks writes them onto
 * character and sends the edit request on the io scheduler.
 */
package cn.sydelia.android.character.editor.spine.menu.setting

import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult
import cn.sydelia.android.character.select.data.CharacterInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.process.StateChecks

/**
 * Holds the character being edited and publishes its parsed attribute and its name.
 */
class CharacterEditViewModel(val character: CharacterInfo) : SettingMenuContract {


    /**
     * Null until onSettingChanged runs, in which case observeSettingClicks leaves character.name
     * unchanged.
     */
    private var pendingName: String? = null

    private val apiRepo: SpineCharacterRepository = SpineCharacterRepository()

    val attributeSubject: BehaviorSubject<CharacterAttribute> = BehaviorSubject.create()
    val nameSubject = BehaviorSubject.create<String>()


    init {
        // A null attribute is passed on as "", and parseAttribute falls back to createDefault
        // whenever parse yields null, so every subscriber receives some attribute.
        Observable
            .just(character.attribute ?: "")
            .map { parseAttribute(it) }
            .subscribeOn(Schedulers.computation())
            .doOnNext { emitAttribute(it) }
            .subscribe()
        nameSubject.onNext(character.name ?: "")
    }

    private fun parseAttribute(attribute: String) = CharacterAttribute.parse(attribute) ?: CharacterAttribute.createDefault()
    private fun emitAttribute(attribute: CharacterAttribute) {
        attributeSubject.onNext(attribute)
    }


    override fun observeSettingClicks(): Observable<SpDiyResult> {
        // A characterId that is null, empty or "0" skips the request entirely, and the subscriber
        // gets an IllegalStateException instead.
        return if (!character.characterId.isNullOrEmpty() && character.characterId != "0") {
            // This changes the shared character before the request runs, so the new name stays on
            // it even if the request fails.
            pendingName?.let {
                character.name = it
            }
            apiRepo.editSpineCharacter(
                character.characterId,
                character.name,
                character.sex,
                character.titleThumb,
                null,
                character.avatar,
                character.attribute,
                StateChecks.isOne(character.isAVA),
                ""
            )
                .subscribeOn(Schedulers.io())
        } else {
            Observable.error(IllegalStateException())
        }

    }

    /**
     * The nickname is not sent here; it waits for the next observeSettingClicks.
     */
    override fun onSettingChanged(nickname: String) {
        pendingName = nickname
        nameSubject.onNext(nickname)
    }
}
