/*
 * Supplies a PostVideoThumbView as the content view for BasePostAdapter. PostListAdapter builds
 * this delegate for unselected posts with postType 2 or 4.
 */
package com.valtevex.avacut.square.post.adapter

import android.content.Context
import android.view.ViewGroup
import com.valtevex.avacut.square.post.view.PostVideoThumbView

class PostVideoDelegate(
    listener: PostListAdapter.Listener,
    showMedal: Boolean
) : BasePostAdapter<PostVideoThumbView>(listener, showMedal) {

    override fun createContentView(context: Context, parent: ViewGroup): PostVideoThumbView {
        return PostVideoThumbView(context)
    }
}
