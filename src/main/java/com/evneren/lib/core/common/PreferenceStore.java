package com.evneren.lib.core.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContext;

/**
 * Typed key/value store over one SharedPreferences file of the application. With a group, keys
 * are kept as "group.key" so several groups can share one file.
 */
public class PreferenceStore {
    private final String name;
    private final String group;
    private SharedPreferences preferences;

    public PreferenceStore(String name) {
        this(name, null);
    }

    public PreferenceStore(String name, String group) {
        this.name = name;
        this.group = group;
    }

    protected SharedPreferences prefs() {
        if (preferences == null) {
            preferences = AppContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private String fullKey(String key) {
        return group == null || group.isEmpty() ? key : group + "." + key;
    }

    public boolean put(String key, String value) {
        return prefs().edit().putString(fullKey(key), value).commit();
    }

    public boolean put(String key, int value) {
        return prefs().edit().putInt(fullKey(key), value).commit();
    }

    public boolean put(String key, long value) {
        return prefs().edit().putLong(fullKey(key), value).commit();
    }

    public boolean put(String key, float value) {
        return prefs().edit().putFloat(fullKey(key), value).commit();
    }

    public boolean put(String key, boolean value) {
        return prefs().edit().putBoolean(fullKey(key), value).commit();
    }

    public boolean putString(String key, String value) {
        return put(key, value);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(fullKey(key), defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(fullKey(key), defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(fullKey(key), defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs().getFloat(fullKey(key), defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(fullKey(key), defaultValue);
    }

    public boolean contains(String key) {
        return prefs().contains(fullKey(key));
    }

    public boolean remove(String key) {
        return prefs().edit().remove(fullKey(key)).commit();
    }
}
