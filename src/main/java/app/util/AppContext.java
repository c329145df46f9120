/*
 * Keeps one process-wide Application reference and a cached debuggable flag. getApplication finds
 * the Application lazily through reflection on two framework classes when setApplication has not
 * supplied one. isDebuggable reads the manifest debug flag from that Application and caches it.
 * The other utilities here reach resources, services and settings through getApplication, so
 * calling setApplication early skips the reflective lookup.
 */
package app.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.joor.Reflect;
import org.joor.ReflectException;

public class AppContext {
    /**
     * Null until setApplication supplies one or getApplication finds one; a lookup that finds
     * nothing leaves it null, so the next call tries again.
     */
    public static Application application;

    /**
     * Boxed so that null means not yet known.
     */
    public static Boolean debuggable;

    private AppContext() {
    }

    public static Application getApplication() {
        if (application == null) {
            synchronized (AppContext.class) {
                // Checked again inside the lock so that only one thread does the lookup and later
                // threads reuse its result.
                if (application == null) {
                    Application app = null;
                    try {
                        // A failure in either reflective call is swallowed; if both fail, the
                        // method returns null.
                        app = Reflect.onClass("android.app.AppGlobals").call("getInitialApplication").get();
                    } catch (ReflectException ignored) {
                    }
                    if (app == null) {
                        try {
                            app = Reflect.onClass("android.app.ActivityThread").call("currentApplication").get();
                        } catch (ReflectException ignored) {
                        }
                    }
                    application = app;
                }
            }
        }
        return application;
    }

    /**
     * A null app keeps the current reference, but debug always replaces the cached flag, so
     * isDebuggable then returns it without reading the manifest.
     */
    public static void setApplication(Application app, boolean debug) {
        if (app != null) {
            application = app;
        }
        debuggable = debug;
    }

    public static boolean isDebuggable() {
        if (debuggable != null) {
            return debuggable;
        }
        // Returns false without caching, so a later call can still read the real flag once an
        // Application exists.
        if (getApplication() == null) {
            return false;
        }
        try {
            ApplicationInfo appInfo = getApplication().getApplicationInfo();
            // Caches the flag so later calls skip the lookup; an exception returns false and
            // caches nothing.
            return debuggable = appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
