package api;

import com.evneren.gugu.data.model.short_video.editor.entry.CaptionAnimationInfo;
import com.evneren.gugu.data.model.short_video.editor.entry.EditorMenuClassifyResult;
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourcePackageInfo;
import com.evneren.gugu.data.model.short_video.editor.entry.MusicCategory;
import com.evneren.gugu.data.model.short_video.editor.entry.ShortMusic;
import com.evneren.gugu.modules.short_video.data.CaptionStyle;
import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The short-video editor's resource calls: the menu columns of a cloud category, one resource
 * package (backgrounds and the like), the packages of a menu column, a keyword search over packages, the caption styles and the caption
 * animations of one kind (in, out, loop); the music picker's categories, a category's songs and a song search by name
 * (the music endpoints are named by us: the tree names none).
 */
public interface VideoEditorApi {
    @ApiEndpoint
    @GET("?m=Api&c=Movie&a=get_menu_classify")
    Observable<EditorMenuClassifyResult> getMenuClassify(@Query("category") int category,
                                                         @Query("is_space") int isSpace,
                                                         @Query("is_purchase") int isPurchase);

    @ApiEndpoint
    @GET("?m=Api&c=Movie&a=get_resource_package")
    Observable<EditorResourcePackageInfo> getResourcePackage(@Query("package_id") String packageId,
                                                             @Query("platform") String platform,
                                                             @Query("resource_id") String resourceId,
                                                             @Query("is_space") int isSpace);

    @ApiEndpoint("list")
    @GET("?m=Api&c=Movie&a=search_resource_package")
    Observable<List<EditorResourcePackageInfo>> searchResourcePackages(@Query("first_category_id") int firstCategoryId,
                                                                       @Query("keyword") String keyword,
                                                                       @Query("is_filter_category") int filterCategory);

    @ApiEndpoint("list")
    @GET("?m=Api&c=Movie&a=get_caption_style_list")
    Observable<List<CaptionStyle>> listCaptionStyle(@Query("pagesize") int pageSize, @Query("page") int page);

    @ApiEndpoint("list")
    @GET("?m=Api&c=Movie&a=get_caption_animation_list")
    Observable<List<CaptionAnimationInfo>> listCaptionAnimation(@Query("type") int type);

    @ApiEndpoint("list")
    @GET("?m=Api&c=Movie&a=get_column_package_list")
    Observable<List<EditorResourcePackageInfo>> getColumnPackages(@Query("column_id") String columnId);

    @ApiEndpoint("list")
    @GET("?m=Api&c=Music&a=get_music_category_list")
    Observable<List<MusicCategory>> listMusicCategories();

    @ApiEndpoint("list")
    @GET("?m=Api&c=Music&a=get_category_music_list")
    Observable<List<ShortMusic>> listCategoryMusic(@Query("category_id") int categoryId, @Query("page") int page,
                                                   @Query("pagesize") int pageSize);

    @ApiEndpoint("list")
    @GET("?m=Api&c=Music&a=search_music")
    Observable<List<ShortMusic>> searchMusic(@Query("keyword") String keyword, @Query("page") int page,
                                             @Query("pagesize") int pageSize);
}
