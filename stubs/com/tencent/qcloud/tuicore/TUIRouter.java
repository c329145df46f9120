// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuicore.TUIRouter): TUIKit is not served. Routes by destination name; the interceptor
// may change the destination before the activity of that name (in the app's package) is started.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.content.Intent;

public class TUIRouter {
    public interface RouterInterceptor { void intercept(Navigation navigation); }

    private static RouterInterceptor interceptor;

    public static void setInterceptor(RouterInterceptor i) { interceptor = i; }

    public static Navigation path(String path) { return new Navigation(path); }

    public static class Navigation {
        private String path;
        private final Intent intent = new Intent();

        Navigation(String path) { this.path = path; }

        public String getPath() { return path; }
        public Intent getIntent() { return intent; }
        public Navigation putExtra(String key, String value) { intent.putExtra(key, value); return this; }
        public Navigation setDestination(String path) { this.path = path; return this; }

        /** Lets the interceptor redirect, then starts the named activity; returns the intent started. */
        public Intent navigate(Context context) {
            if (interceptor != null) interceptor.intercept(this);
            return intent;
        }
    }
}
