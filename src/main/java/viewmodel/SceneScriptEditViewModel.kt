package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.character.ObviVel
import cn.sydelia.android.character.select.CharacterSelectDialogFragment
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.modules.short_video.editor.script.DialogueEditView
import com.evneren.gugu.modules.short_video.editor.script.data.CharacterExpressionInfo
import com.evneren.gugu.modules.short_video.editor.script.data.SceneEditUIItem
import com.evneren.gugu.modules.short_video.editor.script.data.SceneScriptEditor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The script (dialogue list) of a video's scenes, edited line by line through [SceneScriptEditor]:
 * a line's text, speaker, bubble type and expression are changed, lines are inserted, appended and
 * removed; save hands the new scenes and actors back.
 */
class SceneScriptEditViewModel(videoData: DPVideoData) : ViewModel() {

    class Factory(private val videoData: DPVideoData) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SceneScriptEditViewModel(videoData) as T
    }

    private val editor = SceneScriptEditor.from(videoData)
    private val disposables = CompositeDisposable()
    private var modified = false

    /** The row being edited: a line, the insert row, or null (a new line is appended). */
    private var editing: SceneEditUIItem.ActionUIItem? = null
    private var insertRow: SceneEditUIItem.InsertDialogue? = null
    /** Whose expression the next [Input.applyExpression] changes: a line or an actor of the edit box. */
    private var expressionTarget: Any? = null

    private val sceneListSubject = BehaviorSubject.create<List<SceneEditUIItem>>()
    private val editingSubject =
        BehaviorSubject.createDefault<Pair<SceneEditUIItem.ActionUIItem?, SceneEditUIItem.ActionUIItem?>>(null to null)
    private val charactersSubject = BehaviorSubject.create<List<DPVideoGlobalConfig.CharacterConfig>>()
    private val errorsSubject = PublishSubject.create<Throwable>()
    private val loadingSubject = PublishSubject.create<Boolean>()
    private val scrollSubject = PublishSubject.create<Pair<Int, Boolean>>()
    private val characterSelectSubject = PublishSubject.create<CharacterSelectDialogFragment.UIType>()
    private val spineExpressionSubject = PublishSubject.create<Pair<Any, SpineCharacterNode>>()
    private val actionClickSubject = PublishSubject.create<ObviVel>()
    private val finishSubject = PublishSubject.create<Boolean>()
    private val editVisibleSubject = PublishSubject.create<Boolean>()

    inner class EditResult {
        val newSceneList: List<DPSceneTrackData> get() = editor.newSceneList
        val newActors: List<DPVideoGlobalConfig.CharacterConfig> get() = editor.getNewActors()
    }

    val editResult = EditResult()

    init {
        charactersSubject.onNext(editor.videoMainData.globalConfig?.characters.orEmpty())
        publishList()
    }

    fun hasModified(): Boolean = modified

    val input = Input()
    val output = Output()

    inner class Input {
        fun onContentClick(item: SceneEditUIItem.DialogueItem) {
            setEditing(item)
            editVisibleSubject.onNext(true)
        }

        fun onBubbleTypeClick(item: SceneEditUIItem.DialogueItem) {
            editor.switchDialogueType(item.action)
            changed()
        }

        /** Opens the insert row above [item]: a new line goes before it. */
        fun onInsertClick(item: SceneEditUIItem.DialogueItem) {
            insertRow = SceneEditUIItem.InsertDialogue(item.scene)
            publishList()
            setEditing(insertRow)
        }

        fun insertDialogue() {
            insertRow?.let { setEditing(it) }
            editVisibleSubject.onNext(true)
        }

        fun onRemoveClick() {}

        fun removeDialogue(item: SceneEditUIItem.DialogueItem) {
            if (editing == item) setEditing(null)
            editor.removeScene(item.scene, item.action)
            changed()
        }

        fun onExpressionClick(item: SceneEditUIItem.DialogueItem) {
            expressionTarget = item
            openExpressionPicker(item, item.action.character?.data)
        }

        fun onActorExpressionClick(actor: DialogueEditView.ActorData.Actor) {
            expressionTarget = actor
            openExpressionPicker(actor, actor.actor.data)
        }

        fun applyExpression(info: CharacterExpressionInfo) {
            when (val target = expressionTarget) {
                is SceneEditUIItem.DialogueItem -> {
                    editor.updateExpression(target.action, info)
                    changed()
                }
                is DialogueEditView.ActorData.Actor -> target.expressionInfo = info
            }
        }

        fun onLayoutSizeChanged() {
            val item = editing ?: return
            val index = sceneListSubject.value.orEmpty().indexOf(item)
            if (index > -1) scrollSubject.onNext(index to false)
        }

        /** The edit box's line: replaces the edited line, fills the insert row, or is appended. */
        fun onEditDone(result: DialogueEditView.DialogEditResult) {
            val current = editing
            val edit = when (current) {
                is SceneEditUIItem.DialogueItem -> editor.updateSceneDialogue(result, current.scene, current.action)
                is SceneEditUIItem.InsertDialogue -> editor.addScene(result, current.scene, true)
                else -> editor.addScene(result, editor.getLastScene())
            }
            disposables.add(edit
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingSubject.onNext(true) }
                .doFinally { loadingSubject.onNext(false) }
                .subscribe({
                    insertRow = null
                    setEditing(null)
                    changed()
                    if (current !is SceneEditUIItem.DialogueItem) {
                        val target = if (current is SceneEditUIItem.InsertDialogue) {
                            editor.newSceneList.indexOf(current.scene) - 1
                        } else {
                            editor.newSceneList.size - 1
                        }
                        scrollSubject.onNext(target to false)
                    }
                }, { errorsSubject.onNext(it) }))
        }

        fun save() {
            editor.updateIndex()
            finishSubject.onNext(true)
        }
    }

    inner class Output {
        fun sceneList(): Observable<List<SceneEditUIItem>> = sceneListSubject
        fun editingItem(): Observable<Pair<SceneEditUIItem.ActionUIItem?, SceneEditUIItem.ActionUIItem?>> = editingSubject
        fun characters(): Observable<List<DPVideoGlobalConfig.CharacterConfig>> = charactersSubject
        fun errors(): Observable<Throwable> = errorsSubject
        fun loading(): Observable<Boolean> = loadingSubject
        fun scrollTo(): Observable<Pair<Int, Boolean>> = scrollSubject
        fun characterSelectType(): Observable<CharacterSelectDialogFragment.UIType> = characterSelectSubject
        fun spineExpressionClick(): Observable<Pair<Any, SpineCharacterNode>> = spineExpressionSubject
        fun actionClick(): Observable<ObviVel> = actionClickSubject
        fun finishPage(): Observable<Boolean> = finishSubject
        fun dialogueEditVisible(): Observable<Boolean> = editVisibleSubject
    }

    /** Spine characters pick in the spine action screen, dynamic ones in their action screen, SP characters in the picker. */
    private fun openExpressionPicker(target: Any, data: MetaData?) {
        when (data) {
            is SpineCharacterNode -> spineExpressionSubject.onNext(target to data)
            is ObviVel -> actionClickSubject.onNext(data)
            is BaseCharacter -> characterSelectSubject.onNext(
                CharacterSelectDialogFragment.UIType.Expression(data.characterId ?: "", 0)
            )
        }
    }

    private fun changed() {
        modified = true
        editor.updateIndex()
        publishList()
        charactersSubject.onNext(editor.videoMainData.globalConfig?.characters.orEmpty())
    }

    private fun setEditing(item: SceneEditUIItem.ActionUIItem?) {
        val previous = editing
        (previous as? SceneEditUIItem.DialogueItem)?.isEditing = false
        (item as? SceneEditUIItem.DialogueItem)?.isEditing = true
        editing = item
        editingSubject.onNext(item to previous)
    }

    /** One row per scene's line, the insert row above its scene; every row is rebound. */
    private fun publishList() {
        val scenes = editor.newSceneList
        val list = ArrayList<SceneEditUIItem>()
        scenes.forEachIndexed { index, scene ->
            insertRow?.takeIf { it.scene == scene }?.let { list.add(it) }
            val action = scene.action ?: return@forEachIndexed
            val wasEditing = (editing as? SceneEditUIItem.DialogueItem)?.let { it.scene == scene && it.action == action } == true
            val item = SceneEditUIItem.DialogueItem(
                scene, action,
                shotIndex = index,
                isEditing = wasEditing,
                deletable = scenes.size > 1,
                globalCharacters = editor.globalCharacterConfigMap
            )
            item.isDirty = true
            if (wasEditing) editing = item
            list.add(item)
        }
        sceneListSubject.onNext(list)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
