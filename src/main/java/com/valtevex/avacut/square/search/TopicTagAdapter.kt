/*
 * Renders a topic tag as a search-result row that shows its title after a "#". The layout id also
 * serves as the view type.
 */
package com.valtevex.avacut.square.search

import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostTag
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper

internal class TopicTagAdapter : ItemViewDelegate<PostTag>() {
    override fun bind(helper: ViewHelper, item: PostTag, position: Int) {
        helper.setText(R.id.text, "#${item.title}")
    }

    override fun getItemViewType(item: PostTag): Int {
        return R.layout.search_result_topic_item
    }
}
