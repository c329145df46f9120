package loader;

import cn.sydelia.android.character.spdiy.drawable.PartBitmapTarget;

/**
 * Loads the bitmap of one character part into its target, and releases it again.
 */
public interface Loader {
    void load(PartBitmapTarget target, String url, int width, int height);

    void clear(PartBitmapTarget target);
}
