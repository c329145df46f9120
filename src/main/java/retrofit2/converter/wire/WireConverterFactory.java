/*
 * Supplies Retrofit with Wire protobuf converters. When a body type is a plain class extending
 * Message, each method looks up its ProtoAdapter and wraps it in a request or response converter.
 * Any other type gets null.
 */
package retrofit2.converter.wire;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which uses Wire.
 */
public final class WireConverterFactory extends Converter.Factory {
  /** Create an instance using default {@link ProtoAdapter} creator. */
  public static WireConverterFactory create() {
    return new WireConverterFactory();
  }

  private WireConverterFactory() {
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,
      Retrofit retrofit) {
    // Parameterized or wildcard types such as List<Foo> are not Class instances, so they are
    // declined. A null return lets Retrofit try the next factory.
    if (!(type instanceof Class<?>)) {
      return null;
    }
    if (!Message.class.isAssignableFrom((Class<?>) type)) {
      return null;
    }

    // The raw casts let one adapter lookup serve any Message subclass.
    ProtoAdapter adapter = ProtoAdapter.get((Class<Message>)type);
    return new WireRequestBodyConverter<>(adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations,
      Retrofit retrofit) {
    if (!(type instanceof Class<?>)) {
      return null;
    }
    if (!Message.class.isAssignableFrom((Class<?>) type)) {
      return null;
    }
    ProtoAdapter adapter = ProtoAdapter.get((Class<Message>)type);
    return new WireResponseBodyConverter<>(adapter);
  }
}
