/*
 * Retrofit interface that fetches Grad palette entries one page at a time as an RxJava Observable
 * list.
 */
package cn.sydelia.android.character.editor.spine.menu.grad;

import cn.sydelia.android.creation.core.palette.Grad;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
public interface GradPaletteApi {

    /**
     * The three ints are sent as the block_key, page and pagesize query parameters of a GET
     * request.
     */
    @ApiEndpoint("list")
    @GET("index.php?m=Api&c=Animation&a=get_color_palette")
    Observable<List<Grad>> fetchPalette(
            @Query("block_key") int blockKey,
            @Query("page") int page,
            @Query("pagesize") int pageSize
    );
}
