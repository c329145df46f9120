/*
 * Hosts the selected-posts screen: start launches it from a ContextProxy's context, and onCreate
 * applies the status bar style before inflating the layout.
 */
package com.valtevex.avacut.square.oc

import android.content.Intent
import android.os.Bundle
import app.permission.ContextProxy
import com.valtevex.avacut.square.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper

class OCSelectedPostListActivity : AppBaseActivity() {

    companion object {
        fun start(contextProxy: ContextProxy) {
            with(contextProxy) {
                // The Intent carries no extras, so the screen starts with no arguments.
                startActivity(Intent(context, OCSelectedPostListActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, true)

        setContentView(R.layout.square_activity_oc_selected_post_list)
    }
}
