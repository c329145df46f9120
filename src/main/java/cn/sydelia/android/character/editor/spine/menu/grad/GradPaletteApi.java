package cn.sydelia.android.character.editor.spine.menu.grad;

import cn.sydelia.android.creation.core.palette.Grad;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.f_2;
import t9.t_2;

public interface GradPaletteApi {

    /**
     * Fetches one page of Grad palettes for a block. The key strings block_key, page and pagesize
     * are the names sent, not the Java parameter names.
     */
    @ApiEndpoint("list")
    @f_2("index.php?m=Api&c=Animation&a=get_color_palette")
    j_2<List<Grad>> fetchPalette(
            @t_2("block_key") int blockKey,
            @t_2("page") int page,
            @t_2("pagesize") int pageSize
    );
}
