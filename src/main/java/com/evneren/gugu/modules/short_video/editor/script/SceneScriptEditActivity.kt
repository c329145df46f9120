/*
 * Hosts the scene script editor screen. start launches it for a result and passes the video data
 * under EXTRA_DATA, and getResult reads a SceneScriptEditResult back from the returned intent
 * under the same key. The screen slides in from the bottom when it opens and slides out when it
 * finishes.
 */
package com.evneren.gugu.modules.short_video.editor.script

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.DPVideoData

import com.evneren.lib.app.base.AppBaseActivity

import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper

import app.permission.ContextProxy

import track.TrackEvent
import track.TrackManager

class SceneScriptEditActivity : AppBaseActivity() {
    companion object {
        const val EXTRA_DATA = "data"

        /**
         * The transition is set after starting, so the slide-in applies to this launch.
         */
        fun start(contextProxy: ContextProxy, videoData: DPVideoData, requestCode: Int) {
            val intent = Intent(contextProxy.getContext(), SceneScriptEditActivity::class.java)
            // The cast selects the Parcelable overload of putExtra, so the video data travels as a
            // parcel.
            intent.putExtra(EXTRA_DATA, videoData as Parcelable)
            contextProxy.startActivityForResult(intent, requestCode)
            contextProxy.overridePendingTransition(R.anim.window_bottom_in, R.anim.no_anim)
        }

        fun getResult(intent: Intent?): SceneScriptEditResult? {
            return intent?.getParcelableExtra(EXTRA_DATA)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.short_video_activity_scene_script_edit)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
    }

    override fun onPageEnter() {
        super.onPageEnter()
        TrackManager.track(TrackEvent.instance.sceneScriptEditPage())
    }

    override fun finish() {
        // The exit transition is set after super.finish so that it applies to this window as it
        // closes.
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.window_bottom_out)
    }
}
