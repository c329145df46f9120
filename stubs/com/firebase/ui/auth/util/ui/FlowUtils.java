// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.util.ui.FlowUtils): not served here. The stand-in flow raises no
// "intent required" errors, so every error is left to the caller (true).
package com.firebase.ui.auth.util.ui;

import android.app.Activity;
import androidx.fragment.app.Fragment;

public final class FlowUtils {
    private FlowUtils() {}
    public static boolean unhandled(Activity activity, Exception e) { return true; }
    public static boolean unhandled(Fragment fragment, Exception e) { return true; }
}
