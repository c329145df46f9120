package com.evneren.lib.core.common;

/** A named preference store (see PreferenceStore) that also answers exist(key). */
public class KeyValueStore extends PreferenceStore {
    public KeyValueStore(String name) {
        super(name);
    }

    public boolean exist(String key) {
        return contains(key);
    }
}
