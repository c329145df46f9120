package com.evneren.lib.data.retrofit;

import com.evneren.lib.data.response.ResponseWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import errors.ApiException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import service.ServiceLocator;

/**
 * Reads the backend's envelope: an answer whose status is not "ok" goes to the installed error matcher and fails
 * with an ApiException; otherwise data is read as the method's type, or data[value] for {@code @ApiEndpoint(value)}.
 * A method that asks for a ResponseWrapper gets the whole envelope; JSON without a status is read as it is.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    private static final Type ENVELOPE = new TypeToken<ResponseWrapper<JsonElement>>() { }.getType();

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        String key = "";
        for (Annotation annotation : annotations) {
            if (annotation instanceof ApiEndpoint) {
                key = ((ApiEndpoint) annotation).value();
            }
        }
        final String dataKey = key;
        final boolean wantsEnvelope = ResponseWrapper.class.isAssignableFrom(TypeToken.get(type).getRawType());
        return body -> {
            String text = body.string();
            if (wantsEnvelope) {
                return gson.fromJson(text, type);
            }
            JsonElement root = JsonParser.parseString(text);
            if (!root.isJsonObject() || !root.getAsJsonObject().has("status")) {
                return gson.fromJson(root, type);
            }
            ResponseWrapper<JsonElement> envelope = gson.fromJson(root, ENVELOPE);
            if (!envelope.isSuccess()) {
                String message = envelope.msg == null ? envelope.status : envelope.msg;
                ServiceLocator.Matcher matcher = ServiceLocator.matcher;
                if (matcher != null) {
                    matcher.matches(envelope.status, message);
                }
                throw new ApiException(envelope.status, message);
            }
            JsonElement data = envelope.data;
            if (!dataKey.isEmpty() && data != null && data.isJsonObject()) {
                data = data.getAsJsonObject().get(dataKey);
            }
            if ((data == null || data.isJsonNull()) && TypeToken.get(type).getRawType() == Object.class) {
                data = new JsonObject();
            }
            return gson.fromJson(data == null ? JsonNull.INSTANCE : data, type);
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return value -> RequestBody.create(gson.toJson(value, type).getBytes(StandardCharsets.UTF_8), JSON);
    }
}
