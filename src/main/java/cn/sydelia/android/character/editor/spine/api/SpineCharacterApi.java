/*
 * Retrofit interface for the character animation backend: each method declares one HTTP call and
 * returns an RxJava Observable of the parsed result. Most calls pick their server action through
 * m, c and a values already in the path, adding arguments as @Query for GET or as form @Field for
 * POST. Two calls use absolute /ava-animation paths instead. Several methods carry @Cacheable
 * settings, and SpineCharacterApiDefaults fills in default arguments for two methods before
 * calling the interface.
 */
package cn.sydelia.android.character.editor.spine.api;

import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionSubTabInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterBodyTemplate;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitDetail;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCategoryRule;
import cn.sydelia.android.character.editor.spine.data.SpineEditMenuClassifyWrapper;
import cn.sydelia.android.character.editor.spine.data.SpineExclusionData;
import cn.sydelia.android.character.editor.spine.data.AddShareSuitResultData;
import cn.sydelia.android.character.editor.spine.data.SkinColorSetting;
import cn.sydelia.android.character.editor.spine.data.UserSuitDetailInfo;
import cn.sydelia.android.character.editor.spine.menu.collocation.SpineCollocationData;

import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
/**
 * Paths such as ?m=... and index.php?m=... resolve against the Retrofit base URL, so the base URL
 * decides which script they reach, while a path starting with / replaces the base URL's whole
 * path.
 */
public interface SpineCharacterApi {

    // 体型搭配信息
    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_cloth_match_list")
    Observable<List<SpineCollocationData>> getClothMatchList(
            @Query("shape_package_id") String shape_package_id);

    // 增加体型搭配信息
    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Animation&a=add_cloth_match")
    Observable<SpineCollocationData> addClothMatch(
            @Field(value = "shape_package_id") String shape_package_id,
            @Field(value = "config_data") String config_data,
            @Field(value = "img_url") String img_url);

    // 删除体型搭配信息
    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Animation&a=delete_cloth_match")
    Observable<Object> deleteClothMatch(
            @Field(value = "id") String id);

    /**
     * Both ids go out as query values, and Retrofit leaves a null one out of the URL, so the suit
     * id or the share code can be sent alone.
     */
    @ApiEndpoint
    @GET("?m=Api&c=Animation&a=get_suit_info")
    Observable<UserSuitDetailInfo> getSuitInfo(@Query("suit_id") String suit_id, @Query("share_code") String shareCode);

    // 添加搭配到分享专区
    @ApiEndpoint
    @FormUrlEncoded
    @POST("?m=Api&c=Animation&a=add_share_suit")
    Observable<AddShareSuitResultData> addShareSuit(@Field("suit_id") String suit_id);

    // 从分享专区删除搭配
    @FormUrlEncoded
    @POST("?m=Api&c=Animation&a=del_share_suit")
    Observable<Object> deleteShareSuit(@Field("suit_id") String id);

    /**
     * Tagged FirstRemote with a one-day expiry; when called through SpineCharacterApiDefaults with
     * bit 2 set, runtime_version becomes 2.
     */
    @Cacheable(value = CacheMode.FirstRemote, expires = 1, timeUnit = TimeUnit.DAYS)
    @ApiEndpoint
    @GET("index.php?m=Api&c=Animation&a=get_spine_action_tab")
    Observable<SpineCharacterActionSubTabInfo> getSpineCharacterSubActionTabList(@Query("template_id") String defaultTemplateId,
                                                                         @Query("runtime_version") int runtimeVersion,
                                                                         @Query("body_version") int bodyVersion);
    @ApiEndpoint
    @GET("?m=Api&c=Animation&a=get_body_template_new")
    Observable<SpineCharacterBodyTemplate> getBodyTemplateNew(@Query("template_id") String defaultTemplateId,
                                                              @Query("runtime_version") int runtimeVersion,
                                                              @Query("body_version") int bodyVersion);

    /**
     * block_ids holds every id in one string whose format the caller builds, as do the other *_ids
     * parameters here.
     */
    @ApiEndpoint
    @GET("index.php?m=Api&c=Animation&a=get_spine_compatible_block_list_by_ids")
    Observable<SpineCharacterBodyTemplate> getSpineCompatibleBlockListByIds(@Query("block_ids") String blockIdsListStr,
                                                                            @Query("action_name") String actionName,
                                                                            @Query("runtime_version") int runtimeVersion,
                                                                            @Query("body_version") int bodyVersion);
    /**
     * Sent as a form POST, so the values travel in the request body rather than the URL; unlike
     * its neighbours it sends expression_name and no body_version.
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("index.php?m=Api&c=Animation&a=get_spine_update_newest_data")
    Observable<SpineCharacterBodyTemplate> getSpineUpdateNewestData(@Field("template_id")String mCurTemplateId,
                                                                    @Field("block_ids")String blockIdsIntegerListStr,
                                                                    @Field("action_name")String actionName,
                                                                    @Field("expression_name") String expressionName,
                                                                    @Field("runtime_version") int runtimeVersion);

    /**
     * Sends category_type as a raw int and no version numbers.
     */
    @ApiEndpoint
    @GET("?m=Api&c=Animation&a=get_spine_block_package_category")
    Observable<SpineEditMenuClassifyWrapper> getSpineBlockPackageCategory(@Query("template_id") String templateId,
                                                                 @Query("category_type") int categoryType);

    /**
     * Same endpoint as getSpineBlockListByIdsBestCache; this variant is tagged FirstRemote with an
     * expiry of Long.MAX_VALUE hours and the other BestCache with one hour, so callers choose the
     * policy by choosing the method.
     */
    @Cacheable(value = CacheMode.FirstRemote, expires = Long.MAX_VALUE, timeUnit = TimeUnit.HOURS)
    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_spine_block_list_by_ids")
    Observable<List<SpineCharacterPartResInfo>> getSpineBlockListByIds(@Query("block_ids") String blockIds,
                                                      @Query("action_name") String name,
                                                      @Query("runtime_version") int runtimeVersion,
                                                      @Query("body_version") int bodyVersion);
    /**
     * Returns the same list type as the FirstRemote variant, so switching between the two needs no
     * change at the call site.
     */
    @Cacheable(value = CacheMode.BestCache, expires = 1, timeUnit = TimeUnit.HOURS)
    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_spine_block_list_by_ids")
    Observable<List<SpineCharacterPartResInfo>> getSpineBlockListByIdsBestCache(@Query("block_ids") String blockIdsListStr,
                                                      @Query("action_name") String name,
                                                      @Query("runtime_version") int runtimeVersion,
                                                      @Query("body_version") int bodyVersion);

    /**
     * Paged by page and pagesize. isEmoji is a boxed Integer so it can be null, and Retrofit omits
     * null query values, which is how the defaults helper drops action_name, map_action_ids and
     * is_emoji.
     */
    @Cacheable(value = CacheMode.FirstRemote, expires = Long.MAX_VALUE, timeUnit = TimeUnit.DAYS)
    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_spine_action_list")
    Observable<List<SpineCharacterActionResInfo>> getSpineCharacterActionList(@Query("template_id") String mCurTemplateId,
                                              @Query("page") int page,
                                              @Query("pagesize") int pagesize,
                                              @Query("runtime_version") int runtimeVersion,
                                              @Query("body_version") int bodyVersion,
                                              @Query("action_name") String actionName,
                                              @Query("map_action_ids") String mapActionIds,
                                              @Query("is_emoji") final Integer isEmoji);

    /**
     * Takes only the template and versions, whereas getExclusionBlock also sends action_name.
     */
    @ApiEndpoint("list")
    @GET("index.php?m=Api&c=Animation&a=get_emoji_exclusion")
    Observable<List<SpineCategoryRule>> getEmojiExclusion(@Query("template_id") String defaultTemplateId,
                                                                      @Query("runtime_version") int runtimeVersion,
                                                                      @Query("body_version") int bodyVersion);

    /**
     * action_name narrows the lookup to one action; passing null drops it from the query.
     */
    @ApiEndpoint("list")
    @GET("index.php?m=Api&c=Animation&a=get_exclusion_block")
    Observable<List<SpineExclusionData>> getExclusionBlock(@Query("template_id") String templateId,
                                                           @Query("action_name") String actionName,
                                                           @Query("runtime_version") int runtimeVersion,
                                                           @Query("body_version") int bodyVersion);

    /**
     * A paged list with no runtime or body version, unlike the resource lookups.
     */
    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_suit_list")
    Observable<List<SpineCharacterSuitInfo>> getSuitList(@Query("template_id") String mCurTemplateId,
                                                                     @Query("page") int page,
                                                                     @Query("pagesize") int pagesize);

    /**
     * Sends runtime_version but not body_version.
     */
    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_package_body")
    Observable<List<SpineCharacterPackageBody>> getPackageBody(@Query("template_id") String mCurTemplateId,
                                                                            @Query("runtime_version") int runtimeVersion);

    /**
     * No body_version here, unlike the block lookups.
     */
    @ApiEndpoint
    @GET("?m=Api&c=Animation&a=get_spine_skin_color_setting")
    Observable<SkinColorSetting> getSpineSkinColorSetting(
            @Query("template_id") String defaultTemplateId,
            @Query("runtime_version") int runtimeVersion);

    /**
     * Sends explicit block ids and block package ids alongside action and expression names; any of
     * these strings can be null to leave it out of the query.
     */
    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_body_blocks")
    Observable<List<SpineCharacterPartResInfo>> getBodyBlocks(
            @Query("template_id") String mTemplateId,
            @Query("block_ids") String tempCurBlockIds,
            @Query("block_package_ids") String defaultBlockPackageIds,
            @Query("runtime_version") int runtimeVersion,
            @Query("body_version") int bodyVersion,
            @Query("action_name") String actionName, @Query("expression_name") String expressionName);

    /**
     * Paged by page and pagesize and filtered by block_key.
     */
    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_character_create_block_list")
    Observable<List<SpineCharacterPartResInfo>> getCharacterCreateBlockList(
            @Query("template_id") String templateId,
            @Query("block_key") String blockKey,
            @Query("page") int page,
            @Query("pagesize") int pagesize,
            @Query("runtime_version") int runtimeVersion,
            @Query("body_version") int bodyVersion);

    /**
     * Returns one suit detail object, not a list, and among the versions sends only
     * runtime_version.
     */
    @ApiEndpoint
    @GET("?m=Api&c=Animation&a=get_suit_package_list")
    Observable<SpineCharacterSuitDetail> getSuitPackageList(
            @Query("suit_id") String suitid, @Query("template_id") String defaultTemplateId, @Query("runtime_version") int runtimeVersion);
    /**
     * An absolute path, so it skips any path in the base URL and is resolved from the host root.
     */
    @ApiEndpoint("list")
    @GET("/ava-animation/SpineTemplate/get_customize_block_info")
    Observable<List<SpineCharacterPartResInfo>> getCustomizeBlockInfo(@Query("template_id") String defaultTemplateId,
                                             @Query("customize_block_ids") String custom_block_ids,
                                             @Query("runtime_version") int runtime_version,
                                             @Query("body_version") int body_version,
                                             @Query("action_name") String action_name,
                                             @Query("expression_name") String expression_name);

    /**
     * The result is a single Integer; it sends the template id with body, character and runtime
     * versions.
     */
    @ApiEndpoint("upgrade_status")
    @GET("?m=Api&c=Animation&a=get_template_newest_version")
    Observable<Integer> getTemplateNewestVersion(@Query("template_id") String templateId,
                                             @Query("body_version") int body_version,
                                             @Query("character_version") int character_version,
                                             @Query("runtime_version") int runtime_version);
    /**
     * Takes no arguments and is cached with an expiry of Long.MAX_VALUE days; getFaceBlockKey
     * below is set up the same way but yields a Set rather than a List.
     */
    @Cacheable(value = CacheMode.FirstRemote, expires = Long.MAX_VALUE, timeUnit = TimeUnit.DAYS)
    @ApiEndpoint("expression_block_key")
    @GET("index.php?m=Api&c=Animation&a=get_spine_expression_block_key")
    Observable<List<Integer>> getExpressionBlockKey(
            );
    @Cacheable(value = CacheMode.FirstRemote, expires = Long.MAX_VALUE, timeUnit = TimeUnit.DAYS)
    @ApiEndpoint("face_block_key")
    @GET("index.php?m=Api&c=Animation&a=get_spine_face_block_key")
    Observable<Set<Integer>> getFaceBlockKey(
            );

    /**
     * Another absolute path; rollType and rollGender are int codes sent unchanged, and the result
     * is one String.
     */
    @ApiEndpoint("name")
    @GET("/ava-animation/Spdiy/roll_character_name")
    Observable<String> rollCharacterName(@Query("rolltype") int rollType,
                                         @Query("rollgender") int rollGender);

    // 获取discord链接
    @ApiEndpoint("discord_link")
    @GET("?m=Api&c=Animation&a=get_related_share_link")
    Observable<String> getDiscordLink();

    /**
     * Bit (1 << i) of defaults, counting templateId as i = 0, marks an argument to replace with
     * its default. Any non-null proxy throws.
     */
    final class SpineCharacterApiDefaults {

        /**
         * Only actionName, mapActionIds and isEmoji have defaults, on bits 32, 64 and 128. E.g.
         * defaults 96 nulls actionName and mapActionIds but keeps isEmoji.
         */
        public static Observable<List<SpineCharacterActionResInfo>> getSpineCharacterActionList(SpineCharacterApi target, String templateId, int page, int pagesize, int runtimeVersion, int bodyVersion, String actionName, String mapActionIds, Integer isEmoji, int defaults, Object proxy) {
            if(proxy != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSpineCharacterActionList");
            } else {
                // Each bit is tested on its own, so any mix of the three can be nulled in one
                // call, while the earlier arguments always pass through.
                if((defaults & 32) != 0) {
                    actionName = null;
                }

                if((defaults & 64) != 0) {
                    mapActionIds = null;
                }

                if((defaults & 128) != 0) {
                    isEmoji = null;
                }
               // Example: defaults 224 sets all three to null, so the request carries only
               // template_id, page, pagesize, runtime_version and body_version.
               return target.getSpineCharacterActionList(templateId, page, pagesize, runtimeVersion, bodyVersion, actionName, mapActionIds, isEmoji);
            }
        }

        /**
         * Only runtimeVersion (bit 2) has a default, which is 2. Defaults 6 still keeps
         * bodyVersion, because bit 4 is never read.
         */
        public static Observable<SpineCharacterActionSubTabInfo> getSpineCharacterSubActionTabList(SpineCharacterApi target, String templateId, int runtimeVersion, int bodyVersion, int defaults, Object
                                                                                                   proxy) {
            if(proxy != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSpineCharacterSubActionTabList");
            } else {
                // Overrides whatever runtimeVersion was passed; e.g. 5 with defaults 2 sends
                // runtime_version=2.
                if((defaults & 2) != 0) {
                    runtimeVersion = 2;
                }

                // templateId and bodyVersion reach the call unchanged for every mask.
                return target.getSpineCharacterSubActionTabList(templateId, runtimeVersion, bodyVersion);
            }
        }
    }
}
