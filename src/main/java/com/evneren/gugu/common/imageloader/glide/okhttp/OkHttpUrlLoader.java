/*
 * Connects OkHttp to Glide for GlideUrl models. The factory holds a Call.Factory, build wraps it
 * in a loader, and buildLoadData creates a new OkHttpStreamFetcher for each request. The
 * no-argument factory constructor uses one lazily created client that is shared by every factory
 * built that way.
 */
package com.evneren.gugu.common.imageloader.glide.okhttp;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl,InputStream> {
    public final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl doubles as the cache key; width, height and options play no part.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean handles(GlideUrl url) {
        // Accepts every GlideUrl.
        return true;
    }

    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl,InputStream> {

        public static volatile Call.Factory sharedClient;
        public Call.Factory callFactory;

        public static Call.Factory getSharedClient() {
            // Double-checked locking: the second check inside the lock stops two threads that both
            // saw null from each building a client.
            if (sharedClient == null) {
                synchronized (OkHttpUrlLoaderFactory.class) {
                    if (sharedClient == null) {
                        // A default client; no interceptors are added here.
                        sharedClient = new OkHttpClient().newBuilder()
                                .build();
                    }
                }
            }
            return sharedClient;
        }
        public OkHttpUrlLoaderFactory() {
            this(getSharedClient());
        }
        /**
         * Accepts any Call.Factory, for instance a client carrying extra interceptors.
         */
        public OkHttpUrlLoaderFactory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        // 无需释放资源
        @Override
        public void teardown() {

        }
    }
}
