package com.valtevex.avakuma.walk.random_event.data;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.c_2;
import t9.e_2;
import t9.f_2;
import t9.o_2;
import t9.t_2;

public interface RandomEventApi {
    @ApiEndpoint("list")
    @f_2("/metaverse/collect_event_list")
    j_2<List<RandomEventInfo>> listCollectEvents(@t_2("page") int page, @t_2("pagesize") int pageSize);

    /**
     * Each parameter is tied to the quoted key in its annotation, such as videoId to video_id, so
     * keep those keys when renaming.
     */
    @ApiEndpoint
    @e_2
    @o_2("/metaverse/submit_event")
    j_2<Object> submitEvent(@c_2("name") String name, @c_2("video_id") String videoId, @c_2("event_text") String eventText, @c_2("type") int type, @c_2("text1") String text1, @c_2("text2") String text2);
}
