/*
 * Wraps one character expression from one of three character systems and applies it to a node's
 * metadata. actionName and voiceMood give the same view of each variant's label and mood.
 * replaceInto writes the expression into a MetaData object only when that object is of the
 * matching kind.
 */
package com.evneren.gugu.modules.short_video.editor.script.data

import cn.sydelia.android.character.spine.data.SpineCharacterNode

import cn.sydelia.android.character.select.data.ObviVelActionInfo
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.creation.core.meta.MetaData

import app.character.ObviVel

import cn.sydelia.android.character.spdiy.data.BaseCharacter
import cn.sydelia.android.character.spdiy.data.CharacterPart

sealed class CharacterExpressionInfo {

    val actionName: String
        get() {
            // A null label from any variant becomes an empty string, so this property never
            // returns null.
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

    val voiceMood: String?
        get() {
            // SpCharacter has no mood and always yields null. Spine returns the sentiment it was
            // given at construction.
            return when (this) {
                is Dynamic -> action.voiceMood()
                is SpCharacter -> null
                is Spine -> sentiment
            }
        }

    class Dynamic(val action: ObviVelActionInfo) : CharacterExpressionInfo()
    class SpCharacter(val part: CharacterPart) : CharacterExpressionInfo()
    class Spine(val spineCharacter: SpineCharacter, val sentiment: String?) :
        CharacterExpressionInfo()

    fun replaceInto(data: MetaData?) {
        fun replaceDynamic(action: ObviVelActionInfo, data: MetaData?) {
            if (data is ObviVel) {
                data.action = action.toAction()
            }
        }

        fun replaceSpCharacter(part: CharacterPart, data: MetaData?) {
            if (data is BaseCharacter) {
                // The part is passed as a one-element list.
                data.replaceParts(listOf(part))
            }
        }

        fun replaceSpine(spineCharacter: SpineCharacter, data: MetaData?) {
            if (data is SpineCharacterNode) {
                data.character = spineCharacter
            }
        }

        /**
         * A null target is ignored without error, and so is a target whose type does not match the
         * variant. Callers cannot tell whether anything changed.
         */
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
