/*
 * Asks the user to rate the app with two answers. "Complain" closes this screen, logs a click with
 * TYPE "2" and opens BadFeedBackDialog. "Like" logs TYPE "1" and then takes one of two paths
 * chosen by the needCheck extra: it either opens the store listing or requests the Play in-app
 * review. Tapping the background or the close button only dismisses the screen.
 */
package com.valtevex.avacut.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.valtevex.avacut.common.R
import com.valtevex.avacut.common.network2.BiTracker
import com.google.android.play.core.review.ReviewManagerFactory
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.core.common.LogUtils
import app.binding.FeedBackDialogBinding
import app.permission.ContextProxy

class FeedBackDialog : AppBaseActivity() {

    companion object {

        private const val NEED_CHECK = "need_check"

        /**
         * The flag travels as an intent extra and is read back lazily by the needCheck property.
         */
        fun launch(contextProxy: ContextProxy, needCheck: Boolean) {
            val intent = Intent(contextProxy.getContext(), FeedBackDialog::class.java)
            intent.putExtra(NEED_CHECK, needCheck)
            // The transition is applied through the proxy right after the activity starts.
            contextProxy.startActivity(intent)
            contextProxy.overridePendingTransition(R.anim.window_bottom_in, R.anim.window_bottom_in)
        }
    }

    // When set, the in-app review flow is used instead of opening the store page
    private val needCheck: Boolean by lazy {
        // Falls back to false when the extra or intent is missing, which leads to the store-page
        // path.
        intent?.getBooleanExtra(NEED_CHECK, false) ?: false
    }
    private var binding: FeedBackDialogBinding? = null

    private fun initView() {
        binding?.apply {
            // Finishes without an exit animation so the complaint screen's slide-in is the only
            // visible transition.
            complain.setOnClickListener {
                finish()
                overridePendingTransition(0, 0)
                BiTracker.trackEventWithParams("CLICK", "feedback", "TYPE" to "2")
                BadFeedBackDialog.launch(getContextProxy())
            }
            root.setOnClickListener {
                finish()
                overridePendingTransition(0, R.anim.window_bottom_out)
            }
            close.setOnClickListener {
                finish()
                overridePendingTransition(0, R.anim.window_bottom_out)
            }
            like.setOnClickListener {
                BiTracker.trackEventWithParams("CLICK", "feedback", "TYPE" to "1")
                if (!needCheck) {
                    // setPackage limits resolution of this VIEW intent to the Play Store app.
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.valtevex.avacut")
                    intent.setPackage("com.android.vending")
                    startActivity(intent)
                    finish()
                } else {
                    finish()
                    overridePendingTransition(0, R.anim.window_bottom_out)
                    // requestReviewFlow is asynchronous; the flow is launched only once it
                    // succeeds, using the returned review info, and a failure is only logged.
                    val manager = ReviewManagerFactory.create(this@FeedBackDialog);
                    val request = manager.requestReviewFlow();
                    request.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            // The log runs as soon as launch is requested, not when the user
                            // finishes the review.
                            manager.launchReviewFlow(this@FeedBackDialog, task.result).also {
                                LogUtils.i("camvenli",
                                    "launchReviewFlow")
                            }
                        } else {
                            LogUtils.e(task.exception)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FeedBackDialogBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        initView()
    }
}
