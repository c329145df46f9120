package cn.sydelia.android.character.editor.spine.menu.hsl;

import cn.sydelia.android.creation.core.palette.HSL;

public interface HslPanelView {
    void show();

    /**
     * Takes one whole HSL value rather than separate components.
     */
    void setColor(HSL color);

    void reset();

    void close();
}
