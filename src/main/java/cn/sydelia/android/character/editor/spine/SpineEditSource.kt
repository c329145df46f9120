/*
 * Builds the editor's SpineEditViewModel from a SavedStateHandle through one of four sources
 * picked by Factory.create. Each source fills the view model from its input: a draft, a stored
 * character, a downloaded character or a body template. It then loads the base part's package
 * bundle and character bodies through SpineCharacterRepository and hands both to resetBodies
 * before emitting. The work inside each chain runs only on subscription. A missing extra, a thrown
 * exception or a failed load reaches the subscriber as onError.
 */
package cn.sydelia.android.character.editor.spine

import androidx.lifecycle.SavedStateHandle
import exception.ResourceException
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import cn.sydelia.android.character.editor.spine.data.EditSpineDraftData
import cn.sydelia.android.character.editor.spine.data.SpineEditViewModel
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.factory.SpineCharacterJsonCodec
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import json.util.JsonUtils
import java.io.File

/**
 * Callers subscribe to load() and receive the filled view model; no source caches its result, so
 * each subscription repeats the loads.
 */
interface SpineEditSource {

  fun load(): Observable<SpineEditViewModel>

  companion object Factory {

    // Mode 4 wins over everything, then a draft, then the character id. For example, a mode other
    // than 4, no draft, an empty id and isPreset false gives TemplateSource. A preset with an
    // empty id still goes to CharacterSource, with a null or empty id.
    fun create(bundle: SavedStateHandle): SpineEditSource {
      val characterId = bundle.get<String>("extra_character_id")
      val isPreset = bundle.get<Boolean>("extra_is_preset") ?: false
      val mode = bundle.get<Int>("extra_mode")
      return if (mode == 4) {
        ExistingDataSource(bundle)
      } else {
        val draft = bundle.get<EditSpineDraftData>("EXTRA_DRAFT_DATA")
        if (draft != null) {
          return DraftSource(bundle, draft)
        }
        if (characterId.isNullOrEmpty()) {
          if (isPreset) {
            CharacterSource(characterId, bundle)
          } else {
            TemplateSource(bundle)
          }
        } else {
          CharacterSource(characterId, bundle)
        }
      }
    }
  }

  /**
   * Restores an editing session from a saved draft; the draft must point to a readable spine JSON
   * file for the load to succeed.
   */
  class DraftSource(val handle: SavedStateHandle, val draftData: EditSpineDraftData) :
      SpineEditSource {
    override fun load(): Observable<SpineEditViewModel> {
      // The draft's mode and action event are written into the handle before the view model is
      // built from that same handle.
      return Observable.just(handle)
          .map { stateHandle ->
            stateHandle.run {
              set("extra_mode", draftData.editMode)
              set("EXTRA_ACTION_EVENT", draftData.actionEvent)
            }
            SpineEditViewModel(stateHandle).also { editData ->
              editData.editing = true
              editData.changed = draftData.isAVA
              // Draft fields are copied as they stand under the view model's names, with null
              // strings turned into empty ones.
              editData.currentCategoryId = draftData.characterId.orEmpty()
              editData.tabIndex = draftData.sex
              editData.templateId = draftData.dataUrl.orEmpty()
              editData.hint = draftData.avatar.orEmpty()
              editData.filterText = draftData.titleThumb.orEmpty()
              editData.searchText = draftData.nickname.orEmpty()
              editData.lockTip = draftData.attribute.orEmpty()
              editData.selectedPartId = draftData.templateId.orEmpty()
              editData.lockTip = draftData.attribute.orEmpty()
              // The character stays null when the draft has no JSON file path.
              editData.character = draftData.spineJsonFile?.let { jsonFile ->
                SpineCharacterJsonCodec.readSpineCharacter(File(jsonFile))
              }?.let { SpineCharacterNode(it) }
              editData.draftData = draftData
            }
          }
          .flatMap { editData ->
            val repository = SpineCharacterRepository()
            // A null character throws here, and RxJava routes the exception to onError.
            val character = editData.character!!
            val partId = character.basePart.id
            val version = character.basePart.version
            // Both loads must succeed; if either fails, the whole load fails.
            repository.loadPackageBundle(partId, version)
                .zipWith(
                    repository.loadCharacterBodies(partId, version),
                    { list, bodyTemplate -> list to bodyTemplate }
                )
                .map {
                  // The package bundle is passed first and the bodies second, the same order used
                  // by every source.
                  editData.resetBodies(it.first, it.second)
                  editData
                }
          }
          .doOnNext { editData ->
            LogUtils.d("editData.actionEvent=${editData.actionEvent}")
            // This runs only after the bodies are reset, so the character switches to the event
            // action with its data in place.
            val actionEvent = editData.actionEvent
            if (actionEvent != null) {
              editData.character?.changeToEventAction(actionEvent)
            }
          }
    }
  }

  /**
   * Edits a SpineCharacter passed in whole under "extra_data". The view model is marked locked.
   */
  class ExistingDataSource(val handle: SavedStateHandle) : SpineEditSource {
    override fun load(): Observable<SpineEditViewModel> {
      return Observable.just(handle)
          .flatMap {
            // A missing character becomes a ResourceException, which flatMap delivers as onError.
            val character = it.get<SpineCharacter>("extra_data")
                ?: throw ResourceException(R.string.global_error_data_parse_fail)
            // This emits the character paired with a dirty flag, which is destructured in the next
            // step.
            SpineCharacterHelper.checkTemplateUpdate(character)
          }
          .flatMap {
            val (character, dirty) = it
            val repository = SpineCharacterRepository()
            SpineEditViewModel(handle).apply {
              this.dirty = dirty
              locked = true
            }.let { editData ->
              val partId = character.basePart.id
              val version = character.basePart.version
              // The selected part is set before the loads start, while the character is only
              // attached after both loads succeed.
              editData.selectedPartId = partId
              repository.loadPackageBundle(partId, version)
                  .zipWith(
                      repository.loadCharacterBodies(partId, version),
                      { list, bodyTemplate -> list to bodyTemplate }
                  )
                  .map { pair ->
                    editData.character = SpineCharacterNode(character)
                    editData.resetBodies(pair.first, pair.second)
                    editData
                  }
            }
          }
    }
  }

  /**
   * Downloads a character by id and url taken from the handle extras, then applies its pending
   * action event when needed.
   */
  class CharacterSource(val characterId: String?, val bundle: SavedStateHandle) :
      SpineEditSource {

    override fun load(): Observable<SpineEditViewModel> {
      return Observable.just(bundle)
          .map {
            SpineEditViewModel(it).apply {
              changed = it.get<Boolean>("EXTRA_IS_AVA") ?: false
              currentCategoryId = characterId.orEmpty()
              tabIndex = it.get<Int>("extra_sex") ?: 0
              templateId = it.get<String>("extra_url").orEmpty()
              hint = it.get<String>("extra_avatar").orEmpty()
              filterText = it.get<String>("extra_thumb").orEmpty()
              searchText = it.get<String>("extra_name").orEmpty()
              // A missing attribute falls back to the JSON of the default CharacterAttribute.
              lockTip = it.get<String>("extra_character_attribute")
                  ?: JsonUtils.toJson(CharacterAttribute.createDefault())
            }
          }
          .flatMap { editData ->
            val repository = SpineCharacterRepository()
            // This uses the id and url just stored on the view model, so the map above must run
            // first.
            SpineCharacterHelper.downloadSpineCharacter(
                editData.currentCategoryId, editData.templateId
            ).flatMap {
              val (character, dirty) = it
              editData.dirty = dirty
              val partId = character.basePart.id
              val version = character.basePart.version
              editData.selectedPartId = partId
              repository.loadPackageBundle(partId, version)
                  .zipWith(
                      repository.loadCharacterBodies(partId, version),
                      { list, bodyTemplate -> list to bodyTemplate }
                  )
                  .map { pair ->
                    editData.character = character
                    editData.resetBodies(pair.first, pair.second)
                    editData
                  }
                  .flatMap {
                    val editBody = editData.currentBody
                    // The view model's action event is matched against the character's
                    // eventActions by their event field. The result is null if either is missing
                    // or nothing matches.
                    val event = editData.actionEvent?.let {
                      character.character.eventActions?.firstOrNull { event -> event.event == it }
                    }
                    // The event is re-applied only to a dirty character that has a current body.
                    // loadAll finishes before updateActionEvent runs, and the view model is
                    // emitted only after that update.
                    if (editData.dirty && event != null && editBody != null) {
                      editBody.loadAll().flatMap {
                        SpineCharacterHelper.updateActionEvent(
                            it, character.character, event, true
                        )
                      }.map { editData }
                    } else {
                      Observable.just(editData)
                    }
                  }
                  .doOnNext {
                    LogUtils.d("editData.actionEvent=${it.actionEvent}")
                    // editData and it are the same object here, since each step above emits
                    // editData.
                    val actionEvent = it.actionEvent
                    if (actionEvent != null) {
                      editData.character?.changeToEventAction(actionEvent)
                    }
                  }
            }
          }
    }
  }

  /**
   * Starts a new character from a BodyTemplate passed under "extra_template"; no character id is
   * involved.
   */
  class TemplateSource(val bundle: SavedStateHandle) : SpineEditSource {
    override fun load(): Observable<SpineEditViewModel> {
      return Observable.just(bundle)
          .flatMap { it ->
            val template = it.get<BodyTemplate>("extra_template")
            if (template != null) {
              val isAva = it.get<Boolean>("EXTRA_IS_AVA") ?: false
              val sex = template.normalizedSex
              val templateId = template.templateId
              val version = template.templateVersion
              val shapePackageId = template.packageId
              val editData = SpineEditViewModel(it).apply {
                changed = isAva
                tabIndex = sex
                lockTip = JsonUtils.toJson(CharacterAttribute.createDefault())
              }
              val repository = SpineCharacterRepository()
              // The zip order is the reverse of the other sources. Here the lambda's bodyTemplate
              // is the bodies result and bodies is the package bundle, so resetBodies still gets
              // the bundle first.
              repository.loadCharacterBodies(templateId, version)
                  .zipWith(
                      repository.loadPackageBundle(templateId, version),
                      { bodyTemplate, bodies -> bodyTemplate to bodies }
                  )
                  .doOnNext {
                    val (bodyTemplate, bodies) = it
                    editData.selectedPartId = bodyTemplate.templateId.orEmpty()
                    editData.searchText = ""
                    editData.filterText = bodyTemplate.image.orEmpty()
                    // The character is created from the loaded template and given its package id.
                    // Gender follows tabIndex, which comes from normalizedSex.
                    editData.character = SpineCharacterNode(bodyTemplate.createCharacter().apply {
                      basePart.packageId = bodyTemplate.packageId
                      // Only tabIndex 1 gives "male"; 0, 2 or any other value gives "female".
                      gender = if (editData.tabIndex == 1) "male" else "female"
                    })
                    editData.resetBodies(bodies, bodyTemplate)
                  }
                  .map { editData }
            } else {
              // With no template there is nothing to load, so the stream fails at once with the
              // parse-failure message.
              Observable.error(ResourceException(R.string.global_error_data_parse_fail))
            }
          }
    }
  }
}
