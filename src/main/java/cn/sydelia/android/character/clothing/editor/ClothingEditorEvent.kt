/*
 * Sealed set of editor commands for ClothingEditorView.dispatch; only Toggle carries data, an
 * enabled flag defaulting to false.
 */
package cn.sydelia.android.character.clothing.editor

sealed class ClothingEditorEvent {
    object Reset : ClothingEditorEvent()
    class Toggle(val enabled: Boolean = false) : ClothingEditorEvent()
    object Save : ClothingEditorEvent()
    object Exit : ClothingEditorEvent()
}
