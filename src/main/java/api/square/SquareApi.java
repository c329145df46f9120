/*
 * Retrofit interface for the square screens: paged post lists, banner lists, tag details and a
 * clothes list, each returned as an RxJava Observable and each annotated for caching in
 * FirstRemote mode. The nested DefaultImpls helpers take a bit mask of omitted arguments. They
 * substitute a default for each masked argument and then call the matching interface method, so
 * callers that leave out a page size, filter or banner flag go through them.
 */
package api.square;

import com.valtevex.avacut.common.banner.HomeBannerInfo;
import com.valtevex.avacut.square.post.PostInfo;
import com.valtevex.avacut.square.post.PostTag;
import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SquareApi {

    // 获取广场推荐帖子
    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 1, isDiffUser = true)
    @ApiEndpoint("list")
    @GET("/ava-animation/Square/get_recommend_post_list")
    Observable<List<PostInfo>> getSquareRecPostList(@Query("last_id") String lastId
        , @Query("last_is_top") Integer lastIsTop
        , @Query("pagesize") int pageSize
        , @Query("category_ids") String categoryIds);

    /**
     * Takes a single optional page size. When it is null, as the mask-1 default bridge produces,
     * Retrofit leaves the pagesize parameter out of the query.
     */
    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 1, isDiffUser = true)
    @ApiEndpoint("list")
    @GET("/ava-animation/Square/get_selected_oc_post_list")
    Observable<List<PostInfo>> getSelectedOCPostList(@Query("pagesize") Integer pageSize);

    // 获取关注帖子
    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 1, isDiffUser = true)
    @ApiEndpoint("list")
    @GET("/ava-animation/Square/get_focus_post_list")
    Observable<List<PostInfo>> getFollowPostList(@Query("last_id") String lastId
        , @Query("last_is_top") Integer lastIsTop
        , @Query("pagesize") int pageSize
        , @Query("category_ids") String categoryIds);

    // 广场热点列表
    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 1, isDiffUser = true)
    @ApiEndpoint
    @GET("/ava-animation/Square/get_hot_post_list")
    Observable<HotPostList> getSquareHotPostList(@Query("page") Integer page
        , @Query("pagesize") int pageSize
        , @Query("category_ids") String categoryIds);

    /**
     * Its cache expiry is ten days, compared with one day on most other calls here. bannerShow is
     * a primitive int, so it is sent on every request, and the default bridge fills it with 2.
     */
    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 10, isDiffUser = true)
    @ApiEndpoint("list")
    @GET("/ava-animation/Square/get_post_list_by_zone")
    Observable<List<PostInfo>> getPostListByZone(@Query("page") Integer page
        , @Query("pagesize") int pageSize
        , @Query("zone_id") String zoneId
        , @Query("banner_show") int bannerShow);

    // 获取标签下的帖子
    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 1, isDiffUser = true)
    @ApiEndpoint("list")
    @GET("/ava-animation/Square/get_tag_post_list")
    Observable<List<PostInfo>> getTagPostList(@Query("tag_id") String tagId, @Query("last_id") String lastId, @Query("pagesize") int pageSize);

    /**
     * Takes no parameters, so the request is identical on every call and differs only through the
     * caching annotation's per-user setting.
     */
    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 1, isDiffUser = true)
    @ApiEndpoint("list")
    @GET("/ava-animation/News/banner")
    Observable<List<HomeBannerInfo>> getBanners();

    /**
     * Uses the same ten-day expiry as getPostListByZone, and subject_type is its only query
     * parameter.
     */
    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 10, isDiffUser = true)
    @ApiEndpoint("list")
    @GET("/ava-animation/News/get_subject_banner_list")
    Observable<List<HomeBannerInfo>> getSubjectBanners(@Query("subject_type") String type);

    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 1, isDiffUser = true)
    @ApiEndpoint
    @GET("/ava-animation/Square/get_tag_info")
    Observable<PostTag> getTagInfo(@Query("tag_id") String tagId);

    /**
     * The path starts with a query string instead of an /ava-animation path. Retrofit therefore
     * resolves it against the base URL, sending the m, c and a parameters together with
     * template_id.
     */
    @Cacheable(value = CacheMode.FirstRemote, timeUnit = TimeUnit.DAYS, expires = 1, isDiffUser = true)
    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_space_clothes_list")
    Observable<List<AvaDressInfo>> getSpaceClothesList(@Query("template_id") String templateId);

    // Default-argument bridges: bits in mask select which arguments take their default value
    final class DefaultImpls {

        /**
         * Bit 1 of mask marks pageSize as omitted and replaces it with null. A non-null thiz is
         * rejected with UnsupportedOperationException, as in every bridge below.
         */
        public static Observable getSelectedOCPostList$default(SquareApi api, Integer pageSize, int mask, Object thiz) {
            if (thiz != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSelectedOCPostList");
            return api.getSelectedOCPostList((mask & 1) != 0 ? null : pageSize);
        }

        /**
         * Bit 2 defaults pageSize to 30 and bit 4 sets categoryIds to null. page has no default,
         * so bit 1 is ignored. Example: mask 6 with page 3 calls getSquareHotPostList(3, 30,
         * null).
         */
        public static Observable getSquareHotPostList$default(SquareApi api, Integer page, int pageSize, String categoryIds, int mask, Object thiz) {
            if (thiz != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSquareHotPostList");
            return api.getSquareHotPostList(page, (mask & 2) != 0 ? 30 : pageSize, (mask & 4) != 0 ? null : categoryIds);
        }

        /**
         * Mask bits follow parameter order: bit 4 is pageSize (default 30) and bit 8 is
         * categoryIds (default null). lastId and lastIsTop are passed through whatever the mask
         * holds.
         */
        public static Observable getFollowPostList$default(SquareApi api, String lastId, Integer lastIsTop, int pageSize, String categoryIds, int mask, Object thiz) {
            if (thiz != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFollowPostList");
            return api.getFollowPostList(lastId, lastIsTop, (mask & 4) != 0 ? 30 : pageSize, (mask & 8) != 0 ? null : categoryIds);
        }

        /**
         * Uses the same mask layout as getFollowPostList. With mask 4, a passed pageSize of 10
         * still requests 30, because the set bit overrides the value passed in.
         */
        public static Observable getSquareRecPostList$default(SquareApi api, String lastId, Integer lastIsTop, int pageSize, String categoryIds, int mask, Object thiz) {
            if (thiz != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSquareRecPostList");
            return api.getSquareRecPostList(lastId, lastIsTop, (mask & 4) != 0 ? 30 : pageSize, (mask & 8) != 0 ? null : categoryIds);
        }

        /**
         * Only pageSize has a default: bit 4 gives 30, while tagId and lastId pass through
         * unchanged.
         */
        public static Observable getTagPostList$default(SquareApi api, String tagId, String lastId, int pageSize, int mask, Object thiz) {
            if (thiz != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTagPostList");
            return api.getTagPostList(tagId, lastId, (mask & 4) != 0 ? 30 : pageSize);
        }

        /**
         * Example: mask 10 (bits 2 and 8) sends the given page and zoneId with pageSize 30 and
         * bannerShow 2. Adding bit 4 would also replace zoneId with null.
         */
        public static Observable getPostListByZone$default(SquareApi api, Integer page, int pageSize, String zoneId, int bannerShow, int mask, Object thiz) {
            if (thiz != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPostListByZone");
            return api.getPostListByZone(page, (mask & 2) != 0 ? 30 : pageSize, (mask & 4) != 0 ? null : zoneId, (mask & 8) != 0 ? 2 : bannerShow);
        }
    }
}
