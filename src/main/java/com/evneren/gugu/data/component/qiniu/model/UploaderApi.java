/*
 * Retrofit interface with two calls: a GET to a caller-given absolute URL whose body is read as
 * DownloadFileInfo and annotated for six-hour caching, and a form-encoded POST sending a key to a
 * delete action.
 */
package com.evneren.gugu.data.component.qiniu.model;

import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.gugu.data.model.download.DownloadFileInfo;
import com.evneren.lib.data.response.ResponseWrapper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UploaderApi {

    @GET
    @Cacheable(expires = 6L, timeUnit = TimeUnit.HOURS, value = CacheMode.BestCache, isDiffUser = false)
    Observable<DownloadFileInfo> getFileInfo(@Url String url);

    @FormUrlEncoded
    @POST("?m=Api&c=App&a=qiniu_delete_file")
    Observable<ResponseWrapper<Object>> deleteFile(@Field("key") String key);
}
