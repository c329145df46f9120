// Stand-in for Play In-App Updates (com.google.android.play.core.appupdate.AppUpdateManagerFactory): not served here.
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {}

    @SuppressWarnings("deprecation")
    public static AppUpdateManager create(Context context) {
        int code = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = pi.versionCode;
        } catch (Exception ignored) {
        }
        return new AppUpdateManager(code);
    }
}
