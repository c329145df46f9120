/*
 * An internal callback that hands back, on each invocation, the Fragment passed to its
 * constructor.
 */
package com.valtevex.avacut.square.post.detail

import androidx.fragment.app.Fragment
import app.callback.VoidCallback

internal class FragmentSupplier(private val fragment: Fragment) : VoidCallback<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }

}
