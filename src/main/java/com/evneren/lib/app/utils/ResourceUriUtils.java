package com.evneren.lib.app.utils;

import android.content.ContentResolver;
import android.net.Uri;

import app.util.AppContext;

public class ResourceUriUtils {
    public final static String packageName = AppContext.getApplication().getPackageName();

    public static Uri getResourceUri(int res) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(ResourceUriUtils.packageName)
                .path(String.valueOf(res))
                .build();
    }
}
