/*
 * A panel for writing one line of dialogue. A horizontal list lets the user pick either the
 * subtitle entry or one of the supplied characters, a text field holds the line, and a bubble
 * toggle sets the speak flag when a character is picked. Callers fill it through setCharacters and
 * bindActionItem, which also sets opType, and use show and hide to toggle it. Tapping done passes
 * the text through an empty check and a text check, then builds a DialogEditResult from the
 * current selection and the bound dialogue item. selectedCharacter is the state that both list
 * delegates and buildDialogResult read.
 */
package com.evneren.gugu.modules.short_video.editor.script

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

import com.evneren.gugu.modules.short_video.data.getDisplayExpressionName
import com.evneren.gugu.modules.short_video.data.isSpeak
import com.evneren.gugu.modules.short_video.editor.script.data.CharacterExpressionInfo
import com.evneren.gugu.modules.short_video.editor.script.data.SceneEditUIItem

import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.ToastUtils

import app.character2.CharacterMetaData

import app.text.limit.LengthLimitFilter

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import com.evneren.lib.app.component.rx.RxHelper

import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper
import com.evneren.lib.recyclerview.MultiTypeAdapter

import creation.meta.adapter.MetaDataCodec

import textcheck.TextCheckProvider

class DialogueEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {}

    sealed class ActorData {
        object Subtitle : ActorData()

        class Actor(val actor: DPVideoGlobalConfig.CharacterConfig, var expressionInfo: CharacterExpressionInfo? = null) : ActorData() {
            // Two actors are equal when they refer to the same character, whatever expression is chosen
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Actor

                if (actor != other.actor) return false

                return true
            }

            /**
             * Hashing only the character keeps this consistent with equals. So the fresh Actor
             * made in bindActionItem matches the list entry whose config is equal, and that row is
             * highlighted.
             */
            override fun hashCode(): Int {
                return actor.hashCode()
            }

            override fun toString(): String {
                return "Actor(actor=$actor, expressionInfo=$expressionInfo)"
            }
        }
    }

    /**
     * Runs on the main thread with each result that passes both content checks.
     */
    var onDoneClickListener: ((DialogEditResult) -> Unit)? = null

    var onExpressionClickListener: ((ActorData.Actor) -> Unit)? = null

    private val adapter: MultiTypeAdapter = MultiTypeAdapter.create(context)
    /**
     * Set only by bindActionItem: 1 when no item is bound, 3 for an InsertDialogue item, 2 when
     * editing an existing DialogueItem.
     */
    var opType: Int = 0
        private set

    /**
     * Non-null only while opType is 2. buildDialogResult reads it to reuse the line's character
     * data and actionName.
     */
    private var dialogueItem: SceneEditUIItem.DialogueItem? = null
    /**
     * Starts as Subtitle, which matches the header row added in init.
     */
    private var selectedCharacter: ActorData? = ActorData.Subtitle

    init {
        View.inflate(context, R.layout.short_video_editor_view_dialogue_edit, this)
        isClickable = true
        // The toggle stays hidden until a character is selected. It starts selected, so new
        // character lines default to the speak flag being true.
        findViewById<ImageView>(R.id.iv_bubble_type).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_bubble_type).setSelected(true)

        // Uses equals, so Subtitle matches by identity and an Actor matches by character config.
        fun isItemSelected(item: ActorData): Boolean = item == selectedCharacter

        // Every row is rebound so that the previously highlighted row loses its selected state.
        val onCharacterSelected = { item: ActorData, _: Int ->
            setSelectedCharacter(item)
            adapter.notifyDataSetChanged()
        }
        adapter.register(ActorItemAdapter(::isItemSelected).setOnItemClickListener(onCharacterSelected))
        adapter.register(SubtitleItemAdapter(::isItemSelected).setOnItemClickListener(onCharacterSelected))
        // Subtitle is added as a header, so it stays first and survives setCharacters clearing the
        // contents.
        adapter.headers.add(ActorData.Subtitle)
        findViewById<RecyclerView>(R.id.rv_character_list).adapter = adapter

        // throttleFirst drops taps that come within 500 ms of an accepted one.
        com.jakewharton.rxbinding2.view.RxView.clicks(findViewById<ImageView>(R.id.iv_done))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map {
                findViewById<EditText>(R.id.et_content).text.toString()
            }
            .filter { content ->
                val isNotEmpty = content.isNotEmpty()
                if (!isNotEmpty) {
                    ToastUtils.show(R.string.short_video_script_dialogue_content_is_empty)
                }
                isNotEmpty
            }
            .flatMap { content ->
                TextCheckProvider.instance.checker()
                    .invoke(content, 3)
                    .map {
                        // The checker gets the content and 3. Any output that differs from the
                        // input counts as rejected, and the empty string marks that rejection for
                        // the filter below.
                        if (content != it) {
                            ToastUtils.show(R.string.video_dialogue_text_illegal)
                            ""
                        } else it
                    }
                    .onErrorReturn {
                        // A checker error becomes the same rejection inside flatMap, so the outer
                        // tap stream keeps running for later taps.
                        ToastUtils.show(R.string.video_dialogue_text_illegal)
                        ""
                    }
            }
            .filter { it.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Runs on the main thread because buildDialogResult reads view state such as the
                // bubble toggle.
                buildDialogResult(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxHelper.bindView(this))
            .doOnNext {
                onDoneClickListener?.invoke(it)
                clearContentFocus()
            }
            .subscribe()

        findViewById<ImageView>(R.id.iv_bubble_type).setOnClickListener {
            it.setSelected(!it.isSelected)
        }
        // Input is capped at 100 characters. The exceed listener does nothing.
        findViewById<EditText>(R.id.et_content).filters = arrayOf(LengthLimitFilter(100).setOnExceedLimitListener(ContentLengthListener))
        // Consumes editor actions that arrive with an Enter key event. Actions with a null event
        // return false and get default handling.
        findViewById<EditText>(R.id.et_content).setOnEditorActionListener { _, _, event ->
            event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    private object ContentLengthListener : (Int) -> Unit {
        override fun invoke(p1: Int) {
            // Nothing to do when the length limit is hit
        }

    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        clearContentFocus()
        visibility = View.GONE
    }

    /**
     * Hides the keyboard first, while the field still holds focus, then drops focus.
     */
    fun clearContentFocus() {
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_content))
        findViewById<EditText>(R.id.et_content).clearFocus()
    }

    fun focusContentEditor() {
        KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_content))
        // Puts the caret after the existing text.
        findViewById<EditText>(R.id.et_content).setSelection(findViewById<EditText>(R.id.et_content).length())
    }

    fun bindActionItem(item: SceneEditUIItem.ActionUIItem?, clearContent: Boolean) {
        // Both branches clear dialogueItem. The text is kept unless clearContent is true, and the
        // current selection is left as it was.
        if (item == null || item is SceneEditUIItem.InsertDialogue) {
            opType = if (item == null) {
                1
            } else {
                3
            }
            dialogueItem = null
            if (clearContent) {
                findViewById<EditText>(R.id.et_content).setText("")
            }
        } else if (item is SceneEditUIItem.DialogueItem) {
            opType = 2
            dialogueItem = item
            val action = item.action
            val characterConfig = item.characterConfig
            findViewById<EditText>(R.id.et_content).setText(item.content)
            if (characterConfig != null) {
                setSelectedCharacter(ActorData.Actor(characterConfig))
                adapter.notifyDataSetChanged()
                // Restores the bubble from the stored character's isSpeak, defaulting to selected
                // when there is no stored character.
                findViewById<ImageView>(R.id.iv_bubble_type).setSelected(action.character?.isSpeak ?: true)
            } else {
                setSelectedCharacter(ActorData.Subtitle)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The character rows are replaced while the Subtitle header stays in place.
     */
    fun setCharacters(characters: List<DPVideoGlobalConfig.CharacterConfig>) {
        adapter.contents.clear()
        if (characters.isNotEmpty()) {
            adapter.contents.addAll(characters.map(ActorData::Actor))
        }
        // If the selected actor's id is no longer in the list, the selection falls back to
        // Subtitle so the done handler never builds a result for a removed character.
        val selectedActor = selectedCharacter
        if (selectedActor is ActorData.Actor) {
            val selectedCharacter = characters.find { it.id == selectedActor.actor.id }
            if (selectedCharacter == null) {
                setSelectedCharacter(ActorData.Subtitle)
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun setSelectedCharacter(item: ActorData) {
        selectedCharacter = item
        findViewById<ImageView>(R.id.iv_bubble_type).visibility = if (selectedCharacter is ActorData.Actor) View.VISIBLE else View.GONE
    }

    /**
     * For an actor, this derives the metadata, applies any chosen expression, resolves actionName
     * and reads the bubble flag. For Subtitle, it returns a result with no character.
     */
    private fun buildDialogResult(it: String): DialogEditResult {
        val selectedActor = selectedCharacter
        return if (selectedActor is ActorData.Actor) {
            val dialogueItem = dialogueItem
            val actorData = selectedActor.actor.data
            // If the selected character's config has no data, the result carries null data.
            val data = if (actorData == null) {
                null
            } else {
                val old = actorData as? CharacterMetaData
                val character = dialogueItem?.action?.character
                // The stored data can only come from a bound DialogueItem whose action has a
                // character.
                val characterData = if (dialogueItem == null || dialogueItem.action == null || character == null) {
                    null
                } else {
                    character.data as? CharacterMetaData
                }

                // Keep the dialogue's own data only if it belongs to the same character and type
                if (characterData != null && characterData.characterId == old?.characterId
                    &&
                    characterData?.let { data -> data::class.java } == old?.let { data -> data::class.java }) {
                    characterData
                } else {
                    MetaDataCodec.copy(actorData)
                }
            }
            // If an expression was chosen, its info is written into the resolved data.
            selectedActor.expressionInfo?.replaceInto(data)
            val id = selectedActor.actor.id ?: ""
            // The chosen expression's name comes first, then the edited line's stored actionName,
            // then a name derived from the data.
            val actionName = selectedActor.expressionInfo?.actionName
                ?: dialogueItem?.action?.character?.actionName
                ?: getDisplayExpressionName(data)

            // The third argument is 0 when the bubble is selected and 1 otherwise. isSpeak mirrors
            // the same toggle.
            DialogEditResult(
                character = DPSceneTrackData.Action.Character(
                    id,
                    actionName,
                    if (findViewById<ImageView>(R.id.iv_bubble_type).isSelected) 0 else 1,
                    data
                ),
                content = it,
                isSpeak = findViewById<ImageView>(R.id.iv_bubble_type).isSelected,
                expressionInfo = selectedActor.expressionInfo
            )
        } else {
            // Subtitle lines have no character and always report isSpeak as true.
            DialogEditResult(
                character = null,
                content = it,
                isSpeak = true,
                expressionInfo = null
            )
        }
    }

    /**
     * Row highlight comes from the panel's selection callback. Both delegates return the same item
     * layout.
     */
    class ActorItemAdapter(val isItemSelected: (ActorData) -> Boolean) : ItemViewDelegate<ActorData.Actor>() {
        override fun bind(helper: ViewHelper, item: ActorData.Actor, i: Int) {
            helper.setText(R.id.tv_character_name, item.actor.name)
            helper.itemView.isSelected = isItemSelected(item)
        }

        override fun getItemViewType(item: ActorData.Actor): Int {
            return R.layout.short_video_editor_item_dialogue_edit_character
        }

    }

    class SubtitleItemAdapter(val isItemSelected: (ActorData) -> Boolean) : ItemViewDelegate<ActorData.Subtitle>() {
        /**
         * Subtitle rows show a fixed string instead of a character name.
         */
        override fun bind(helper: ViewHelper, item: ActorData.Subtitle, i: Int) {
            helper.setTextRes(R.id.tv_character_name, R.string.short_video_script_subtitle)
            helper.itemView.isSelected = isItemSelected(item)
        }

        override fun getItemViewType(item: ActorData.Subtitle): Int {
            return R.layout.short_video_editor_item_dialogue_edit_character
        }

    }

    /**
     * Result handed to onDoneClickListener. expressionInfo is the actor's chosen expression, or
     * null for subtitles.
     */
    data class DialogEditResult(
        val character: DPSceneTrackData.Action.Character?,
        val content: String,
        val isSpeak: Boolean,
        val expressionInfo: CharacterExpressionInfo?
    )
}
