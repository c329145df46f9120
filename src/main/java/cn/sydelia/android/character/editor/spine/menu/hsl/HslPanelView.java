/*
 * Commands for the HSL panel: reload, apply a new HSL color, cancel, close.
 */
package cn.sydelia.android.character.editor.spine.menu.hsl;

import cn.sydelia.android.creation.core.palette.HSL;

public interface HslPanelView {
    void reload();

    void updateHsl(HSL color);

    void cancel();

    void close();
}
