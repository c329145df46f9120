package com.evneren.lib.data.response;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A reply envelope whose data is read as the wrapper's type argument, whatever shape the server sent.
 */
public class AutoResponseWrapper<T> extends ResponseWrapper<T> {

    /**
     * Reads status and msg, then data as the type argument of the requested wrapper type (raw: as JSON tree).
     */
    public static class AutoResponseDeserializer implements JsonDeserializer<AutoResponseWrapper<?>> {
        @Override
        public AutoResponseWrapper<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            AutoResponseWrapper<Object> wrapper = new AutoResponseWrapper<>();
            JsonElement status = object.get("status");
            wrapper.status = status == null || status.isJsonNull() ? null : status.getAsString();
            JsonElement msg = object.has("msg") ? object.get("msg") : object.get("message");
            wrapper.msg = msg == null || msg.isJsonNull() ? null : msg.getAsString();
            JsonElement data = object.get("data");
            if (data != null && !data.isJsonNull()) {
                Type dataType = typeOfT instanceof ParameterizedType
                        ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : JsonElement.class;
                wrapper.data = context.deserialize(data, dataType);
            }
            return wrapper;
        }
    }
}
