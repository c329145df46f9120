/*
 * Builds a Retrofit instance from a RetrofitConfig and hands out API implementations through
 * provide. The constructor assembles an OkHttp client with the config's timeouts, disk cache and
 * interceptors. It then builds a Retrofit on that client with a Gson converter and an RxJava2 call
 * adapter. RedirectInterceptor runs on every request and compares Retrofit's fixed base URL with
 * the public baseUrl field, which starts equal to it, so reassigning that field redirects later
 * requests without rebuilding the client. RetrofitConfig fills in defaults lazily, so the config
 * must hold a base URL before the client is constructed.
 */
package com.evneren.lib.data.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evneren.lib.data.response.AutoResponseWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import service.ServiceProvider;

import app.util.AppContext;

public final class RetrofitClient implements ServiceProvider {
    public Retrofit retrofit;
    public HttpUrl baseUrl;

    public RetrofitClient(RetrofitConfig configuration) {
        // Timeouts are read as seconds, so the default of 10 gives a 10 s connect, write and read
        // timeout.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(configuration.getConnectTimeout(), TimeUnit.SECONDS)
                .writeTimeout(configuration.getWriteTimeout(), TimeUnit.SECONDS)
                .readTimeout(configuration.getReadTimeout(), TimeUnit.SECONDS)
                .cache(new Cache(configuration.getCacheDir(), configuration.getMaxCacheSize()))
                .addInterceptor(new RedirectInterceptor());

        for (Interceptor interceptor : configuration.interceptors) {
            okHttpClientBuilder.addInterceptor(interceptor);
        }

        // Debug interceptors, including the one every RetrofitConfig adds on construction, are
        // attached only when the app is debuggable.
        if (AppContext.isDebuggable()) {
            for (Interceptor interceptor : configuration.debugInterceptors) {
                okHttpClientBuilder.addInterceptor(interceptor);
            }
        }

        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(configuration.getBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(configuration.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // Starts equal to Retrofit's own base URL, so RedirectInterceptor leaves requests alone
        // until this field is reassigned.
        this.baseUrl = retrofit.baseUrl();
    }

    @Override
    public <T> T provide(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    // Rewrites request URLs from the current Retrofit base URL to the stored base URL when they differ
    public final class RedirectInterceptor implements Interceptor {
        private RedirectInterceptor() {
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Both values are read from the enclosing client on each request, so a change to
            // baseUrl applies from the next request on.
            HttpUrl oldUrl = retrofit.baseUrl();
            HttpUrl newUrl = baseUrl;
            if (oldUrl != null && newUrl != null && !oldUrl.equals(newUrl)) {
                String requestUrl = request.url().toString();
                // Plain text replacement of the old base wherever it appears in the URL string; a
                // URL that does not contain the old base text is rebuilt with its URL unchanged.
                requestUrl = requestUrl.replace(oldUrl.toString(), newUrl.toString());
                return chain.proceed(request.newBuilder()
                        .url(requestUrl)
                        .build());
            }
            return chain.proceed(request);
        }
    }

    public static final class RetrofitConfig {
        public String baseUrl;
        public File cacheDir;
        /**
         * 10 × 1024 × 1024 = 10485760 bytes for the OkHttp disk cache; the timeouts below are in
         * seconds.
         */
        public long maxCacheSize = 10 * 1024 * 1024;
        public long connectTimeout = 10;
        public long readTimeout = 10;
        public long writeTimeout = 10;
        public Gson gson;

        public final List<Interceptor> interceptors = new ArrayList<>();
        public final List<Interceptor> debugInterceptors = new ArrayList<>();

        public RetrofitConfig() {
            // Every new config starts with a DebugInterceptor in the debug list;
            // clearDebugInterceptors drops it.
            addDebugInterceptor(new DebugInterceptor());
        }

        public void addDebugInterceptor(Interceptor interceptor) {
            debugInterceptors.add(interceptor);
        }

        public void addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
        }

        public void clearDebugInterceptors() {
            debugInterceptors.clear();
        }

        public Gson getGson() {
            // Built once and cached; a Gson assigned directly to the field is used as is, without
            // the AutoResponseWrapper deserializer.
            if (gson == null) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(AutoResponseWrapper.class, new AutoResponseWrapper.AutoResponseDeserializer());
                gson = gsonBuilder.create();
            }
            return gson;
        }

        public File getCacheDir() {
            if (cacheDir == null) {
                cacheDir = new File(AppContext.getApplication().getCacheDir(), "retrofit");
                // mkdirs returns false when the directory already exists, so isDirectory separates
                // that case from a real failure, which falls back to the app cache root.
                if (!cacheDir.mkdirs() && !cacheDir.isDirectory()) { // make cache dir
                    cacheDir = AppContext.getApplication().getCacheDir();
                }
            }
            return cacheDir;
        }

        public long getConnectTimeout() {
            return connectTimeout;
        }

        public long getReadTimeout() {
            return readTimeout;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public long getWriteTimeout() {
            return writeTimeout;
        }

        public long getMaxCacheSize() {
            return maxCacheSize;
        }

        public void setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
