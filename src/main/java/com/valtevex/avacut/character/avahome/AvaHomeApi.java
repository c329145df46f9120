package com.valtevex.avacut.character.avahome;

import com.valtevex.avacut.common.banner.HomeBannerInfo;
import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import t9.c_2;
import t9.e_2;
import t9.f_2;
import t9.o_2;
import t9.t_2;

/**
 * Banner results are cached separately per user in FirstRemote mode and expire after ten days.
 */
public interface AvaHomeApi {
    /**
     * 获取banner列表
     */
    @Cacheable(value = CacheMode.FirstRemote, isDiffUser = true,
        expires = 10, timeUnit = TimeUnit.DAYS)
    @ApiEndpoint("list")
    @f_2("/ava-animation/News/get_subject_banner_list")
    j_2<List<HomeBannerInfo>> getBannerList(@t_2("subject_type") String subjectType);

    /**
     * 为形象开启免费旅行
     */
    @e_2
    @o_2("/metaverse/start_journeying_for_free")
    @ApiEndpoint("result")
    j_2<Boolean> startJourneyForFree(@c_2("ava_id") String avaId);

    /**
     * Fills in omitted arguments on behalf of callers.
     */
    final class Defaults {
        public static j_2 getBannerList$default(AvaHomeApi api, String subjectType, int defaultsMask, Object superCall) {
            // A non-null superCall always throws, so only plain calls on an api instance get
            // through.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBannerList");
            }
            // Bit 0 of defaultsMask marks subjectType as omitted. It then becomes "-1", whatever
            // value was passed in.
            if ((defaultsMask & 1) != 0) {
                subjectType = "-1";
            }
            return api.getBannerList(subjectType);
        }
    }
}
