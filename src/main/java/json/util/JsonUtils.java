/*
 * Shares lazily built Gson instances and wraps them in parse, serialize and field-read helpers.
 * getGson and getPrettyGson build their instance on first use with double-checked locking on the
 * class. initGson replaces the plain instance, so to take effect everywhere it must run before any
 * other call that goes through getGson. The get* readers turn any failure into a default value, so
 * a missing key, a JSON null, a wrong type or a null object all read the same as absent.
 */
package json.util;

import com.evneren.lib.core.common.CloseUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * Filled on first getGson or by initGson; being public, it can also be assigned directly.
     */
    public static Gson gson;

    /**
     * Built separately from gson, so initGson settings never reach pretty output.
     */
    public static Gson prettyGson;

    /**
     * The second null check inside the lock keeps two threads that both saw null from building two
     * instances.
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (JsonUtils.class) {
                if (gson == null) {
                    gson = new GsonBuilder().create();
                }
            }
        }
        return gson;
    }

    /**
     * Replaces the instance unconditionally; Gson objects that callers already fetched keep their
     * old settings.
     */
    public static Gson initGson(GsonBuilder gsonBuilder) {
        synchronized (JsonUtils.class) {
            gson = gsonBuilder.create();
            return gson;
        }
    }

    public static Gson getPrettyGson() {
        if (prettyGson == null) {
            synchronized (JsonUtils.class) {
                if (prettyGson == null) {
                    prettyGson = new GsonBuilder().setPrettyPrinting().create();
                }
            }
        }
        return prettyGson;
    }

    public static <T> T fromJsonElement(JsonElement json, Class<T> cls) {
        return getGson().fromJson(json, cls);
    }

    public static Object fromJsonElement(JsonElement json, Type type) {
        return getGson().fromJson(json, type);
    }

    /**
     * FileReader throws FileNotFoundException before the try, so nothing is left open then. Once
     * opened, the reader is closed even when parsing fails. Lenient mode accepts JSON that strict
     * parsing rejects, such as unquoted names.
     */
    public static <T> T fromJsonFile(File file, Class<T> cls) throws FileNotFoundException {
        JsonReader reader = new JsonReader(new FileReader(file));
        reader.setLenient(true);
        try {
            return getGson().fromJson(reader, cls);
        } finally {
            CloseUtils.closeQuietly(reader);
        }
    }

    /**
     * The caller owns the reader; it is not closed here.
     */
    public static <T> T fromJsonReader(Reader reader, Class<T> cls) {
        return getGson().fromJson(reader, cls);
    }

    /**
     * TypeToken keeps generic arguments, for example List<Item>, that a Class cannot express; the
     * cast is unchecked.
     */
    public static <T> T fromJsonToken(String json, TypeToken<T> typeToken) {
        return (T) fromJsonString(json, typeToken.getType());
    }

    public static <T> T fromJsonString(String json, Class<T> cls) {
        return getGson().fromJson(json, cls);
    }

    public static Object fromJsonString(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public static boolean getBoolean(JsonObject jsonObject, String name) {
        return getBoolean(jsonObject, name, false);
    }

    /**
     * A missing key gives null from get, and calling on it throws, which also lands in the catch
     * and returns defaultValue.
     */
    public static boolean getBoolean(JsonObject jsonObject, String name, boolean defaultValue) {
        boolean value;
        try {
            value = jsonObject.get(name).getAsBoolean();
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    public static float getFloat(JsonObject jsonObject, String name) {
        return getFloat(jsonObject, name, 0.0f);
    }

    public static float getFloat(JsonObject jsonObject, String name, float defaultValue) {
        float value;
        try {
            value = jsonObject.get(name).getAsFloat();
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    public static int getInt(JsonObject jsonObject, String name) {
        return getInt(jsonObject, name, 0);
    }

    /**
     * A string value such as "12" parses to 12, "x" fails and gives defaultValue, and a number
     * such as 3.7 truncates to 3.
     */
    public static int getInt(JsonObject jsonObject, String name, int defaultValue) {
        int value;
        try {
            value = jsonObject.get(name).getAsInt();
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    public static JsonArray getJsonArray(JsonObject jsonObject, String name) {
        return getJsonArray(jsonObject, name, null);
    }

    /**
     * A JSON null or an object at name makes getAsJsonArray throw, so the default is returned; the
     * one-argument overload defaults to null.
     */
    public static JsonArray getJsonArray(JsonObject jsonObject, String name, JsonArray defaultJsonArray) {
        JsonArray value;
        try {
            value = jsonObject.get(name).getAsJsonArray();
        } catch (Exception e) {
            value = defaultJsonArray;
        }
        return value;
    }

    public static JsonObject getJsonObject(JsonObject jsonObject, String name) {
        return getJsonObject(jsonObject, name, null);
    }

    public static JsonObject getJsonObject(JsonObject jsonObject, String name, JsonObject defaultJsonObject) {
        JsonObject value;
        try {
            value = jsonObject.get(name).getAsJsonObject();
        } catch (Exception e) {
            value = defaultJsonObject;
        }
        return value;
    }

    public static String getString(JsonObject jsonObject, String name) {
        return getString(jsonObject, name, "");
    }

    /**
     * A number such as 5 comes back as "5"; a JSON null, an array or an object gives defaultValue.
     */
    public static String getString(JsonObject jsonObject, String name, String defaultValue) {
        String value;
        try {
            value = jsonObject.get(name).getAsString();
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * A bare writer with default JsonWriter settings, not configured from either Gson instance.
     */
    public static JsonWriter newJsonWriter(Writer writer) {
        return new JsonWriter(writer);
    }

    /**
     * Goes through getGson, so output follows any configuration given to initGson.
     */
    public static String toJson2(Object object) {
        return getGson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJsonString(json, cls);
    }

    public static String toJson(Object object) {
        return toJson2(object);
    }

    public static String toPrettyJson(Object object) {
        return getPrettyGson().toJson(object);
    }

    /**
     * Writes into the given writer and leaves closing it to the caller.
     */
    public static void writeJsonElement(JsonElement jsonElement, JsonWriter writer) {
        getGson().toJson(jsonElement, writer);
    }

    public static JsonElement toJsonTree2(Object object) {
        return getGson().toJsonTree(object);
    }


}
