/*
 * Static helpers: one checks that an installed package is enabled and has at least a given version
 * code, and the other reduces text to ASCII after Unicode decomposition.
 */
package app.util2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.Normalizer;

public class PackageUtils {
    public static boolean isAppReady(PackageManager packageManager, String pkg) {
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(pkg, 0);
            PackageInfo pi = packageManager.getPackageInfo(pkg, 0);
            // Both lookups must succeed. A missing package throws NameNotFoundException and
            // returns false, and a version code below 1729 also fails.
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
     * dropped, so "café" becomes "cafe". A null text throws.
     */
    public static String stripNonAscii(String text) {
        text = Normalizer.normalize(text, Normalizer.Form.NFKD);
        int textLength = text.length();
        // The builder is sized to the normalized length, which is an upper bound because only some
        // characters are kept.
        StringBuilder asciiBuilder = new StringBuilder(textLength);
        char tempChar;
        for (int i = 0; i < textLength; i++) {
            tempChar = text.charAt(i);
            // Characters with no ASCII decomposition, such as CJK letters, are dropped entirely
            // rather than replaced.
            if (tempChar <= 127) {
                asciiBuilder.append(tempChar);
            }
        }
        return asciiBuilder.toString();
    }
}
