/*
 * Edits a character's profile attributes. At creation it reads the character from SavedStateHandle
 * on an io thread, parses the character's attribute JSON into attributeValues, and loads the asset
 * profile.json. Each field is indexed in fieldMap by id, the fields are filled, and the profile
 * and its first classify are emitted. updateAttribute writes each edit both into the field and
 * into attributeValues, grouped by classify id. Each value pushed into shareSubject checks
 * required fields, writes attributeValues back into the character and saves through settingMenu;
 * the saved character is emitted only when the pushed value is true.
 */
package com.valtevex.avacut.character.profile

import androidx.lifecycle.SavedStateHandle
import errors.BillingErrorMessages
import exception.ResourceException
import app.process.StateChecks
import app.util.AppContext
import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult
import cn.sydelia.android.character.editor.spine.menu.setting.CharacterEditViewModel
import cn.sydelia.android.character.editor.spine.menu.setting.SettingMenuContract
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.google.gson.JsonObject
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import json.util.JsonUtils
import java.io.InputStreamReader

class AttributeViewModel(private val stateHandle: SavedStateHandle) : SubjectViewModel() {
    /**
     * Reads "showShare" from the saved state and returns true when the key is absent.
     */
    fun isShareShown(): Boolean = stateHandle.get("showShare") ?: true

    /**
     * Like showShare, this starts a full validate-and-save. The false value only stops
     * savedCharacter from being emitted.
     */
    fun hideShare() {
        shareSubject.onNext(false)
    }

    fun showShare() {
        shareSubject.onNext(true)
    }

    /**
     * When parsing succeeds, pairs every field with its classify in fieldMap. A null id is stored
     * under "", and a repeated id keeps the pair that appears last.
     */
    fun loadProfileConfig(): ProfileAttributeData? {
        return AppContext.getApplication().assets
            .open("ava/profile.json")
            .let {
                InputStreamReader(it, Charsets.UTF_8)
            }
            .let { JsonUtils.fromJsonReader(it, ProfileAttributeData::class.java) }
            ?.apply {
                attributes?.asSequence()
                    ?.flatMap { classify -> classify.fields?.asSequence()?.map { classify to it } ?: emptySequence() }
                    ?.forEach { (classify, field) -> fieldMap[field.attributeId.orEmpty()] = classify to field }
            }
    }

    fun selectClassify(classify: AttributeClassify) {
        selectedClassifySubject.onNext(classify)
    }

    fun updateAttribute(id: String, content: String) {
        // This is forwarded before the fieldMap lookup, so it happens even when no nickname field
        // exists.
        if (id == "nickname") {
            settingMenu?.onSettingChanged(content)
        }
        val field = fieldMap[id]
        if (field == null) {
            LogUtils.e("没有找到字段: $id")
            return
        }
        val (classify, targetField) = field
        targetField.value = content
        val key = classify.id
        // Creates each classify group when first needed. For example, updating "gender" to "Male"
        // in a classify with id "basic" gives {"basic":{"gender":"Male"}}.
        var classifyObject = attributeValues.getAsJsonObject(key)
        if (classifyObject == null) {
            classifyObject = JsonObject()
            attributeValues.add(key, classifyObject)
        }
        classifyObject.addProperty(id, content)
        // 刷新显示
        selectedClassifySubject.value?.let {
            // Re-emits the same classify so that observers of fields rebuild with the new value.
            selectedClassifySubject.onNext(it)
        }
    }

    fun fillFromCharacter(character: CharacterInfo) {
        val defaultGender = when (character.sex) {
            0 -> "Female"
            1 -> "Male"
            else -> null
        }
        // Matches stored entries to fields by name only, ignoring which classify group holds them.
        // Names with no field are skipped.
        attributeValues.entrySet().forEach { (_, value) ->
            value.asJsonObject?.entrySet()?.forEach { (name, subvalue) ->
                fieldMap[name]?.second?.let {
                    it.value = subvalue?.asString
                }
            }
        }
        // 如果没有值，使用默认性别
        val gender = fieldMap["gender"]?.second?.value
        // For example, sex 1 with no stored gender sets "Male". This goes through updateAttribute,
        // so the default is also written into attributeValues.
        if (gender.isNullOrEmpty() && !defaultGender.isNullOrEmpty()) {
            updateAttribute("gender", defaultGender)
        }
        // Always replaces nickname with the character's name. This is not written into
        // attributeValues.
        fieldMap["nickname"]?.second?.let {
            it.value = character.name
        }
    }

    /**
     * Stays null until the io work in init has run. A share request before then ends without
     * saving.
     */
    private var settingMenu: SettingMenuContract? = null
    var character: CharacterInfo? = null
        private set
    val sex: Int
        get() = character?.sex ?: -1

    private val profileDataSubject = BehaviorSubject.create<ProfileAttributeData>()
    private val selectedClassifySubject = BehaviorSubject.create<AttributeClassify>()

    private val fieldMap = mutableMapOf<String, Pair<AttributeClassify, AttributeField>>()
    /**
     * Maps classify id to an object of field id to string. It is replaced in init and serialized
     * into the character on each save.
     */
    private var attributeValues = JsonObject()

    private val shareSubject = PublishSubject.create<Boolean>()
    private val loadingStateSubject = PublishSubject.create<ToastEvent>()
    private val requiredErrorSubject = PublishSubject.create<Boolean>()
    private val savedCharacterSubject = PublishSubject.create<CharacterInfo>()

    val requiredError: Observable<Boolean>
        get() = requiredErrorSubject

    val savedCharacter: Observable<CharacterInfo>
        get() = savedCharacterSubject

    init {
        // The steps must run in order. attributeValues has to be set, and fieldMap filled by
        // loadProfileConfig, before fillFromCharacter can copy values. Missing extra_data or
        // profile data throws ResourceException inside map.
        Observable.just(stateHandle)
            .map { handle ->
                val character =
                    handle.get<CharacterInfo>("extra_data") ?: throw ResourceException(R.string.data_parse_error)
                this@AttributeViewModel.character = character
                attributeValues =
                    runCatching { character.attribute?.let { JsonUtils.fromJsonString(it, JsonObject::class.java) } }.getOrNull()
                        ?: JsonObject()
                settingMenu = CharacterEditViewModel(character)
                val profile = loadProfileConfig() ?: throw ResourceException(R.string.data_parse_error)
                fillFromCharacter(character)
                profileDataSubject.onNext(profile)
                val classify = profile.attributes.firstOrNull()
                if (classify != null) {
                    selectedClassifySubject.onNext(classify)
                }
            }
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .subscribe()
        // Each share request runs one validate-and-save pass. The flatMap lets the outer stream
        // keep running after a request ends empty.
        shareSubject.flatMap { shouldShare ->
            val settingMenu = settingMenu ?: return@flatMap Observable.empty<SpDiyResult>()
            // 为空检测
            profileDataSubject.value
                ?.attributes
                ?.forEach { classify ->
                    val emptyFields = classify.fields?.filter {
                        it.required && it.value.isNullOrEmpty()
                    }
                    // The first classify with an empty required field is selected and reported,
                    // and this request stops without saving. Later classifies are not checked.
                    if (!emptyFields.isNullOrEmpty()) {
                        ToastUtils.show("Please enter the required fields.")
                        // 选择有漏填字段的类别
                        selectedClassifySubject.onNext(classify)
                        requiredErrorSubject.onNext(true)
                        return@flatMap Observable.empty<SpDiyResult>()
                    }
                }
            loadingStateSubject.onNext(ToastEvent.Empty)
            // The attribute JSON is written into the character before settingMenu's save stream is
            // subscribed.
            character?.setAttribute(attributeValues.toString())
            settingMenu.observeSettingClicks()
                .flatMap { result ->
                    val character = character
                    // For AVA characters, the character data is fetched again after saving, and
                    // the original result is passed on.
                    if (character != null && StateChecks.isOne(character.isAVA)) {
                        AvaManager.fetchMyCharacter()
                            .map { result }
                    } else {
                        Observable.just(result)
                    }
                }.doOnNext {
                    loadingStateSubject.onNext(ToastEvent.Dismissed)
                    if (shouldShare) {
                        character?.let { savedCharacterSubject.onNext(it) }
                    }
                }
                .onErrorResumeNext { error: Throwable ->
                    loadingStateSubject.onNext(ToastEvent.Error(BillingErrorMessages.getDescription(error)))
                    Observable.empty<SpDiyResult>()
                }
        }.compose(untilCleared()).subscribe()
    }

    val attributes: Observable<List<AttributeClassify>?>
        get() = profileDataSubject.map { profile -> profile.attributes }

    /**
     * Emits an empty list when the selected classify has no fields.
     */
    val fields: Observable<List<AttributeField>>
        get() = selectedClassifySubject.map { classify ->
            classify.fields ?: emptyList()
        }

    val selectedClassify: Observable<AttributeClassify>
        get() = selectedClassifySubject

    val loadingState: Observable<ToastEvent>
        get() = loadingStateSubject
}
