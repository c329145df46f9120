package cn.sydelia.android.character.editor.spine.menu.hsl;

import io.reactivex.j_2;

/**
 * Hue, saturation and lightness each change on a stream of their own.
 */
public interface HslPanelEvents {
    j_2 observeHue();

    j_2 observeSaturation();

    j_2 observeLightness();

    j_2 observeConfirm();
}
