/*
 * Inflates the empty-collocation layout into a stateful container; binding and unbinding need no
 * work.
 */
package cn.sydelia.android.character.editor.spine.menu.collocation

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.sydelia.android.character.R

import stateful.StateItemLifecycle

class CollocationEmptyView : StateItemLifecycle {

    override fun inflate(inflater: LayoutInflater, container: ViewGroup) {
        // Passing true attaches the layout straight to the container, so nothing is returned or
        // kept.
        inflater.inflate(R.layout.spine_character_collocation_empty, container, true)
    }

    override fun bind() {}

    override fun unbind() {}
}
