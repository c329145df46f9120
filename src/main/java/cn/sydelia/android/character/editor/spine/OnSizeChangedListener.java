/*
 * Callback receiving the new width and height after a size change.
 */
package cn.sydelia.android.character.editor.spine;

public interface OnSizeChangedListener {
    public void onSizeChanged(int newWidth, int newHeight);
}
