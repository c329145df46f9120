/*
 * Builds and launches intents: explicit intents with extras, capture intents given an output Uri,
 * resolution checks, and opening a URL in a viewer. Every package-manager lookup goes through the
 * application context from AppContext.
 */
package com.evneren.lib.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import app.util.AppContext;
import app.util.AppInfo;
import app.permission.ContextProxy;

public class IntentUtils {

    /**
     * An explicit intent for cls carrying the given extras (key to value, as bundleOf takes them).
     */
    @SafeVarargs
    public static Intent createIntent(Context context, Class<?> cls, kotlin.Pair<String, ?>... extras) {
        // bundleOf turns the key-value pairs into the Bundle; with no pairs the intent gets an
        // empty extras bundle.
        return new Intent(context, cls).putExtras(androidx.core.os.BundleKt.bundleOf(extras));
    }

    public static Intent withOutputUri(Intent intent, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(AppContext.getApplication(), AppInfo.getPackageName() + ".fileprovider", file);
            // The intent needs its action set before this call, because write permission is
            // granted to the package of each activity that can handle it, letting the target write
            // the output.
            List<ResolveInfo> resInfoList = AppContext.getApplication().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                AppContext.getApplication().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    public static boolean canResolve(Intent intent) {
        // Returns false for null, or when no activity resolves the intent.
        return intent != null && intent.resolveActivity(AppContext.getApplication().getPackageManager()) != null;
    }

    public static void finishActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static boolean openUrl(ContextProxy context, String url) {
        // Returns false without starting anything when the url is empty or no app can view it.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (IntentUtils.canResolve(intent)) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
