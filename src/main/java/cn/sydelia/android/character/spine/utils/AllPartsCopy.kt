package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.data.SpineCharacterPart

/**
     * @return Returns a copy of the current list of parts.
     */
    class AllPartsCopy(private val spine: SpineCharacterNode) : () -> List<SpineCharacterPart> {
        /**
         * The parts themselves are shared, so changing one also changes it in spine.
         */
        override fun invoke(): List<SpineCharacterPart> {
            return spine.allParts.toList()
        }
    }
