/*
 * Retrofit declares the HTTP calls for downloads: a streamed whole file, a streamed byte range,
 * and a cached file-info lookup, each as an RxJava Observable.
 */
package download;

import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.gugu.data.model.download.DownloadFileInfo;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadRange(@Url String url, @Header("Range") String range);


    @GET
    @Streaming
    Observable<Response<ResponseBody>> download(@Url String url);

    /**
     * Annotated with a six-hour expiry under the BestCache mode.
     */
    @Cacheable(isDiffUser = false, expires = 6, timeUnit = TimeUnit.HOURS, value = CacheMode.BestCache)
    @GET
    Observable<DownloadFileInfo> getFileInfo(@Url String url);

}
