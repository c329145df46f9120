/*
 * Static access point that returns the image URL provider obtained from
 * ImageUrlProvider.DelegatingImageUrlProvider.asProvider().
 */
package com.evneren.lib.app.utils;

public final class ComponentHolder {

    // Initializes ImageUrlProvider together with this class.
    static {
        ImageUrlProvider.DelegatingImageUrlProvider companion = ImageUrlProvider.DelegatingImageUrlProvider;
    }

    public static ImageUrlProvider getComponent() {
        return ImageUrlProvider.DelegatingImageUrlProvider.asProvider();
    }
}
