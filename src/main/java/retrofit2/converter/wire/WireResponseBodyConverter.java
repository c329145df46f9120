/*
 * Decodes a Wire message from a response body with the adapter given at construction.
 */
package retrofit2.converter.wire;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class WireResponseBodyConverter<T extends Message<T, ?>> implements Converter<ResponseBody, T> {
  public final ProtoAdapter<T> adapter;

  public WireResponseBodyConverter(ProtoAdapter<T> adapter) {
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    // Closing in finally releases the body whether decoding succeeds or throws an IOException.
    try {
      return adapter.decode(value.source());
    } finally {
      value.close();
    }
  }
}
