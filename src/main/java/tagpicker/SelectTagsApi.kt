package tagpicker

import com.evneren.gugu.data.model.short_video.publish.Category
import com.evneren.gugu.data.model.short_video.publish.Tag
import com.evneren.lib.data.retrofit.ApiEndpoint
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The publish screen's video categories (two levels) and the tags under a second-level category. */
interface SelectTagsApi {
    @ApiEndpoint("list")
    @GET("?m=Api&c=Movie&a=get_first_category_list")
    fun firstCategories(): Observable<List<Category>>

    @ApiEndpoint("list")
    @GET("?m=Api&c=Movie&a=get_second_category_list")
    fun secondCategories(@Query("first_category_id") firstCategoryId: String): Observable<List<Category>>

    @ApiEndpoint("list")
    @GET("?m=Api&c=Movie&a=get_tag_list")
    fun tags(@Query("second_category_id") secondCategoryId: String, @Query("page") page: Int, @Query("pagesize") pageSize: Int): Observable<List<Tag>>
}
