package cn.sydelia.android.character.editor.spine.menu.hsl;

import io.reactivex.Observable;
/**
 * Hue, saturation and lightness each change on a stream of their own.
 */
public interface HslPanelEvents {
    Observable observeHue();

    Observable observeSaturation();

    Observable observeLightness();

    Observable observeConfirm();
}
