/*
 * Row for posts that match no other type. It gives BasePostAdapter a null content view.
 */
package com.valtevex.avacut.square.post.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

class PostPlainDelegate(
    listener: PostListAdapter.Listener,
    showMedal: Boolean
) : BasePostAdapter<View>(listener, showMedal) {

    override fun createContentView(context: Context, parent: ViewGroup): View? {
        return null
    }
}
