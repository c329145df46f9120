package repository

import app.model.post.VideoTemplateInfo
import com.evneren.lib.data.retrofit.ApiEndpoint
import com.valtevex.avacut.square.post.publish.data.PublishVideoInfo
import io.reactivex.Observable
import model.PostModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Publishing a post and the lists the publish screen offers (video templates and the user's works).
 * Built by ApiProvider like the other APIs.
 */
interface PostRepository {

    /** Answers the new post's id. */
    @FormUrlEncoded
    @ApiEndpoint("post_id")
    @POST("/ava-animation/Square/publish_post")
    fun createPost(
        @Field("content") content: String?,
        @Field("video_url") videoUrl: String?,
        @Field("img") img: String?,
        @Field("video_id") videoId: String?,
        @Field("height") height: Int?,
        @Field("width") width: Int?,
        @Field("error_code") errorCode: Int,
        @Field("cover") cover: String?,
        @Field("has_music") hasMusic: Int,
        @Field("tag_id") tagId: String?,
        @Field("tag_name") tagName: String?,
        @Field("category_id") categoryId: String?,
        @Field("mentions") mentions: String?,
    ): Observable<String>

    @ApiEndpoint("list")
    @GET("?m=Api&c=Video&a=template_list")
    fun fetchFirstPage(@Query("page") page: Int, @Query("pagesize") limit: Int): Observable<List<VideoTemplateInfo>>

    @FormUrlEncoded
    @ApiEndpoint("list")
    @POST("?m=Api&c=Video&a=user_video_list")
    fun fetchPage(
        @Field("type") type: Int,
        @Field("video_type") videoType: Int,
        @Field("page") page: Int,
        @Field("pagesize") pageSize: Int,
        @Field("user_id") userId: String?,
    ): Observable<List<PublishVideoInfo>>

    companion object {
        /** A new post changes the post lists: tell their listeners. */
        @JvmStatic
        fun onPostPublished() {
            PostModel.refresh()
        }
    }
}
