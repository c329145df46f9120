// Stand-in for the Qiniu Android SDK (com.qiniu.android.storage.UploadManager): not served here.
// Posts the file as a multipart form (token, key, file) to the upload host named by the system property
// "qiniu.upload.url" (the local backend in tests); with no host set the upload fails as a network error.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import org.json.JSONObject;

public final class UploadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public UploadManager() {}

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        Thread t = new Thread(() -> upload(file, key, token, handler, options), "qiniu-upload");
        t.setDaemon(true);
        t.start();
    }

    private static boolean cancelled(UploadOptions o) {
        return o != null && o.cancellationSignal != null && o.cancellationSignal.isCancelled();
    }

    private static void upload(File file, String key, String token, UpCompletionHandler handler, UploadOptions o) {
        if (file == null || !file.isFile() || file.length() == 0) {
            handler.complete(key, new ResponseInfo(ResponseInfo.InvalidFile, key, "invalid file"), null);
            return;
        }
        if (cancelled(o)) {
            handler.complete(key, new ResponseInfo(ResponseInfo.Cancelled, key, "cancelled by user"), null);
            return;
        }
        String url = System.getProperty("qiniu.upload.url");
        if (url == null || url.isEmpty()) {
            handler.complete(key, new ResponseInfo(ResponseInfo.NetworkError, key, "no upload host"), null);
            return;
        }
        MediaType type = MediaType.parse(o != null && o.mimeType != null ? o.mimeType : "application/octet-stream");
        RequestBody fileBody = new RequestBody() {
            @Override public MediaType contentType() { return type; }
            @Override public long contentLength() { return file.length(); }
            @Override public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length(), done = 0;
                try (Source src = Okio.source(file)) {
                    Buffer buf = new Buffer();
                    long n;
                    while ((n = src.read(buf, 8192)) != -1) {
                        if (cancelled(o)) throw new IOException("cancelled by user");
                        sink.write(buf, n);
                        done += n;
                        if (o != null && o.progressHandler != null) o.progressHandler.progress(key, (double) done / total);
                    }
                }
            }
        };
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (token != null) form.addFormDataPart("token", token);
        if (key != null) form.addFormDataPart("key", key);
        if (o != null && o.params != null) {
            for (Map.Entry<String, String> e : o.params.entrySet()) form.addFormDataPart(e.getKey(), e.getValue());
        }
        form.addFormDataPart("file", file.getName(), fileBody);
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            JSONObject json = null;
            try { json = new JSONObject(text); } catch (Exception ignored) { }
            String error = response.isSuccessful() ? null : (json != null ? json.optString("error", text) : text);
            handler.complete(key, new ResponseInfo(response.code(), key, error), json);
        } catch (IOException e) {
            int code = cancelled(o) ? ResponseInfo.Cancelled : ResponseInfo.NetworkError;
            handler.complete(key, new ResponseInfo(code, key, e.getMessage()), null);
        }
    }
}
