package com.valtevex.avacut.square.search;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.f_2;
import t9.t_2;

public interface SearchService {
    @ApiEndpoint("list")
    @f_2("/ava-animation/search/hot_keyword_list")
    j_2<List<HotKeyword>> hotKeywords(@t_2("page") int page, @t_2("pagesize") int pageSize);

    @ApiEndpoint
    @f_2("/ava-animation/search/search_all")
    j_2<SearchResult> search(
            @t_2("search_type") int type,
            @t_2("keyword") String keyword,
            @t_2("page") int page,
            @t_2("pagesize") int size
    );

    final class DefaultImpls {
        /**
         * A non-null superMarker always throws. Bit value 2 of defaultsMask marks pageSize as
         * omitted, and page has no default.
         */
        public static j_2 hotKeywords$default(SearchService service, int page, int pageSize, int defaultsMask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hotKeywords");
            } else {
                // For example, mask 2 with pageSize 5 calls hotKeywords(page, 20), while mask 0
                // keeps 5.
                if ((defaultsMask & 2) != 0) {
                    pageSize = 20;
                }

                return service.hotKeywords(page, pageSize);
            }
        }

        public static j_2 search$default(SearchService service, int type, String keyword, int page, int size, int defaultsMask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            } else {
                // Bit value 8 marks size, the fourth argument, as omitted and sets it to 20.
                if ((defaultsMask & 8) != 0) {
                    size = 20;
                }

                return service.search(type, keyword, page, size);
            }
        }
    }
}
