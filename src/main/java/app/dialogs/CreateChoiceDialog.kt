/*
 * Shows a borderless, transparent choice dialog with two image buttons. One leads to post
 * publishing, or to login when no account is signed in. The other opens the home screen. Click
 * handling lives in companion functions that receive the dialog, build a context proxy from it,
 * route through the global Navigator.proxy, and then dismiss the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.navigation.Navigator
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.publish.PublishPostActivity
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.ClickUtils
import square.binding.DialogPostComicBinding

class CreateChoiceDialog : LoadingFragment() {

    companion object {
        /**
         * Creates a fresh instance on each call and shows it under a fixed tag.
         */
        fun show(fm: FragmentManager) {
            CreateChoiceDialog().show(fm, "javaClass")
        }

        /**
         * Returns early when ClickUtils reports a rapid repeat click. Otherwise it opens home and
         * dismisses with state loss allowed, so the dismiss still works after the host's state is
         * saved.
         */
        private fun onSkipClick(dialog: CreateChoiceDialog, view: View) {
            if (ClickUtils.isFastClick()) {
                return
            }

            Navigator.proxy.openHome(dialog.createContextProxy())
            dialog.dismissAllowingStateLoss()
        }

        /**
         * The dialog is dismissed in both branches. The tracking event fires only after a
         * logged-in user is sent to publishing.
         */
        private fun onCreatePostClick(dialog: CreateChoiceDialog, view:View){
            if(ClickUtils.isFastClick()){
                return
            }
            val pCtx = dialog.createContextProxy()
            val acc = AccountProvider.isLoggedIn()
            if(!acc) {
                Navigator.proxy.openLogin(pCtx, false)
            } else {
                PublishPostActivity.open(pCtx)
                BiTracker.trackEventWithParams( "CLICK", "world",
                    "TYPE" to "creat"
                )
            }
            dialog.dismissAllowingStateLoss()
        }
    }

    var binding : DialogPostComicBinding? = null

    /**
     * Zero decor padding and a transparent window background let the inflated layout define the
     * whole visible shape.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.run {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawableResource(R.color.trans)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogPostComicBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The post image leads to the create-post path, and the comic image leads to the home
        // (skip) path.
        binding?.postImage?.setOnClickListener {
            onCreatePostClick(this, it)
        }
        binding?.comicImage?.setOnClickListener {
            onSkipClick(this, it)
        }
    }

}
