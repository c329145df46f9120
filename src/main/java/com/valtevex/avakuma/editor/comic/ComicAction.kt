/*
 * Sealed set of comic editor actions: either a storyboard block with its mask URL, or idle.
 */
package com.valtevex.avakuma.editor.comic

import app.background.MetaBlock
import app.background.Storyboard

sealed class ComicAction {

    class StoryboardBlock(
        val storyboard: Storyboard,
        val blockData: MetaBlock,
        val maskUrl: String
    ) : ComicAction()

    object Idle : ComicAction()

}
