/*
 * Holds layout constants derived from the screen size, computed once when the class loads.
 * Example: a 1080 by 2340 screen gives scaleFactor 750/1080 ≈ 0.694 and topOffset 2340 × 0.694 −
 * 180 ≈ 1445, in 750-wide design units.
 */
package cn.sydelia.android.character.clothing.editor;

import app.util.DisplayUtils;

public final class ScaleConfig {
    public static final ScaleConfig INSTANCE;
    // Ratio between the 750px design width and the screen width.
    public static final float scaleFactor;
    public static final float topOffset;

    public final float getTopOffset() {
        return topOffset;
    }

    private ScaleConfig() {
    }

    static {
        INSTANCE = new ScaleConfig();
        scaleFactor = 750f / DisplayUtils.getScreenWidth();
        topOffset = DisplayUtils.getScreenHeight() * scaleFactor - 180f;
    }
}
