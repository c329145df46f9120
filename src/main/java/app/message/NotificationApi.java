/*
 * Declares Retrofit GET calls that page through normal and official notifications by last_id and
 * page size, plus a static helper class that fills a chosen argument before forwarding. The
 * official list is also marked Cacheable with mode FirstRemote and an expiry of 30 in
 * TimeUnit.DAYS, that is 30 days. Each helper needs a null handler and a bit mask in which bit 4
 * selects the third argument.
 */
package app.message;

import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NotificationApi {
    @ApiEndpoint(value = "list")
    @GET("/ava-animation/Notification/get_notification_list")
    Observable<List<NormalMessageInfo>> getNormalMessageList(@Query("noti_category") int notiCategory, @Query("last_id") String lastId, @Query("pagesize") int pageSize);

    @ApiEndpoint(value = "list")
    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 30)
    @GET("/ava-animation/Notification/get_official_notification_list")
    Observable<List<OfficialMessageInfo>> getOfficialMessageList(@Query("last_id") String lastId, @Query("pagesize") int pageSize, @Query("preview") int preview);

    // Applies the default arguments selected by the bit mask before delegating.
    final class NotificationApiKt {
        public static Observable getNormalMessageList(NotificationApi notificationApi, int notiCategory, String lastId, int pageSize, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNormalMessageList");
            }
            if ((mask & 4) != 0) {
                // Mask 4 turns any passed size into 30 per page; other bits are ignored.
                pageSize = 30;
            }
            return notificationApi.getNormalMessageList(notiCategory, lastId, pageSize);
        }

        public static Observable getOfficialMessageList(NotificationApi notificationApi, String lastId, int pageSize, int preview, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOfficialMessageList");
            }
            if ((mask & 4) != 0) {
                // Here bit 4 hits preview rather than pageSize, so mask 4 sends preview 0 while
                // the given pageSize goes through unchanged.
                preview = 0;
            }
            return notificationApi.getOfficialMessageList(lastId, pageSize, preview);
        }
    }
}
