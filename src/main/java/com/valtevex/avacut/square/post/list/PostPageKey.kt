/*
 * Builds the page key rules for post lists: keyset paging from the last loaded post, or numbered
 * pages starting at 1.
 */
package com.valtevex.avacut.square.post.list

import com.valtevex.avacut.square.post.PostInfo
import com.evneren.lib.app.component.mvvm.PageKeyGenerator

data class PostPageKey(
    val lastId: String?,
    val lastIsTop: Int
) {
    companion object {
        fun fromPost(info: PostInfo?): PostPageKey? {
            return if (info != null) PostPageKey(info.postId, info.isTop) else null
        }

        /**
         * The first request has a null key. Each next key holds the last item's postId and isTop,
         * and an empty list or a last item that is not a PostInfo gives a null key.
         */
        fun firstPageRule(): PageKeyGenerator<PostPageKey, Any> {
            return PageKeyGenerator(
                genFirstKey = { null },
                isFirstPageKey = { key -> key?.lastId == null },
                genNextKey = { _, list -> fromPost(list?.lastOrNull() as? PostInfo) }
            )
        }

        fun nextPageRule(): PageKeyGenerator<Int, Any> {
            // Example: page 3 that returned items gives 4; an empty or null list gives null.
            return PageKeyGenerator(
                genFirstKey = { 1 },
                isFirstPageKey = { page -> page == null || page == 1 },
                genNextKey = { page, list ->
                    if (list.isNullOrEmpty() || page == null) {
                        null
                    } else {
                        page + 1
                    }
                }
            )
        }

    }
}
