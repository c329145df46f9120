/*
 * Keeps an ordered working list of a video's scene tracks and edits it: adding, inserting and
 * removing scenes, and rewriting a scene's caption, voice style, expression and character. The
 * list is built from the video's scene tracks sorted by index, but it holds the same scene
 * objects, so edits to a scene change that track. The Observable-returning methods first make sure
 * the global config has a narrator (aside) voice, creating one at random if needed. Their edits
 * run only when the Observable is subscribed. updateIndex writes each scene's list position back
 * into its index field.
 */
package com.evneren.gugu.modules.short_video.editor.script.data

import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle
import com.evneren.gugu.data.model.short_video.editor.entry.setVoiceParam
import com.evneren.gugu.modules.short_video.data.deepCopy
import com.evneren.gugu.modules.short_video.data.isSpeak
import com.evneren.gugu.modules.short_video.editor.script.DialogueEditView.DialogEditResult
import helper.CharacterHelper
import io.reactivex.Observable
import utils.getRandomInt
import voice.VoiceSelector

class SceneScriptEditor(
    val videoMainData: DPVideoData,
    val newSceneList: MutableList<DPSceneTrackData>,
) {
    companion object {
        fun from(videoMainData: DPVideoData): SceneScriptEditor {
            // Only scene tracks are kept, ordered by their index field; this list is new, so
            // adding or removing here leaves the video's own track list unchanged.
            val newSceneList = videoMainData.tracks.asSequence()
                .filterIsInstance(DPSceneTrackData::class.java)
                .sortedBy { it.index }
                .toMutableList()
            return SceneScriptEditor(videoMainData, newSceneList)
        }
    }

    /**
     * Computed once on first access, so later scene edits are not reflected; getNewActors
     * recomputes the same list on every call.
     */
    val actors by lazy {
        findAllCharacterDistinct()
    }

    /**
     * Cached on first access; characters added to the global config afterwards are not found
     * through this map.
     */
    val globalCharacterConfigMap by lazy {
        characterConfigMap
    }

    /**
     * Builds a character config map keyed by id; with duplicate ids the later config wins, and a
     * missing config or character list yields an empty map.
     */
    private val characterConfigMap: Map<String, DPVideoGlobalConfig.CharacterConfig>
        get() {
            return videoMainData.globalConfig?.run {
                characters?.asSequence()?.map {
                    (it.id ?: "") to it
                }?.toMap()
            } ?: emptyMap()
        }

    /**
     * 添加场景
     */
    fun addScene(
        data: DialogEditResult,
        extendScene: DPSceneTrackData,
        insert: Boolean = false
    ): Observable<Unit> {
        // The aside config is resolved first so that a scene switched to narration can copy the
        // narrator voice style.
        return Observable.just(data)
            .flatMap {
                ensureGlobalAsideConfig(videoMainData)
            }
            .doOnNext { config ->
                val indexOfScene = newSceneList.indexOf(extendScene)
                // When inserting before any scene but the first, the template is the preceding
                // scene, so an insert at position 3 copies scene 2 and shifts the old scene 3 to
                // position 4.
                val newScene = if (indexOfScene != 0 && insert) {
                    newSceneList[indexOfScene - 1].deepCopy()
                } else {
                    extendScene.deepCopy()
                }
                // The copy gets a fresh track id and loses the source's transition and fixed
                // duration.
                newScene.trackId = getRandomInt()
                newScene.transition = null
                newScene.durationFixed = 0
                // A chosen character without an action name takes the action name of the scene
                // being extended.
                if (data.character != null && data.character.actionName.isNullOrEmpty()) {
                    data.character.actionName = extendScene.action?.character?.actionName
                }
                newScene.action?.run {
                    caption?.isPlaceHolderCaption = false
                    voice?.url = ""
                    caption?.text = data.content
                    // Template has a character but the new line is narration: use the narrator
                    // style. If the speaking character changes, use that character's global voice
                    // style, or null when it has none. The same character keeps the copied style.
                    if (character != null && data.character == null) {
                        // 旁白
                        voice?.style =
                            config.voice?.let { it.deepCopy() }
                    } else if (character?.id != data.character?.id && data.character != null) {
                        // 角色
                        val voiceConfig = globalCharacterConfigMap[data.character.id]
                        voice?.style =
                            voiceConfig?.voice?.let { it.deepCopy() }
                    }
                    // A mood from the chosen expression overrides the mood of whichever style was
                    // set above.
                    data.expressionInfo?.let {
                        voice?.style?.mood = it.voiceMood
                    }
                    character = data.character
                }
                // Inserting places the new scene at the extended scene's position, just before it;
                // otherwise it is appended at the end.
                if (insert) {
                    newSceneList.add(indexOfScene, newScene)
                } else {
                    newSceneList.add(newScene)
                }
            }
            .map {}
    }

    /**
     * 确认有配置
     */
    private fun ensureGlobalAsideConfig(data: DPVideoData): Observable<DPVideoGlobalConfig.AsideConfig> {
        // An existing aside config is reused; otherwise a random narrator voice is fetched,
        // wrapped in a new style and stored on the global config so later calls reuse it.
        return data.globalConfig?.aside?.let {
            Observable.just(it)
        } ?: VoiceSelector.randomAsideVoice().map {
            if (data.globalConfig == null) {
                data.globalConfig = DPVideoGlobalConfig()
            }
            val style = DPVoiceStyle(0, 1, "", "", "", "")
            style.setVoiceParam(it)
            val config = DPVideoGlobalConfig.AsideConfig(style)
            data.globalConfig?.aside = config
            config
        }
    }

    /**
     * 获取演员
     */
    private fun findAllCharacterDistinct(): List<DPVideoGlobalConfig.CharacterConfig> {
        // The LinkedHashMap removes duplicate ids but keeps first-appearance order; a scene whose
        // character id has no global config is skipped, not the whole loop.
        return LinkedHashMap<String, DPVideoGlobalConfig.CharacterConfig>().also { map ->
            val configs = globalCharacterConfigMap
            newSceneList.forEach {
                it.action?.run {
                    val data = character
                    val id = data?.id
                    if (data != null && !id.isNullOrEmpty()) {
                        val config = configs[id] ?: return@forEach
                        map[id] = config
                    }
                }
            }
        }.values.toList()
    }

    /**
     * 最后一个场景
     */
    fun getLastScene(): DPSceneTrackData {
        // Throws NoSuchElementException when the list is empty; removeScene never removes the only
        // remaining scene.
        return newSceneList.last()
    }

    /**
     * 获取当前所有的演员
     */
    fun getNewActors(): List<DPVideoGlobalConfig.CharacterConfig> {
        return findAllCharacterDistinct()
    }

    /**
     * 场景数量
     */
    fun getScenesCount(): Int {
        return newSceneList.size
    }

    /**
     * 总台词数
     */
    fun getTotalContentLength(): Int {
        // Sums the caption text lengths; a scene with no caption text counts as zero.
        return newSceneList.sumOf { it.action?.caption?.text?.length ?: 0 }
    }

    /**
     * 删除场景
     */
    fun removeScene(sceneInfo: DPSceneTrackData, action: DPSceneTrackData.Action) {
        // Removal is skipped when it would leave no scenes; a scene not in the list is left alone.
        if (newSceneList.size < 2) {
            return
        }
        newSceneList.remove(sceneInfo)
    }

    /**
     * 切换台词类型
     */
    fun switchDialogueType(action: DPSceneTrackData.Action) {
        action.character?.run {
            // Flips the character's isSpeak flag and copies the character's state into the voice
            // style's effect.
            isSpeak = !isSpeak
            action.voice?.style?.effect = state
        }
    }

    /**
     * 切换表情
     */
    fun updateExpression(action: DPSceneTrackData.Action, expressionInfo: CharacterExpressionInfo) {
        // Nothing changes when the action has no character data.
        val metaData = action.character?.data ?: return
        expressionInfo.replaceInto(metaData)
        action.character?.actionName = expressionInfo.actionName
        expressionInfo.voiceMood?.let {
            action.voice?.style?.mood = it
        }
    }

    /**
     * 更新所有场景的索引
     */
    fun updateIndex() {
        newSceneList.forEachIndexed { index, sceneTrackData ->
            sceneTrackData.index = index
        }
    }

    /**
     * 编辑台词
     */
    fun updateSceneDialogue(
        data: DialogEditResult,
        sceneInfo: DPSceneTrackData,
        action: DPSceneTrackData.Action
    ): Observable<Unit> {
        return Observable.just(Unit)
            .flatMap {
                ensureGlobalAsideConfig(videoMainData)
            }
            .flatMap { aside ->
                val charData = data.character?.data ?: return@flatMap Observable.just(aside)
                val originData = action.character?.data ?: return@flatMap Observable.just(aside)
                if (originData is SpineCharacterNode && charData is SpineCharacterNode) {
                    CharacterHelper.instance.checkCharacterChange(originData, charData)
                        .onErrorReturn { false to false }
                        .map {
                            aside
                        }
                } else {
                    Observable.just(aside)
                }
            }
            .map {
                action.caption?.isPlaceHolderCaption = false

                val origin = data.character
                action.voice?.url = ""
                action.caption?.text = data.content
                // The voice style changes only when switching between narration and a character; a
                // character-to-character edit and a narration-to-narration edit keep the current
                // style.
                if (origin != null) {
                    // 角色配音
                    if (action.character != null) {
                        // 不处理
                    } else {
                        // 角色和旁白切换
                        val voiceConfig = globalCharacterConfigMap[origin.id]
                        action.voice?.style = voiceConfig?.voice?.deepCopy()
                    }
                } else {
                    if (action.character != null) {
                        // 角色和旁白切换
                        action.voice?.style = it.voice?.deepCopy()
                    } else {
                        // 旁白
                    }
                }

                // The character is replaced last because the branches above compare against the
                // old character.
                action.character = origin
            }
    }

}
