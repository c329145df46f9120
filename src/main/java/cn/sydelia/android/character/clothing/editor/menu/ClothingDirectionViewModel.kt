/*
 * Holds the activity-scoped ClothingEditorViewModel passed in by its factory, through which the
 * direction menu fragment reaches the editor's action handler and streams.
 */
package cn.sydelia.android.character.clothing.editor.menu

import androidx.lifecycle.SavedStateHandle
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import com.evneren.lib.app.component.mvvm.SubjectViewModel

class ClothingDirectionViewModel(
    spineClothingEditorViewModel: ClothingEditorViewModel,
    savedStateHandle: SavedStateHandle
) : SubjectViewModel() {
    val editorViewModel: ClothingEditorViewModel = spineClothingEditorViewModel
    private val savedState: SavedStateHandle = savedStateHandle
}
