/*
 * Reads the app's label, package name, APK path and version once, in a static initializer that
 * runs on first use of the class, and exposes them through static getters. Version fields keep
 * their defaults, null and 0, when the package lookup fails, and the error is logged.
 */
package app.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evneren.lib.core.common.LogUtils;

/**
 * app相关信息
 */
public class AppInfo {
    public static String appName;

    public static String packageName;

    public static String versionName;

    public static String sourceDir;

    public static int versionCode;

    static {
        // If getApplication returns null here, the initializer throws and the class cannot be
        // loaded.
        final Application application = AppContext.getApplication();
        final PackageManager packageManager = AppContext.getApplication().getPackageManager();
        final ApplicationInfo appInfo = application.getApplicationInfo();

        appName = appInfo.name;
        packageName = appInfo.packageName;
        sourceDir = appInfo.sourceDir;
        // Replaces the name read just above with the label as the package manager resolves it.
        appName = appInfo.loadLabel(packageManager).toString();

        PackageInfo info;
        try {
            // Flags 0 asks only for the basic package info, which already holds both version
            // fields.
            info = packageManager.getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private AppInfo() {
    }

    public static String getAppName() {
        return appName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }
}
