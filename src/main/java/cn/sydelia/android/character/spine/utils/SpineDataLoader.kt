/*
 * Builds a SpineCharacterRenderer for a SpineCharacterNode and starts its data load, with the
 * renderer bound to a GameHost. The factory methods hide the private subclass, and getCurrent
 * needs GameHost.current to be set first.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterNode
import com.evneren.lib.gdx.GameHost

abstract class SpineDataLoader {
    abstract fun createTask(data: SpineCharacterNode): SpineCharacterRenderer

    fun load(data: SpineCharacterNode) = createTask(data).loadSpineData()

    private class GameSpineDataLoader(val game: GameHost) : SpineDataLoader() {
        override fun createTask(data: SpineCharacterNode): SpineCharacterRenderer {
            return SpineCharacterRenderer(data, game)
        }
    }

    companion object Factory {
        fun getCurrent(): SpineDataLoader {
            // Throws IllegalStateException when no GameHost is current.
            return create(GameHost.current ?: error("No game currently"))
        }

        fun create(guguGame: GameHost): SpineDataLoader = GameSpineDataLoader(guguGame)
    }
}
