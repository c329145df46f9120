/*
 * Runs the activation-code redemption screen: a looping background video, an input field, a
 * confirm button and two shortcut icons. onCreate inflates the binding before initView wires the
 * listeners and subscribeViewModel binds the view model's two subjects, because both touch
 * binding. Typing enables confirm, and a confirm tap sends the code to
 * ActivationCodeViewModel.redeem. Its status emissions drive the loading dialog, the redeemed
 * state and error toasts. Either a successful redemption or a non-empty collection list reveals
 * the wallet and collection icons and shows NftCollectionGuide on the collection icon.
 */
package com.valtevex.avakuma.web3.activation_code

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.dialog.MessageDialog
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.component.ui.titlebar.ImageAction
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.ToastUtils
import app.wallet.binding.ActivityActivationCodeBinding
import errors.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation.Navigator
import app.permission.ContextProxy

class ActivationCodeActivity : AppBaseActivity() {

    companion object {

        /**
         * Starts this screen through the given proxy's context; no extras are passed, so the page
         * always opens with an empty input.
         */
        fun launch(contextProxy: ContextProxy) {
            val intent = Intent(contextProxy.context, ActivationCodeActivity::class.java)
            contextProxy.startActivity(intent)
        }
    }

    private val viewModel: ActivationCodeViewModel by viewModels()
    private lateinit var binding: ActivityActivationCodeBinding

    private fun initView() {
        // The title-bar info icon opens a dialog with the NFT tip strings; the question link below
        // uses a separate pair of strings.
        val action = ImageAction("action_img", this)
        action.setImageResource(R.drawable.icon_explain_purple_44)
        binding.titleBar.addRightAction(action)
        action.setOnClickListener {
            MessageDialog.show(
                getSafelyFragmentManager(),
                DisplayUtils.getStringById(R.string.ava_nft_tip_title),
                DisplayUtils.getStringById(R.string.ava_nft_tip_desc)
            )
        }
        binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        // playWhenReady is set only if the view already holds a player; with none, the safe call
        // skips it.
        binding.playerView.player?.playWhenReady = true
        binding.playerView.setLooping(true)
        // 设置视频文件路径
        val asset = "file:///android_asset/video/activation_code_bg.mp4"
        // The background clip is read from the APK assets; playback pauses in onPause, resumes in
        // onResume, and the view is detached in onDestroy.
        binding.playerView.setVideoPath(asset)

        binding.tvQuestion.setOnClickListener {
            MessageDialog.show(
                getSafelyFragmentManager(),
                DisplayUtils.getStringById(R.string.activation_tip_dialog_title),
                DisplayUtils.getStringById(R.string.activation_tip_dialog_message)
            )
        }

        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reads the field itself rather than s. The button's selected state is the only gate
            // on the confirm click, so an empty field leaves confirm inert. Resetting the label
            // here undoes the confirmed label set after a successful redemption as soon as the
            // user edits the code again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val input = binding.etInput.text?.toString()
                val enable = !input.isNullOrEmpty()
                binding.tvConfirm.isSelected = enable
                binding.tvConfirm.text =
                    DisplayUtils.getStringById(R.string.wallet_activation_confirm)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.ivWallet.setOnClickListener {
            BiTracker.trackEventWithParams(
                "CLICK",
                "activation_code_page",
                "TYPE" to "wallet"
            )
            // Logged with TYPE wallet before navigating; the collection icon below logs backpack
            // instead.
            Navigator.get().openMyWorks(contextProxy)
        }

        binding.ivCollection.setOnClickListener {
            BiTracker.trackEventWithParams(
                "CLICK",
                "activation_code_page",
                "TYPE" to "backpack"
            )
            Navigator.get().openCollection(contextProxy)
        }
        binding.tvConfirm.setOnClickListener {
            // Acts only while selected: that is true after non-empty input and false after a
            // successful redemption, until the text changes again.
            if (it.isSelected) {
                viewModel.redeem(DisplayUtils.toSafeString(binding.etInput.text?.toString()))
            }
        }
    }

    private fun subscribeViewModel() {
        // observeOn moves each emission to the main thread before any view is touched.
        viewModel.statusSubject.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The view model emits Idle when a redemption starts and Loading when the server
                // returns a result. So the first branch opens the loading dialog, and the Loading
                // branch renders the redeemed state.
                when (it) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                        showLoadingDialog()
                    }
                    is PageRequestStatus.Loading -> {
                        BiTracker.trackEventWithParams(
                            "CLICK",
                            "activation_code_page",
                            "TYPE" to "get_dress",
                            "VALUE" to "1"
                        )
                        dismissLoadingDialog()
                        // Deselecting confirm blocks a second redeem of the same code; editing the
                        // field re-selects it if the field is non-empty.
                        binding.tvConfirm.isSelected = false
                        binding.tvConfirm.text =
                            DisplayUtils.getStringById(R.string.wallet_activation_confirmed)
                        binding.ivWallet.visibility = View.VISIBLE
                        binding.ivCollection.visibility = View.VISIBLE
                        NftCollectionGuide(binding.ivCollection).show()
                    }
                    is PageRequestStatus.Failure -> {
                        BiTracker.trackEventWithParams(
                            "CLICK",
                            "activation_code_page",
                            "TYPE" to "get_dress",
                            "VALUE" to "0"
                        )
                        dismissLoadingDialog()
                        val error = it.error
                        // For this one server error code, the collection page opens in addition to
                        // the error toast; every other failure only shows the toast.
                        if (error is ApiException && error.code == "error_17007") {
                            Navigator.get().openCollection(contextProxy)
                        }
                        ToastUtils.show(ThrowableUtils.getErrorDescription(error))
                    }
                }
            }
            .subscribe()

        // Emits only when the collection list is non-empty, revealing the same icons and guide as
        // a successful redemption.
        viewModel.collectionSubject.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                binding.ivWallet.visibility = View.VISIBLE
                binding.ivCollection.visibility = View.VISIBLE
                NftCollectionGuide(binding.ivCollection).show()
            }
            .subscribe()
        // Started after both subscriptions exist, so a non-empty result shows the icons soon after
        // the page opens.
        viewModel.loadNftCollection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActivationCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        initView()
        subscribeViewModel()
    }


    override fun onDestroy() {
        super.onDestroy()
        // detach runs after super.onDestroy and releases the player view used for the background
        // video.
        binding.playerView.detach()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "activation_code_page"
        )
    }

    override fun onPause() {
        super.onPause()
        binding.playerView.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.playerView.resume()
    }
}
