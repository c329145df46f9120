package com.evneren.lib.core.common;

import android.graphics.BitmapFactory;

import java.io.File;

/** Reads an image file's pixel size from its header, without decoding the pixels. */
public class ImageUtils {
    private ImageUtils() {
    }

    public static ImageSize getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    public static ImageSize getImageSize(File file) {
        return getImageSize(file.getAbsolutePath());
    }

    public static ImageSize getSize(File file) {
        return getImageSize(file);
    }
}
