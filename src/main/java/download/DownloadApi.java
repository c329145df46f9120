package download;

import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.gugu.data.model.download.DownloadFileInfo;

import http.DynamicUrl;
import http.HttpRequest;
import http.RequestHeader;
import http.Streamed;

import io.reactivex.j_2;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface DownloadApi {

    /**
     * range is sent as is in the Range header. For example, "bytes=1024-" fetches from byte 1024
     * to the end.
     */
    @HttpRequest
    @Streamed
    j_2<Response<ResponseBody>> downloadRange(@DynamicUrl String url, @RequestHeader("Range") String range);


    @HttpRequest
    @Streamed
    j_2<Response<ResponseBody>> download(@DynamicUrl String url);

    /**
     * File info is cached for 6 hours.
     */
    @Cacheable(isDiffUser = false, expires = 6, timeUnit = TimeUnit.HOURS, value = CacheMode.BestCache)
    @HttpRequest
    j_2<DownloadFileInfo> getFileInfo(@DynamicUrl String url);

}
