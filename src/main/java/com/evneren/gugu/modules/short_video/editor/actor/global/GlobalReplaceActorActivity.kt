package com.evneren.gugu.modules.short_video.editor.actor.global

import android.content.Intent
import android.os.Bundle

import cn.sydelia.video.editor.R

import com.evneren.lib.app.base.AppBaseActivity

import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper

import app.permission.ContextProxy

/**
 * 全局替换演员
 */
class GlobalReplaceActorActivity : AppBaseActivity() {

    override fun finish() {
        // The bottom slide-out override comes after super.finish().
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.window_bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_replace_actor)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
    }

    companion object {
        const val EXTRA_PARAM = "param"

        fun start(contextProxy: ContextProxy, requestCode: Int, params: GlobalReplaceActorParam) {
            // Sets the slide-in-from-bottom transition before the activity is started.
            contextProxy.overridePendingTransition(R.anim.window_bottom_in, R.anim.no_anim)
            val intent = Intent(contextProxy.getContext(), GlobalReplaceActorActivity::class.java)
            intent.putExtra(EXTRA_PARAM, params)
            contextProxy.startActivityForResult(intent, requestCode)
        }

        fun parseResult(data: Intent?): GlobalReplaceResult? {
            // Reads the "result" key, not EXTRA_PARAM. Returns null when data is null or carries
            // no result.
            return data?.getParcelableExtra("result")
        }
    }
}
