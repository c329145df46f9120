/*
 * Wraps one preference store named app_settings with string get and put; the device ID code keeps
 * its saved IDs here.
 */
package app.util;

import com.evneren.lib.core.common.PreferenceStore;

/**
 * 该项目的配置存储
 */
public class AppSettings {
    public static final PreferenceStore settings = new PreferenceStore("app_settings");

    private AppSettings() {}

    public static String get(String key) {
        return settings.getString(key);
    }

    public static boolean put(String key, String value) {
        return settings.putString(key, value);
    }
}
