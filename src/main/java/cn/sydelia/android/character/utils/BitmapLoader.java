package cn.sydelia.android.character.utils;

import android.graphics.Bitmap;

import io.reactivex.Observable;
import java.io.File;

/**
 * 图片加载
 */
public interface BitmapLoader {
    /**
     * Returns a Observable rather than a Bitmap; loadBitmap returns its result directly.
     */
    Observable decodeFileAsync(final File file);

    Bitmap loadBitmap(String path, int frameSize);
}
