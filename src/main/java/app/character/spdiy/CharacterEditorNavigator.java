package app.character.spdiy;

import android.os.Bundle;

import cn.sydelia.android.character.spdiy.drawable.CharacterDrawable;

import io.reactivex.j_2;

/**
 * Gives editor steps the edited model, the drawables and page navigation.
 */
public interface CharacterEditorNavigator {
    CharacterModel getEditSpCharacterModel();
    CharacterDrawable getCaptureCharacterDrawable();
    int createSpineCharacterSex();
    int createCharacterType();
    j_2<CharacterDrawable> getCharacterDrawable();
    void gotoPage(Class<?> clazz, boolean clearBefore);
    void gotoCreateSpineCharacter(Bundle intent);
    void goBack();
}
