package api;

import cn.sydelia.android.character.clothing.editor.data.StickerCategoryInfo;
import cn.sydelia.android.character.clothing.editor.data.StickerInfo;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;
import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The clothing design calls: official stickers, the AI cut-out of a picture, the masterpiece
 * quota and the submit of a designed clothing.
 */
public interface ApiService {
    @ApiEndpoint("list")
    @GET("/ava-animation/SpineTemplate/get_sticker_category")
    Observable<List<StickerCategoryInfo>> getStickerCategories();

    @ApiEndpoint("list")
    @GET("/ava-animation/SpineTemplate/get_sticker_list")
    Observable<List<StickerInfo>> getStickerList(@Query("page") int page, @Query("pagesize") int pagesize, @Query("category_id") String categoryId);

    /**
     * The answer is the cut-out picture as Base64 PNG data.
     */
    @ApiEndpoint("image")
    @Multipart
    @POST("/ava-animation/SpineTemplate/ai_cut_picture")
    Observable<String> uploadCutPicture(@Query("type") int type, @Part MultipartBody.Part file);

    @ApiEndpoint("remain")
    @GET("/ava-animation/SpineTemplate/get_customize_block_quota")
    Observable<Integer> getPublishQuota();

    @ApiEndpoint
    @FormUrlEncoded
    @POST("/ava-animation/SpineTemplate/add_customize_block")
    Observable<Object> submitClothing(@Field("name") String name, @Field("front_url") String frontUrl, @Field("side_url") String sideUrl, @Field("back_url") String backUrl, @Field("block_package_id") String blockPackageId);
}
