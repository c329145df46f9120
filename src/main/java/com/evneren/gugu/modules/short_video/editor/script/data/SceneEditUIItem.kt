/*
 * Models the rows of the script editor list as a sealed hierarchy tied to a scene track, covering
 * dialogue lines and insert-dialogue rows. Equality depends only on the exact class, the scene
 * and, for dialogue items, the action. Editing flags, shot labels and isDirty never make two items
 * differ.
 */
package com.evneren.gugu.modules.short_video.editor.script.data

import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig.CharacterConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

sealed class SceneEditUIItem {
    // 脏标志
    var isDirty = false

    abstract class SceneUIItem(val scene: DPSceneTrackData) : SceneEditUIItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SceneUIItem

            if (scene != other.scene) return false

            return true
        }

        override fun hashCode(): Int {
            return scene.hashCode()
        }
    }

    abstract class ActionUIItem(scene: DPSceneTrackData) : SceneUIItem(scene)

    class DialogueItem(
        scene: DPSceneTrackData,
        /** 对白编辑--传入的句子内容 */
        val action: DPSceneTrackData.Action,
        /** 句子所属镜头名 */
        val showShotName: Boolean = true,
        val shotIndex: Int = 0,
        var isEditing: Boolean = false,
        val deletable: Boolean = true,//是否可以被删除
        val isPlaceholder: Boolean = false,
        val globalCharacters: Map<String, CharacterConfig>,
    ) : ActionUIItem(scene) {
        val characterConfig: CharacterConfig?
            get() = globalCharacters[action.character?.id]

        /**
         * Computed once when the item is built, unlike the getters below. Null or empty caption
         * text becomes "", and newlines are removed, so "Hi\nthere" shows as "Hithere".
         */
        val content: String? = if (isPlaceHolderText()) {
            ""
        } else {
            action.caption?.text?.replace("\n", "")
        }

        private fun isPlaceHolderText(): Boolean {
            return action.caption?.text.isNullOrEmpty()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            // Chaining to SceneUIItem.equals adds the scene check, so a DialogueItem matches only
            // when both its scene and its action are equal.
            if (!super.equals(other)) return false

            other as DialogueItem

            if (action != other.action) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + action.hashCode()
            return result
        }

        val isSubtitle: Boolean
            get() = action.character == null

        val characterName: String?
            get() = characterConfig?.name

        val contentLen: Int
            get() = action.caption?.text?.length ?: 0
    }

    class InsertDialogue(scene: DPSceneTrackData) : ActionUIItem(scene)
}
