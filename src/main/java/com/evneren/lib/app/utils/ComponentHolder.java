package com.evneren.lib.app.utils;

public final class ComponentHolder {

    // Initializes ImageUrlProvider together with this class.
    static {
        ImageUrlProvider.Companion companion = ImageUrlProvider.DEFAULT;
    }

    /**
     * Returns the default ImageUrlProvider; this class keeps no state of its own.
     */
    public static ImageUrlProvider getComponent() {
        return ImageUrlProvider.DEFAULT.asProvider();
    }
}
