package com.evneren.gugu.modules.short_video.editor.script.data

import cn.sydelia.android.character.spine.data.SpineCharacterNode as CharacterEntityData

import cn.sydelia.android.character.select.data.ObviVelActionInfo
import cn.sydelia.android.character.spine.data.SpineCharacter as SpineCharacterData
import cn.sydelia.android.creation.core.meta.MetaData

import app.character.ObviVel as ObviVelData

import cn.sydelia.android.character.spdiy.data.BaseCharacter as SpCharacterData
import cn.sydelia.android.character.spdiy.data.CharacterPart as SpCharacterPart

/**
 * The chosen expression for one of three character kinds, each wrapping its own source data.
 */
sealed class CharacterExpressionInfo {

    /**
     * Empty string when the underlying name or action is null.
     */
    val actionName: String
        get() {
            return when (this) {
                is Dynamic -> {
                    action.actionName()
                }

                is SpCharacter -> {
                    part.name
                }

                is Spine -> {
                    spineCharacter.phizAction
                }
            } ?: ""
        }

    /**
     * SpCharacter has no mood, so this is always null for it.
     */
    val voiceMood: String?
        get() {
            return when (this) {
                is Dynamic -> action.voiceMood()
                is SpCharacter -> null
                is Spine -> sentiment
            }
        }

    class Dynamic(val action: ObviVelActionInfo) : CharacterExpressionInfo()
    class SpCharacter(val part: SpCharacterPart) : CharacterExpressionInfo()
    class Spine(val spineCharacter: SpineCharacterData, val sentiment: String?) :
        CharacterExpressionInfo()

    /**
     * Writes this expression into data only when data is the matching type. A mismatched type or a
     * null value leaves data unchanged.
     */
    fun replaceInto(data: MetaData?) {
        fun replaceDynamic(action: ObviVelActionInfo, data: MetaData?) {
            if (data is ObviVelData) {
                data.action = action.toAction()
            }
        }

        fun replaceSpCharacter(part: SpCharacterPart, data: MetaData?) {
            if (data is SpCharacterData) {
                // The parts are replaced with a list holding just this one part.
                data.replaceParts(listOf(part))
            }
        }

        fun replaceSpine(spineCharacter: SpineCharacterData, data: MetaData?) {
            if (data is CharacterEntityData) {
                data.character = spineCharacter
            }
        }

        if (data == null) {
            return
        }

        when (this) {
            is Dynamic -> replaceDynamic(action, data)
            is SpCharacter -> replaceSpCharacter(part, data)
            is Spine -> replaceSpine(spineCharacter, data)
        }
    }
}
