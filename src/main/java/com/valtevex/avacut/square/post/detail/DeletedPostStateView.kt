/*
 * A state item that inflates the deleted-post layout and adds it to the given container; bind and
 * unbind only defer to the superclass.
 */
package com.valtevex.avacut.square.post.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtevex.avacut.square.R
import stateful.StateItemLifecycle

class DeletedPostStateView : StateItemLifecycle {
    override fun bind() {
        super.bind()
    }

    override fun unbind() {
        super.unbind()
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup) {
        // The layout is inflated with attachToRoot false and then added explicitly, so the
        // container gets exactly one child per call.
        container.addView(inflater.inflate(R.layout.square_post_deleted_stateful, container, false))
    }


}
