/*
 * Declares the HTTP calls for character editing as a Retrofit interface. Each method issues a GET
 * whose route is picked by the m, c and a query keys, appends its arguments as further query keys,
 * and returns an RxJava Observable that yields the decoded response. Only getClothActionInfo and
 * listCharacterAction carry Cacheable. DefaultImpls lets callers leave the page size out of two
 * paged calls by passing a bit mask.
 */
package editor.api;

import cn.sydelia.android.character.editor.spdiy.data.CharacterAtom;
import cn.sydelia.android.character.editor.spdiy.data.CharacterEditData;
import cn.sydelia.android.character.editor.spdiy.data.CharacterPackage;
import cn.sydelia.android.character.editor.spdiy.data.CharacterPartBean;
import cn.sydelia.android.character.editor.spdiy.data.CharacterSuitData;
import cn.sydelia.android.character.editor.spdiy.data.ColumnData;
import cn.sydelia.android.character.editor.spdiy.data.MySetData;
import cn.sydelia.android.character.editor.spdiy.data.SetPackageData;

import com.evneren.gugu.data.component.cache.CacheMode;
import com.evneren.gugu.data.component.cache.Cacheable;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.GET;
import retrofit2.http.Query;
public interface SpdiyApi {
    /**
     * charId is sent under the key res_id and categoryId under category_id; every argument is sent
     * as given, with no defaults.
     */
    @GET("?m=Api&c=Spdiy&a=get_my_set_list")
    @ApiEndpoint("set_list")
    Observable<List<MySetData>> listMySets(@Query("sex") int sex,
                                    @Query("category_id") String categoryId,
                                    @Query("res_id") String charId,
                                    @Query("page") int page,
                                    @Query("pagesize") int pageSize,
                                    @Query("sp_type") String spType
    );

    /**
     * The category argument goes out as category, not category_id as in listMySets, and id goes
     * out as res_id.
     */
    @GET("?m=Api&c=Spdiy&a=package_category_list_character")
    @ApiEndpoint("package_base_list")
    Observable<List<CharacterPackage>> listCategoryPackages(@Query("category")String category,
                                                     @Query("sex") int sex,
                                                     @Query("res_id")String id,
                                                     @Query("page")int page,
                                                     @Query("pagesize")int pageSize,
                                                     @Query("sp_type")String spType);

    /**
     * sex comes second here but last in listMySetPackages, so positional calls must follow each
     * method's own order; the page size default of 100 is reached through DefaultImpls.
     */
    @GET("?m=Api&c=Spdiy&a=get_set_package_list")
    @ApiEndpoint("package_base_list")
    Observable<List<SetPackageData>> getSetPackageList(@Query("set_id") String setId,
                                          @Query("sex") int sex,
                                                @Query("page")int page,
                                                @Query("pagesize")int pageSize
                                          );

    /**
     * Returns CharacterPackage items, unlike getSetPackageList, which takes the same set_id key
     * but decodes SetPackageData.
     */
    @GET("?m=Api&c=Spdiy&a=get_my_set_package_list_character")
    @ApiEndpoint("package_list")
    Observable<List<CharacterPackage>> listMySetPackages(@Query("set_id")String setId,
                                       @Query("page")int page,
                                       @Query("pagesize")int pageSize,
                                       @Query("sex")int sex);

    /**
     * Yields one CharacterEditData, not a list; charId is sent under the plural key res_ids.
     */
    @GET("?m=Api&c=Spdiy&a=init_character_edit")
    @ApiEndpoint
    Observable<CharacterEditData> initCharacterEdit(@Query("res_ids")String charId);

    /**
     * The expiry is the largest long counted in days; actionId is sent under the key res_cloth_id.
     */
    @Cacheable(
            expires = Long.MAX_VALUE,
            timeUnit = TimeUnit.DAYS,
            value = CacheMode.FirstRemote
    )
    @GET("?m=Api&c=Spdiy&a=cloth_action_info")
    @ApiEndpoint
    Observable<List<CharacterPartBean>> getClothActionInfo(@Query("res_cloth_id")String actionId);

    /**
     * The same cache settings as getClothActionInfo apply to each page request; a page size of 100
     * is available through DefaultImpls.
     */
    @Cacheable(
            expires = Long.MAX_VALUE,
            timeUnit = TimeUnit.DAYS,
            value = CacheMode.FirstRemote
    )
    @GET("?m=Api&c=Spdiy&a=cloth_action_list")
    @ApiEndpoint("action_list")
    Observable<List<CharacterAtom>> listCharacterAction(@Query("res_id")String charId,
                                                 @Query("page")int page,
                                                 @Query("pagesize")int pageSize);

    @GET("?m=Api&c=Spdiy&a=get_category_column")
    @ApiEndpoint("column_list")
    Observable<List<ColumnData>> listCategoryColumns(@Query("category_id")String categoryId);

    /**
     * The only call routed to the Giftpack controller instead of Spdiy.
     */
    @GET("?m=Api&c=Giftpack&a=get_charater_suit_list")
    @ApiEndpoint("list")
    Observable<List<CharacterSuitData>> listCharacterSuits(@Query("page")int page,
                                                    @Query("pagesize")int pageSize,
                                                    @Query("sex")int sex);

    /**
     * Uses the same ApiEndpoint value, package_list, as listMySetPackages, but takes res_id and
     * sp_type instead of set_id.
     */
    @GET("?m=Api&c=Spdiy&a=get_my_set_package_list_character_hair")
    @ApiEndpoint("package_list")
    Observable<List<CharacterPackage>> getHairPackageList(@Query("page")int page,
                                                   @Query("pagesize")int pageSize,
                                                   @Query("sex")int sex,
                                                   @Query("res_id")String resId,
                                                   @Query("sp_type")String spType);

    /**
     * Each helper checks one bit of mask that stands for the page size. If the bit is set, 100
     * replaces the passed value. Otherwise the passed value goes through unchanged, and other bits
     * are ignored. A non-null handler always throws. For example, mask 8 with pageSize 20 sends
     * 100, and mask 0 sends 20.
     */
    final class DefaultImpls {
        // Uses a page size of 100 when the page size bit (8) is set in mask.
        public static Observable getSetPackageList$default(SpdiyApi api, String setId, int sex, int page, int pageSize, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSetPackageList");
            }
            return api.getSetPackageList(setId, sex, page, (mask & 8) != 0 ? 100 : pageSize);
        }

        // Uses a page size of 100 when the page size bit (4) is set in mask.
        public static Observable listCharacterAction$default(SpdiyApi api, String charId, int page, int pageSize, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: listCharacterAction");
            }
            // Bit 4 here, but bit 8 in getSetPackageList, because pageSize is the third parameter
            // here and the fourth there.
            return api.listCharacterAction(charId, page, (mask & 4) != 0 ? 100 : pageSize);
        }
    }
}
