/*
 * Error emitted by CharacterModel.loadDrawable when gender is -1; its message is a localized
 * string resource.
 */
package app.character.spdiy;

import app.util.ResourceUtils;

import exception.AppException;

import cn.sydelia.android.character.R;

public class NoSexCharacterException extends AppException {
    public NoSexCharacterException() {
        super(ResourceUtils
                .getString(R.string.sp_character_error_character_no_sex));
    }
}
