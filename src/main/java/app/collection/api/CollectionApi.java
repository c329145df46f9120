/*
 * Retrofit interface for a paged GET of collection info, sending page, pagesize and
 * runtime_version as query parameters. It returns an Observable of CollectionInfo lists. The
 * Cacheable annotation carries cache settings: mode FirstRemote, a one-day expiry and isDiffUser
 * set. CollectionApiDefaults fills in default arguments chosen by a bitmask and then calls the
 * interface method.
 */
package app.collection.api;

import com.valtevex.avakuma.web3.nft.collection.api.CollectionInfo;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface CollectionApi {

    @GET("?m=Api&c=Animation&a=get_collection_list")
    @Cacheable(value = CacheMode.FirstRemote, expires = 1, timeUnit = TimeUnit.DAYS, isDiffUser = true)
    @ApiEndpoint("list")
    Observable<List<CollectionInfo>> getCollectionList(
        @Query("page") int page,
        @Query("pagesize") int pageSize,
        @Query("runtime_version") int runtimeVersion
    );

    final class CollectionApiDefaults {

        public static Observable getCollectionList$default(
            CollectionApi collectionApi,
            int page,
            int pageSize,
            int runtimeVersion,
            int mask,
            Object object
        ) {
            // A non-null trailing object always throws, so only calls that pass null reach the
            // request.
            if (object != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getCollectionList");
            } else {
                // Each mask bit swaps one argument for its default: bit 1 sets page to 1, bit 2
                // sets pageSize to 20 and bit 4 sets runtimeVersion to 2. For example, mask 5
                // sends page 1, the caller's pageSize and runtime version 2.
                if ((mask & 1) != 0) {
                    page = 1;
                }
                if ((mask & 2) != 0) {
                    pageSize = 20;
                }
                if ((mask & 4) != 0) {
                    runtimeVersion = 2;
                }
                return collectionApi.getCollectionList(page, pageSize, runtimeVersion);
            }
        }
    }
}
