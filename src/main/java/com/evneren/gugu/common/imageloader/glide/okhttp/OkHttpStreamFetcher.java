/*
 * Fetches one image over HTTP for Glide. loadData builds an OkHttp request from the GlideUrl's URL
 * string and headers, then enqueues it so the method returns at once. When the response arrives, a
 * successful status with a body hands Glide a length-checked InputStream over that body; any other
 * outcome goes to onLoadFailed. The stream and body are kept in fields so cleanup can close them
 * after Glide is done, and the call is kept so cancel can abort it.
 */
package com.evneren.gugu.common.imageloader.glide.okhttp;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.evneren.lib.core.common.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    public final Call.Factory callFactory;
    public final GlideUrl glideUrl;
    /**
     * Assigned on OkHttp's callback thread in onResponse and read by cleanup; they stay null until
     * a response arrives, so an earlier cleanup closes nothing.
     */
    public InputStream stream;
    public ResponseBody responseBody;
    /**
     * Volatile so a cancel running on another thread sees the call that loadData assigned.
     */
    public volatile Call call;

    public OkHttpStreamFetcher(Call.Factory callFactory,GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        LogUtils.d("ImageLoader","image url = "+glideUrl.toStringUrl());
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        // addHeader appends values, and the builder starts empty, so every GlideUrl header reaches
        // the request.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        final Request request = requestBuilder.build();
        call = callFactory.newCall(request);
        // Asynchronous: OkHttp later invokes exactly one of the two callback methods with the
        // result.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtils.d("ImageLoader", "OkHttp failed to obtain result");

                // A cancelled call also arrives here as an IOException.
                callback.onLoadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Stored before the success check so cleanup closes the body on error responses
                // too.
                responseBody = response.body();
                if (response.isSuccessful() && responseBody != null) {
                    long contentLength = responseBody.contentLength();
                    // The wrapper makes a body that ends short of the declared length fail rather
                    // than yield a truncated image.
                    stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                    callback.onDataReady(stream);
                } else {
                    // Also reached for a successful status with a null body, in which case the
                    // exception carries that success code.
                    HttpException e = new HttpException(response.message(), response.code());
                    LogUtils.d("ImageLoader", "image load failed, url = "+glideUrl.toStringUrl()+", e = "+e.getMessage());
                    callback.onLoadFailed(e);
                }
            }
        });
    }

    @Override
    public void cleanup() {
        if(stream!=null){
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(responseBody!=null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {
        // Null when cancel comes before loadData, in which case there is nothing to abort.
        if(call!=null) {
            call.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the bytes came from the network, which its disk-cache strategy takes
        // into account.
        return DataSource.REMOTE;
    }
}
