/*
 * Fragment that only inflates the account_fragment_user_space_blocked layout, with no state,
 * arguments or listeners.
 */
package com.valtevex.avacut.account.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtevex.avacut.account.R
import com.evneren.lib.app.base.LazyFragment

class UserSpaceBlockedFragment : LazyFragment() {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.account_fragment_user_space_blocked, container, false)
    }
}
