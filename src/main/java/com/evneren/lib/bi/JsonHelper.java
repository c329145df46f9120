/*
 * Wraps one shared Gson instance for parsing and producing JSON across the package.
 */
package com.evneren.lib.bi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

class JsonHelper {

    /**
     * serializeNulls writes null fields as JSON null instead of dropping them, e.g. a PageEventExt
     * with no act yields "act":null.
     */
    private static Gson sGson = new GsonBuilder().serializeNulls().create();

    public JsonHelper() {
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        return sGson.fromJson(json, type.getType());
    }

    public static JsonObject fromJson(String json) {
        return sGson.fromJson(json, JsonObject.class);
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static String toJson(JsonElement element) {
        return sGson.toJson(element);
    }

    public static JsonElement toJsonElement(Object src) {
        return sGson.toJsonTree(src);
    }
}
