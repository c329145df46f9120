package com.valtevex.avacut.relation.block;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.f_2;
import t9.t_2;

public interface BlockListApi {

    /**
     * page and pagesize are passed through unchanged, and nothing bounds them here.
     */
    @ApiEndpoint("list")
    @f_2("/user/relation/get_block_list")
    j_2<List<BlockUser>> getBlockList(@t_2("page") int page, @t_2("pagesize") int pagesize);
}
