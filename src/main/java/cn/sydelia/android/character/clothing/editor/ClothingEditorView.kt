package cn.sydelia.android.character.clothing.editor

import cn.sydelia.android.character.clothing.editor.data.ClothingDirection
import cn.sydelia.android.character.clothing.editor.data.ClothingEditorItem
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.android.creation.core.palette.PaletteValue

interface ClothingEditorView {
    fun release()
    fun refresh()
    fun dismiss()
    fun undo()
    fun redo()
    fun reset()
    fun save()
    fun handleEvent(event: ClothingEditorEvent)
    fun applyPaletteColor(color: PaletteValue?, step: EditorStep)
    fun applyMetaData(metaData: MetaData?)
    fun addItem(item: ClothingEditorItem?)
    fun clearSelection()
    fun flipHorizontal()
    /**
     * Part is an Int code; step is supplied alongside it on each call.
     */
    fun applyPart(part: Int, step: EditorStep)
    fun removeSelected()
    fun lockSelection()
    fun applyOptions(options: Map<*, *>?)
    fun showLoading()
    fun hideLoading()
    fun rotate()
    fun setZoom(zoom: Float)
    fun addStickers(stickers: Collection<ClothingItemData>)
    fun setTemplate(body: ClothingDirection)
    fun updateSticker(sticker: ClothingItemData)

    /**
     * Wraps one sticker in a one-element list, so implementers only need addStickers.
     */
    fun addSticker(sticker: ClothingItemData) {
        addStickers(listOf(sticker))
    }
}
