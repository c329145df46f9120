package com.evneren.lib.core.common;

import java.io.File;

public class ImageSizes {
    private ImageSizes() {
    }

    public static ImageSize getImageSize(File file) {
        return ImageUtils.getImageSize(file);
    }
}
