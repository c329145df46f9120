package cn.sydelia.android.character.api;

import cn.sydelia.android.character.editor.spdiy.data.ActionItem;
import cn.sydelia.android.character.editor.spdiy.data.CharacterPartBean;
import cn.sydelia.android.character.editor.spdiy.data.EditorCharacterData;
import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult;

import com.evneren.lib.data.response.AutoResponseWrapper;

import io.reactivex.Observable;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The SP-DIY character calls SpCharacterRepository makes (saving a character, its parts in every direction, a package's
 * parts, its actions, suits). The tree names no paths for them: they follow SpdiyApi's "?m=Api&c=Spdiy&a=" form, with the
 * action named after the method; the backend replacement answers these paths.
 */
public interface SpCharacterService {

    @FormUrlEncoded
    @POST("?m=Api&c=Spdiy&a=edit_sp_character")
    Observable<AutoResponseWrapper<SpDiyResult>> editSpCharacter(@Field("character_id") String characterId, @Field("name") String name,
                                                            @Field("gender") int gender, @Field("head") String head,
                                                            @Field("body") String body, @Field("face") String face,
                                                            @Field("hair") String hair, @Field("cloth") String cloth,
                                                            @Field("shoes") String shoes, @Field("prop") String prop,
                                                            @Field("data") String data, @Field("status") int status);

    @FormUrlEncoded
    @POST("?m=Api&c=Spdiy&a=edit_sp_character")
    Observable<AutoResponseWrapper<Object>> editSpCharacter(@Field("character_id") String characterId, @Field("name") String name,
                                                            @Field("gender") int gender, @Field("head") String head,
                                                            @Field("body") String body, @Field("face") String face,
                                                            @Field("hair") String hair, @Field("cloth") String cloth,
                                                            @Field("shoes") String shoes, @Field("prop") String prop,
                                                            @Field("data") String data, @Field("status") int status,
                                                            @Field("suit_id") String suitId, @Field("is_update") int isUpdate,
                                                            @Field("remark") String remark);

    @GET("?m=Api&c=Spdiy&a=get_all_sp_character_dirs")
    Observable<AutoResponseWrapper<List<CharacterPartBean>>> getAllSpCharacterDirs(@Query("hair_res_id") String hairResId,
                                                                                   @Query("face_res_id") String faceResId,
                                                                                   @Query("phiz_res_id") String phizResId,
                                                                                   @Query("cloth_res_id") String clothResId);

    @GET("?m=Api&c=Spdiy&a=get_create_character_background")
    Observable<EditorCharacterData> getCreateCharacterBackground(@Query("category_id") int categoryId);

    @GET("?m=Api&c=Spdiy&a=get_package_part_info")
    Observable<AutoResponseWrapper<List<CharacterPartBean>>> getPackagePartInfo(@Query("package_id") String packageId);

    @GET("?m=Api&c=Spdiy&a=get_sp_character_actions")
    Observable<AutoResponseWrapper<List<ActionItem>>> getSpCharacterActions(@Query("page") int page, @Query("pagesize") int pageSize,
                                                                               @Query("res_id") String resId);

    @FormUrlEncoded
    @POST("?m=Api&c=Spdiy&a=suit_sp_character")
    Observable<AutoResponseWrapper<Object>> suitSpCharacter(@Field("suit_id") String suitId, @Field("status") int status);
}
