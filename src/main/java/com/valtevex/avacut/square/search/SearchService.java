/*
 * Retrofit interface for search: a paged list of hot keywords and a combined search by type and
 * keyword, each returning an RxJava Observable. DefaultImpls lets callers leave out the page size,
 * fills in 20, then calls the same service methods.
 */
package com.valtevex.avacut.square.search;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {
    @ApiEndpoint("list")
    @GET("/ava-animation/search/hot_keyword_list")
    Observable<List<HotKeyword>> hotKeywords(@Query("page") int page, @Query("pagesize") int pageSize);

    @ApiEndpoint
    @GET("/ava-animation/search/search_all")
    Observable<SearchResult> search(
            @Query("search_type") int type,
            @Query("keyword") String keyword,
            @Query("page") int page,
            @Query("pagesize") int size
    );

    /**
     * Each helper reads a bit mask of omitted arguments and rejects a non-null super marker with
     * UnsupportedOperationException.
     */
    final class DefaultImpls {
        public static Observable hotKeywords$default(SearchService service, int page, int pageSize, int defaultsMask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hotKeywords");
            } else {
                // Bit 2 marks pageSize as omitted. Example: mask 2 with page 3 calls
                // hotKeywords(3, 20); mask 0 keeps the caller's pageSize.
                if ((defaultsMask & 2) != 0) {
                    pageSize = 20;
                }

                return service.hotKeywords(page, pageSize);
            }
        }

        public static Observable search$default(SearchService service, int type, String keyword, int page, int size, int defaultsMask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            } else {
                // Bit 8 marks size, the fourth argument, as omitted; other bits leave every
                // argument as passed.
                if ((defaultsMask & 8) != 0) {
                    size = 20;
                }

                return service.search(type, keyword, page, size);
            }
        }
    }
}
