/*
 * Records string keys per integer category and throws IllegalStateException when a key repeats
 * within its category.
 */
package com.evneren.gugu.data.center

import android.util.SparseArray

object KeyRegistry {

    private val registry: SparseArray<ArrayList<String>> by lazy {
        SparseArray<ArrayList<String>>()
    }

    fun register(category: Int, key: String) {
        var keys: ArrayList<String>? = registry[category]
        if (keys == null) {
            keys = ArrayList()
        }
        if (keys.contains(key)) {
            throw IllegalStateException("This key '$key' has contains.")
        }
        keys.add(key)
        // This put is needed on first use, when the new list is not yet stored.
        registry.put(category, keys)
    }
}
