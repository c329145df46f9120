/*
 * Callback for when character creation setup is ready.
 */
package cn.sydelia.android.character.editor.create;

public interface CreateCharacterView {
    void onCreateCharacterReady();
}
