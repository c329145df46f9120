/*
 * Lets Glide load images from data-URI strings. The loader keys each load on the whole string and
 * hands it to a fetcher, which takes the text after the first comma, Base64-decodes it and
 * delivers the bytes as a ByteBuffer. The fetcher opens and holds nothing, so cleanup and cancel
 * have no work. The nested factory returns a new loader on each build call.
 */
package com.evneren.gugu.common.imageloader.glide;

import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

import com.bumptech.glide.signature.ObjectKey;

public class DataUriModelLoader implements ModelLoader<String, ByteBuffer> {
    public class DataUriFetcher implements DataFetcher<ByteBuffer> {
        public String data;

        public DataUriFetcher(String data) {
            this.data = data;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super ByteBuffer> callback) {
            // A null payload comes only from a null or empty string, and it is reported through
            // onLoadFailed rather than thrown.
            String base64 = getBase64Payload();
            if (base64 != null) {
                byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                // ByteBuffer.wrap shares the decoded array instead of copying it.
                ByteBuffer buffer = ByteBuffer.wrap(decode);
                callback.onDataReady(buffer);
            } else {
                callback.onLoadFailed(new NullPointerException("data is null"));
            }
        }

        // Returns the part after the first comma, i.e. the Base64 payload of a data URI
        public final String getBase64Payload() {
            if (TextUtils.isEmpty(data)) return null;
            int index = data.indexOf(',');
            // With no comma indexOf gives -1, so substring(0) returns the whole string; for
            // "data:text/plain;base64,xyz" the result is "xyz".
            return data.substring(index + 1);
        }

        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {

        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    @Override
    public boolean handles(String model) {
        return false;
    }

    @Override
    public ModelLoader.LoadData<ByteBuffer> buildLoadData(String model, int width, int height, Options options) {
        // The full string, prefix included, is the cache key, so identical URIs share cache
        // entries; width, height and options play no part in the fetch.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new DataUriFetcher(model));
    }

    public static class DataUriLoaderFactory implements ModelLoaderFactory<String, ByteBuffer> {
        @Override
        public ModelLoader<String, ByteBuffer> build(MultiModelLoaderFactory r) {
            return new DataUriModelLoader();
        }

        @Override
        public void teardown() {
            // empty implementation
        }
    }

}
