/*
 * Sealed set of three singleton states; a when over them can be exhaustive.
 */
package cn.sydelia.android.character.editor.spine

sealed class SpineEditState {
  object Idle : SpineEditState()
  object Saving : SpineEditState()
  object Done : SpineEditState()
}
