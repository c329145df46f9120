/*
 * Checks runtime permission state and opens a settings screen where the user can change
 * permissions. Checks go through ContextCompat.checkSelfPermission, and requests go through the
 * ContextProxy helpers. jumpToManufacturerPage chooses a device-specific helper by the exact
 * Build.MANUFACTURER string. Most helpers fall back to jumpToAppDetails, the standard
 * application-details settings screen, when their own intent fails. Every launch uses
 * startActivityForResult on the proxy with the caller's request code, and the helpers share the
 * static packageName read when the class loads.
 */
package com.evneren.lib.app.component.permissions;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.util.AppContext;
import app.util.AppInfo;

import app.permission.ContextProxy;
import app.permission.PermissionHelperKt;

import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.common.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 进入设置页面指定权限
 */
public class PermissionPageManager {

    /**
     * Resolves against the application's package manager rather than a passed context, and a null
     * intent gives false instead of throwing.
     */
    public static boolean isIntentAvailable(Intent intent) {
        return intent != null && intent.resolveActivity(AppContext.getApplication().getPackageManager()) != null;
    }

    /**
     * Returns true only when both the write and the read external-storage permissions are granted;
     * both checks concern storage whatever the local names say.
     */
    public static boolean hasStoragePermission(Context context){
        int openCameraResult =
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int openCameraResult2 =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return openCameraResult == PackageManager.PERMISSION_GRANTED &&
                openCameraResult2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查授权结果
     *
     * @param grantResults Grant results of the requested permissions.
     * @return Whether all the permissions were granted.
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty result array counts as not granted, which is the opposite of hasAllPermissions,
        // where an empty input passes.
        if (grantResults.length <= 0) {
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查权限
     *
     * @param permissions Requested permissions.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted, and an empty array returns true.
        for (String permission : permissions) {
            int checkResult = ContextCompat.checkSelfPermission(context, permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限
     *
     * @param permissions Requested permissions.
     * @param requestCode Request code for the permission result.
     */
    public static boolean requestPermissions(ContextProxy context, String[] permissions, int requestCode) {
        // Passes the request code through so the result reaches whatever the proxy wraps, and
        // returns the helper's boolean unchanged.
        return PermissionHelperKt.requestPermissionsFor(context, permissions, requestCode);
    }

    public static boolean requestPermission(ContextProxy context, String permission) {
        // Only asks shouldShowPermissionRationale and returns its answer; no permission request is
        // made here.
        return PermissionHelperKt.shouldShowPermissionRationale(context, permission);
    }

    /**
     * 跳转权限页面
     */
    public static void jumpPermissionPage(ContextProxy context) {
        // Always uses request code 1023, so the result handler must check for that value.
        jumpToManufacturerPage(context, 1023);
    }

    public static void jumpToManufacturerPage(ContextProxy context, int requestCode) {
        // The switch matches case-sensitively, so a manufacturer string that differs only in
        // letter case takes the default branch.
        String name = Build.MANUFACTURER;
        LogUtils.e("PermissionPageManager", "jumpPermissionPage --- name : " + name);
        switch (name) {
            case "Coolpad":
                jumpToYulong(context, requestCode);
                break;
            case "Xiaomi":
                jumpToXiaomi(context, requestCode);
                break;
            case "LG":
                jumpToLg(context, requestCode);
                break;
            case "OPPO":
                jumpToOppo(context, requestCode);
                break;
            case "Sony":
                jumpToSony(context, requestCode);
                break;
            case "vivo":
                jumpToVivo(context, requestCode);
                break;
            case "Meizu":
                jumpToMeizu(context, requestCode);
                break;
            case "samsung":
                jumpToSamsung(context, requestCode);
                break;
            case "HUAWEI":
                jumpToHuawei(context, requestCode);
                break;
            default:
                // Any manufacturer not listed gets the standard app-details screen.
                jumpToAppDetails(context, requestCode);
                break;
        }
    }

    public static void jumpToAppDetails(ContextProxy context, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI with this app's own package name makes the settings screen open this
            // app's details.
            intent.setData(Uri.fromParts("package", context.getContext().getPackageName(), null));
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.e(e);
            ToastUtils.show("跳转失败哦QAQ~请手动到权限管理页面去设置~");
        }
    }

    /**
     * Read once when the class loads. It is public and non-final, so a later assignment changes
     * the extra and the action used by every helper below.
     */
    public static String packageName = AppInfo.getPackageName();

    public static int audioSource = 1;

    public static int sampleRate = 44100;

    public static int channelConfig = 12;

    public static int audioFormat = 2;

    //小米
    public static void jumpToXiaomi(ContextProxy context, int requestCode) {
        // getMiuiVersion can return null. Calling equals on the string literal keeps a null from
        // throwing and sends it to the fallback branch.
        String rom = getMiuiVersion();
        LogUtils.e("PermissionPageManager", "goMiaoMiManager --- rom : " + rom);
        Intent intent = new Intent();
        // The two version groups target different editor activities in the same security package,
        // and both pass this app's package in "extra_pkgname".
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
        } else {
            // Any other or unknown version opens the app-details screen.
            jumpToAppDetails(context, requestCode);
        }
        // The intent is launched only if some activity resolves it, so a missing target leads to
        // no launch instead of an ActivityNotFoundException.
        if (isIntentAvailable(intent)) {
            context.startActivityForResult(intent, requestCode);
        }
    }

    //魅族
    public static void jumpToMeizu(ContextProxy context, int requestCode) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", packageName);
        // Only ActivityNotFoundException triggers the fallback here; other exceptions from the
        // launch reach the caller.
        try {
            context.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            localActivityNotFoundException.printStackTrace();
            jumpToAppDetails(context, requestCode);
        }
    }

    //华为
    public static void jumpToHuawei(ContextProxy context, int requestCode) {
        // The Intent(String) constructor uses packageName as the action, and the explicit
        // component set below decides which activity opens. The same pattern is used in the other
        // two component-based helpers.
        Intent intent = new Intent(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
        intent.setComponent(comp);
        // Any exception from the launch, not only a missing activity, falls back to app details.
        try {
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            jumpToAppDetails(context, requestCode);
        }
    }

    //vivo
    public static void jumpToVivo(ContextProxy context, int requestCode) {
        // Delegates to startLauncherActivity, which opens the first launcher activity of the named
        // package if it is installed.
        startLauncherActivity("com.bairenkeji.icaller", context, requestCode);
    }

    //索尼
    public static void jumpToSony(ContextProxy context, int requestCode) {
        try {
            Intent intent = new Intent(packageName);
            intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            jumpToAppDetails(context, requestCode);
        }
    }

    //酷派
    public static void jumpToYulong(ContextProxy context, int requestCode) {
        startLauncherActivity("com.yulong.android.security:remote", context, requestCode);
    }

    //samsung
    public static void jumpToSamsung(ContextProxy context, int requestCode) {
        // This case has no device-specific screen and goes straight to app details.
        jumpToAppDetails(context, requestCode);
    }

    //LG
    public static void jumpToLg(ContextProxy context, int requestCode) {
        try {
            Intent intent = new Intent(packageName);
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            jumpToAppDetails(context, requestCode);
        }
    }

    //OPPO
    public static void jumpToOppo(ContextProxy context, int requestCode) {
        startLauncherActivity("com.coloros.safecenter", context, requestCode);
    }

    //启动一个package
    // id: package name/id
    public static void startLauncherActivity(String id, ContextProxy context, int requestCode) {
        PackageInfo pi = null;
        try {
            // Throws NameNotFoundException when the package is not installed, which triggers the
            // app-details fallback and an early return.
            pi = context.getContext().getPackageManager().getPackageInfo(id, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            jumpToAppDetails(context, requestCode);
            return;
        }
        // A null result ends the method without any fallback.
        if (pi == null) {
            return;
        }
        // Builds a MAIN/LAUNCHER query limited to the found package, so only that package's
        // launcher entries are returned.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setPackage(pi.packageName);

        List<ResolveInfo> resolveinfoList = context.getContext()
                .getPackageManager()
                .queryIntentActivities(intent, 0);
        // If the package has no launcher activity, the method does nothing: no screen opens and no
        // fallback runs.
        if (resolveinfoList != null && resolveinfoList.size() > 0) {
            LogUtils.e("PermissionPageManager", "resolveinfoList" + resolveinfoList.size());
            // Logs every candidate as package name followed by class name, to show which entries
            // were found.
            for (int i = 0; i < resolveinfoList.size(); i++) {
                LogUtils.e("PermissionPageManager", resolveinfoList.get(i).activityInfo.packageName + resolveinfoList.get(i).activityInfo.name);
            }

            // Of possibly several launcher activities, the first one in query order is the only
            // one started.
            ResolveInfo resolveinfo = resolveinfoList.get(0);
            if (resolveinfo != null) {
                String packageName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
                // A new explicit intent naming the resolved component is used for the actual
                // launch.
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mIntent.setComponent(new ComponentName(packageName, className));
                try {
                    // A failed launch at this last step also falls back to app details.
                    context.startActivityForResult(mIntent, requestCode);
                } catch (Exception e) {
                    jumpToAppDetails(context, requestCode);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs getprop for the version-name system property and returns the first output line, for
     * example "V8", which selects the second branch in jumpToXiaomi. It returns null on
     * IOException, and also when the command prints nothing, because readLine then returns null.
     */
    public static String getMiuiVersion() {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p =
                    Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            input =
                    new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // Closes the reader early on success; the finally block closes it again, and a second
            // close of a BufferedReader has no effect.
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
}
