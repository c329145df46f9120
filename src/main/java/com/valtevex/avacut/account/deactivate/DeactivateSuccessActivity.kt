/*
 * Confirms that the account was deactivated. It overrides finish so that every way of leaving the
 * screen, including the "got it" button, first opens the login prompt and then closes.
 */
package com.valtevex.avacut.account.deactivate

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valtevex.avacut.account.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import app.navigation.Navigator
import app.permission.ContextProxy

class DeactivateSuccessActivity : AppBaseActivity() {

    companion object {
        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(Intent(contextProxy.getContext(), DeactivateSuccessActivity::class.java))
        }
    }

    override fun finish() {
        // The login prompt is opened before super.finish, so the user is routed to login on any
        // exit path.
        Navigator.get().openLoginPrompt(contextProxy, true)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
        setContentView(R.layout.activity_deactivate_account_success)
        findViewById<View>(R.id.btn_gotit).setOnClickListener {
            finish()
        }
    }
}
