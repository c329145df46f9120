/*
 * Declares what a character editor host supplies: the edited model, drawables to capture or show,
 * a new character's sex and type, and page navigation.
 */
package app.character.spdiy;

import android.os.Bundle;

import cn.sydelia.android.character.spdiy.drawable.CharacterDrawable;

import io.reactivex.Observable;
public interface CharacterEditorNavigator {
    CharacterModel getEditSpCharacterModel();
    CharacterDrawable getCaptureCharacterDrawable();
    int createSpineCharacterSex();
    int createCharacterType();
    Observable<CharacterDrawable> getCharacterDrawable();
    void gotoPage(Class<?> clazz, boolean clearBefore);
    void gotoCreateSpineCharacter(Bundle intent);
    void goBack();
}
