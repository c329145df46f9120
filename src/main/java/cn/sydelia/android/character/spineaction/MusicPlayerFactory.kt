/*
 * Builds a new BackgroundMusicPlayer on each call and serves as the lazy initializer for the view
 * model's musicPlayer.
 */
package cn.sydelia.android.character.spineaction

import cn.sydelia.android.character.utils.BackgroundMusicPlayer

internal object MusicPlayerFactory : () -> BackgroundMusicPlayer {
    override fun invoke(): BackgroundMusicPlayer {
        return BackgroundMusicPlayer()
    }
}
