/*
 * Empty-state page for a stateful container: it inflates its layout into the container, sets the
 * button's label and runs the given callback on each click.
 */
package com.valtevex.avacut.account.mine.works

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.util.ResourceUtils
import com.valtevex.avacut.account.R
import stateful.StateItemLifecycle

class EmptyContentState(
    val btnTextRes: CharSequence,
    val onCreateContentClick: () -> Unit
) : StateItemLifecycle {

    override fun inflate(inflater: LayoutInflater, container: ViewGroup) {
        // With attachToRoot true, inflate returns the container itself, so the lookup below
        // searches the whole container.
        val layout = inflater.inflate(R.layout.view_content_empty_stateful, container, true)
        layout.findViewById<TextView>(R.id.btn_add).apply {
            text = btnTextRes
            setOnClickListener { onCreateContentClick.invoke() }
        }
    }

    companion object {
        fun create(
            btnTextResId: Int,
            onCreateContentClick: () -> Unit
        ): EmptyContentState {
            return EmptyContentState(
                ResourceUtils.getString(btnTextResId),
                onCreateContentClick
            )
        }
    }
}
