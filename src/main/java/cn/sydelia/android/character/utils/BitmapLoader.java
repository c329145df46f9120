package cn.sydelia.android.character.utils;

import android.graphics.Bitmap;

import io.reactivex.Observable;
import java.io.File;

/**
 * 图片加载
 */
public interface BitmapLoader {
    /**
     * Decodes the QR code in the image file; loadBitmap returns its result directly.
     */
    Observable<String> decodeFileAsync(final File file);

    Bitmap loadBitmap(String path, int frameSize);
}
