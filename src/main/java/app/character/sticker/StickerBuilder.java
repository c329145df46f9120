package app.character.sticker;

import android.graphics.Bitmap;

import cn.sydelia.android.character.spdiy.drawable.CharacterDrawable;

import io.reactivex.Observable;
import render.CharacterLayout;

public class StickerBuilder {
    /**
     * Renders the character at 944 by 648 with fixed position and scale, on its layout's canvas
     * size.
     */
    public static Observable<Bitmap> buildSticker(CharacterDrawable drawable) {
        CharacterLayout options = new CharacterLayout();
        options.setCanvasSize(drawable.getLayout().getCanvasSize());
        options.setPosition(320, 137);
        options.setScale(4);
        return drawable.renderCharacter(944, 648, options, drawable.getDecorator(), drawable.getPlaceholder());
    }
}
