package cn.sydelia.android.character.editor.create;

import io.reactivex.j_2;

/**
 * Both streams are raw, so their element types are not checked at compile time.
 */
public interface CreateCharacterDataSource {
    j_2 observeBodyTemplates();
    j_2 observeBodyPackages();
}
