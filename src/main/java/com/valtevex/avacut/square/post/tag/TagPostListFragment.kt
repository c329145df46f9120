/*
 * Lists a tag's posts by reusing PostListFragment2, taking its list contract from the
 * activity-scoped TagPostListViewModel. It registers one extra delegate that draws the PostTag
 * item, which TagPostListState places first on the first page, as a header above the posts. The
 * header shows the title with a leading "#", an end-of-activity marker, and a grey label followed
 * by the tag content.
 */
package com.valtevex.avacut.square.post.tag

import androidx.fragment.app.activityViewModels
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.list.PostListContract
import com.valtevex.avacut.square.post.list.PostListFragment2
import com.valtevex.avacut.square.post.list.PostPageKey
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.util.ResourceUtils

class TagPostListFragment : PostListFragment2<PostPageKey>() {
    /**
     * activityViewModels returns the instance that TagPostListActivity holds, so both see the same
     * tag and paging state.
     */
    val viewModelDelegate by activityViewModels<TagPostListViewModel>()

    override val listViewModel: PostListContract<PostPageKey>
        get() = viewModelDelegate

    override fun onAdapterAttached(adapter: MultiTypeAdapter) {
        // Adds the PostTag type next to whatever types the base class registers, so the tag item
        // in the list has a view to bind to.
        adapter.register(TagHeaderAdapterItem())
    }

    class TagHeaderAdapterItem : ItemViewDelegate<PostTag>() {
        /**
         * One builder is shared across binds, and clear() resets it each time, so text from an
         * earlier row never leaks into the next.
         */
        private val htmlBuilder = HtmlStringBuilder()
        override fun bind(helper: ViewHelper, tag: PostTag, position: Int) {
            helper.setText(R.id.tv_tag, "#${tag.title}")
            // Shown for any status except 1, the opposite of the activity's rule for the
            // create-post button.
            helper.setVisible(R.id.tv_end_activity, tag.status != 1)
            helper.setText(
                R.id.tv_tag_detail,
                htmlBuilder.clear()
                    .appendColored("#666666", ResourceUtils.getString(R.string.square_post_tag_description))
                    .appendSpace()
                    .append(tag.content)
                    .build()
            )
        }

        /**
         * The header layout id serves as the view type.
         */
        override fun getItemViewType(item: PostTag): Int = R.layout.square_post_tag_list_item_header
    }
}
