// Stand-in for Snap Login Kit (com.snap.loginkit.SnapLoginProvider): Login Kit is not served (Snap's own repository).
package com.snap.loginkit;

import android.content.Context;

public final class SnapLoginProvider {
    private static SnapLogin instance;
    private SnapLoginProvider() {}
    public static synchronized SnapLogin get(Context context) {
        if (instance == null) instance = new SnapLogin();
        return instance;
    }
}
