package com.evneren.lib.core.common;

/** A named preference store (see PreferenceStore). */
public class PrefStore extends PreferenceStore {
    public PrefStore(String name) {
        super(name);
    }
}
