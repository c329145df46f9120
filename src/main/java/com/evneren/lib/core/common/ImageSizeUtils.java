package com.evneren.lib.core.common;

import java.io.File;

public class ImageSizeUtils {
    private ImageSizeUtils() {
    }

    public static ImageSize getImageSize(File file) {
        return ImageUtils.getImageSize(file);
    }
}
