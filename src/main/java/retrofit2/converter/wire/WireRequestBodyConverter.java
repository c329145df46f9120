/*
 * Encodes a Wire message into an okhttp request body typed application/x-protobuf.
 */
package retrofit2.converter.wire;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

final class WireRequestBodyConverter<T extends Message<T, ?>> implements Converter<T, RequestBody> {
  public static final MediaType MEDIA_TYPE = MediaType.get("application/x-protobuf");

  public final ProtoAdapter<T> adapter;

  public WireRequestBodyConverter(ProtoAdapter<T> adapter) {
    this.adapter = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    // The message is encoded into an in-memory buffer first, then read out as a byte string, so
    // the body's length is known before sending.
    Buffer buffer = new Buffer();
    adapter.encode(buffer, value);
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }
}
