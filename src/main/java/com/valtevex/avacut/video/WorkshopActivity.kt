/*
 * Opens a screen that shows the workshop layout with a styled status bar; callers launch it
 * through the companion start method, which needs only a context proxy.
 */
package com.valtevex.avacut.video

import android.content.Intent
import android.os.Bundle
import com.valtevex.avacut.video.works.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import app.permission.ContextProxy

class WorkshopActivity : AppBaseActivity() {

    companion object {
        fun start(contextProxy: ContextProxy) {
            // Builds an explicit intent from the proxy's context and lets the proxy start it.
            contextProxy.startActivity(Intent(contextProxy.getContext(), WorkshopActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_works_activity_workshop)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
    }
}
