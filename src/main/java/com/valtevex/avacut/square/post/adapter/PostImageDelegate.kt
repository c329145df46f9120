/*
 * Supplies a PostImageThumbsView as the content view for BasePostAdapter. PostListAdapter builds
 * this delegate for unselected posts with postType 1.
 */
package com.valtevex.avacut.square.post.adapter

import android.content.Context
import android.view.ViewGroup
import com.valtevex.avacut.square.post.view.PostImageThumbsView

class PostImageDelegate(listener: PostListAdapter.Listener, showMedal: Boolean) :
    BasePostAdapter<PostImageThumbsView>(listener, showMedal) {

    override fun createContentView(context: Context, parent: ViewGroup): PostImageThumbsView {
        return PostImageThumbsView(context)
    }
}
