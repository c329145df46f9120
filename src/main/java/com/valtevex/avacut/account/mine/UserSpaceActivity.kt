/*
 * Opens a user's profile space. launch sends the logged-in user's own id to MySpaceActivity and
 * any other id to this activity, both carrying it as "extra_user_id". onCreate places a
 * UserSpaceFragment for that id into user_space_root, and activity results are also handed to
 * AppUpdateHelper.
 */
package com.valtevex.avacut.account.mine

import android.content.Intent
import android.os.Bundle
import com.valtevex.avacut.account.R
import com.valtevex.avacut.common.utils.AppUpdateHelper
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import app.permission.ContextProxy

open class UserSpaceActivity : AppBaseActivity() {

    companion object {
        fun launch(contextProxy: ContextProxy, userId: String) {
            val account = AccountProvider
            // Both login and an id match are required; a logged-out viewer always gets the public
            // space, even for their own id.
            if (account.isLoggedIn() && userId == account.getUserId()) {
                contextProxy.startActivity(Intent(contextProxy.getContext(), MySpaceActivity::class.java).also {
                    it.putExtra("extra_user_id", userId)
                })
            } else {
                contextProxy.startActivity(Intent(contextProxy.getContext(), UserSpaceActivity::class.java).also {
                    it.putExtra("extra_user_id", userId)
                })
            }
        }
    }

    /**
     * Returns null if the intent was started without the extra.
     */
    fun getSpaceUserId() = intent.getStringExtra("extra_user_id")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUpdateHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        setContentView(R.layout.activity_user_space)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so replacing it again would rebuild it.
        if (savedInstanceState == null) {
            getSafelyFragmentManager().beginTransaction()
                .replace(
                    R.id.user_space_root,
                    UserSpaceFragment.newInstance(true, getSpaceUserId())
                )
                .commitAllowingStateLoss()
        }
    }
}
