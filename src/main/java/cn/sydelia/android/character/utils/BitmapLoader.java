package cn.sydelia.android.character.utils;

import android.graphics.Bitmap;

import io.reactivex.j_2;

import java.io.File;

/**
 * 图片加载
 */
public interface BitmapLoader {
    /**
     * Returns a j_2 rather than a Bitmap; loadBitmap returns its result directly.
     */
    j_2 decodeFileAsync(final File file);

    Bitmap loadBitmap(String path, int frameSize);
}
