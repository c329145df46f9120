/*
 * Declares Retrofit HTTP calls for user-made clothing works and customizable block packages, each
 * typed as an RxJava Observable of its response. The two list calls page through results with page
 * and pagesize query parameters. getBlockAllInfo combines a block package ID, a shape package ID
 * and a runtime version. The delete and rename calls send form-encoded POST bodies keyed by
 * customize_block_id. The nested defaults class swaps in fallback argument values chosen by a bit
 * mask, then delegates to the list and block-info calls.
 */
package app.spine.api;

import cn.sydelia.android.character.clothing.design.data.ClothingWork;
import cn.sydelia.android.character.clothing.editor.data.BlockAllInfo;

import io.reactivex.Observable;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Query;
import retrofit2.http.POST;
import com.evneren.lib.data.retrofit.ApiEndpoint;

public interface SpineTemplateApi {
    /**
     * The two ints become query parameters; for example, page 2 with pagesize 30 requests
     * page=2&pagesize=30.
     */
    @ApiEndpoint("list")
    @GET("/ava-animation/SpineTemplate/get_user_custom_spine")
    Observable<List<ClothingWork>> getUserCustomSpine(@Query("page") int page, @Query("pagesize") int pagesize);

    /**
     * This call uses the same paging parameters as the call above, but against the block package
     * list.
     */
    @ApiEndpoint("list")
    @GET("/ava-animation/SpineTemplate/get_customize_block_package")
    Observable<List<ClothingTemplate>> getCustomizeBlockPackage(@Query("page") int page, @Query("pagesize") int pagesize);

    /**
     * Java parameter names differ from the query keys: clothesId is sent as block_package_id and
     * figureId as shape_package_id.
     */
    @ApiEndpoint
    @GET("/ava-animation/SpineTemplate/get_block_all_info")
    Observable<BlockAllInfo> getBlockAllInfo(@Query("block_package_id") String clothesId, @Query("shape_package_id") String figureId, @Query("runtime_version") int runtimeVersion);

    /**
     * The single string is sent as the query key id.
     */
    @ApiEndpoint
    @GET("/ava-animation/SpineTemplate/get_customize_block_by_id")
    Observable<ClothingWorkDetail> getCustomizeBlockById(@Query("id") String customize_block_id);

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/SpineTemplate/delete_customize_block")
    Observable<Object> deleteCustomizeBlock(@Field("customize_block_id") String customize_block_id);

    /**
     * name and customize_block_id travel together in the same form body.
     */
    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/SpineTemplate/rename_customize_block")
    Observable<Object> renameCustomizeBlock(@Field("customize_block_id") String customize_block_id, @Field("name") String name);

    // Fills in default argument values for the bits set in the mask
    final class SpineTemplateApiDefaults {
        /**
         * Bit 0 of mask replaces page with 1 and bit 1 replaces pagesize with 30. For example, mask
         * 0b11 becomes getUserCustomSpine(1, 30) and mask 0b10 keeps page but uses 30.
         */
        public static Observable clothingWorkList(final SpineTemplateApi instance, int page, int pagesize, final int mask, final Object unused) {
            // The trailing argument must be null. Any non-null value throws before the request is
            // built.
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clothingWorkList");
            }
            if ((mask & 0b1) != 0x0) {
                page = 1;
            }
            // Each bit acts independently, so mask 0 forwards both page and pagesize unchanged.
            if ((mask & 0b10) != 0x0) {
                pagesize = 30;
            }
            // The request goes to the user custom spine list.
            return instance.getUserCustomSpine(page, pagesize);
        }

        /**
         * Only bit 2 (0b100) is checked, so clothesId and figureId are always forwarded as given.
         * Mask 0b100 sends runtime_version 2, whatever runtimeVersion held.
         */
        public static Observable loadClothingInfo(final SpineTemplateApi instance, final String clothesId, final String figureId, int runtimeVersion, final int mask, final Object unused) {
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadClothingInfo");
            }
            // With mask 0, the given value is sent; for example, runtimeVersion 3 goes out as
            // runtime_version 3.
            if ((mask & 0b100) != 0x0) {
                runtimeVersion = 2;
            }
            return instance.getBlockAllInfo(clothesId, figureId, runtimeVersion);
        }
    }
}
