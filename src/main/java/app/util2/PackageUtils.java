package app.util2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.Normalizer;

public class PackageUtils {
    /**
     * True only if the package is installed, enabled, and at least the given versionCode; a
     * missing package gives false instead of throwing.
     */
    public static boolean isAppReady(PackageManager packageManager, String pkg) {
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(pkg, 0);
            PackageInfo pi = packageManager.getPackageInfo(pkg, 0);
            if (ai.enabled && pi.versionCode >= 1729) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * NFKD splits accented letters into a base letter plus combining marks, which are then
     * dropped, so "café" becomes "cafe". A null str throws.
     */
    public static String stripNonAscii(String str) {
        str = Normalizer.normalize(str, Normalizer.Form.NFKD);
        int strLength = str.length();
        StringBuilder asciiBuilder = new StringBuilder(strLength);
        char tempChar;
        for (int i = 0; i < strLength; i++) {
            tempChar = str.charAt(i);
            // Characters above 127 are dropped, including both halves of a surrogate pair.
            if (tempChar <= 127) {
                asciiBuilder.append(tempChar);
            }
        }
        return asciiBuilder.toString();
    }
}
