package app.character.sticker;

import cn.sydelia.android.character.spdiy.drawable.CharacterDrawable;

import io.reactivex.Observable;
import render.RenderOptions;

public class StickerBuilder {
    /**
     * Renders the character at 944 by 648 with fixed position and scale, using its current layout
     * value.
     */
    public static Observable buildSticker(CharacterDrawable drawable) {
        RenderOptions options = new RenderOptions();
        options.setLayout(drawable.getLayout().getValue());
        options.setPosition(320, 137);
        options.setScale(4);
        return drawable.renderCharacter(944, 648, options, drawable.getDecorator(), drawable.getPlaceholder());
    }
}
