// Stand-in for LargeImageView's BitmapDecoderFactory (library not served): where a big picture is read from.
package com.shizhefei.view.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
    BitmapRegionDecoder made() throws IOException;

    int[] getImageInfo() throws Exception;
}
