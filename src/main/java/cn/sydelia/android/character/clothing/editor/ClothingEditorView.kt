/*
 * Declares the operations a clothing editor screen exposes: undo, redo, flip and zoom, stickers,
 * colour, alpha and blend choices, direction selection, and the generate and exit flow.
 * Implementers supply every member except addSticker, which has a default body.
 */
package cn.sydelia.android.character.clothing.editor

import cn.sydelia.android.character.clothing.editor.data.ClothingDirection
import cn.sydelia.android.character.clothing.editor.data.Blend
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.android.creation.core.palette.PaletteValue
import java.io.File

interface ClothingEditorView {
    fun redo()
    fun onProgressFinish()
    fun flip()
    fun handleBack()
    fun onStickerDelete()
    fun onProgressStart()
    fun confirmGenerate()
    fun dispatch(event: ClothingEditorEvent)
    fun dispatch(color: PaletteValue?, step: EditorStep)
    fun onMetaDataSelected(metaData: MetaData?)
    fun selectBlend(item: Blend)
    fun undo()
    fun requestExit()
    fun updateAlpha(part: Int, step: EditorStep)
    fun zoomIn()
    fun copy()
    fun onRendered(options: Map<ClothingDirection.Direction, File>)
    fun zoomOut()
    fun onStickerClick()
    fun generate()
    fun setZoom(zoom: Float)
    fun addStickers(stickers: Collection<ClothingItemData>)
    fun selectDirection(body: ClothingDirection)

    /**
     * Wraps the single sticker in a one-element list, so implementers only need addStickers to
     * handle both cases.
     */
    fun addSticker(sticker: ClothingItemData) {
        addStickers(listOf(sticker))
    }
}
