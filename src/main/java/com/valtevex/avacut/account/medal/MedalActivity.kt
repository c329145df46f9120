/*
 * Shows one medal passed in through intent extras: a floating medal image, a one-time intro
 * animation per medal, its title and description, and an action button. The button's look and
 * click behaviour depend on the medal's worn or owned state. Worn and owned medals go to the view
 * model to be taken off or worn. Other medals log a click and open their jump URL. The view
 * model's action status stream then drives the loading dialog, toasts and button background.
 * onCreate must create the binding before initView and subscribeViewModel run, and onDestroy stops
 * the endless animator and drops the binding.
 */
package com.valtevex.avacut.account.medal

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.account.binding.MedalBinding
import app.guide.GuideSettings
import app.navigation.Navigator
import app.permission.ContextProxy
import com.valtevex.avacut.account.R
import com.valtevex.avacut.account.data.MyMedalInfo
import com.valtevex.avacut.common.network2.BiTracker
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import org.libpag.PAGView
import dimen.DimenUtils

class MedalActivity : AppBaseActivity() {
    /**
     * Read lazily from the launching intent. If the extra is missing it is null, and a click then
     * falls to the last branch, which tracks an empty medal id and opens nothing because jumpUrl
     * is null.
     */
    private val currentItem by lazy {
        intent?.getParcelableExtra<MyMedalInfo>(MEDAL_ITEM_DATA)
    }

    private val viewModel by viewModels<MedalActionViewModel>()
    private var binding: MedalBinding? = null
    private var medalAnim: ObjectAnimator? = null

    /**
     * Defaults to false when the extra is absent, which hides the action button.
     */
    private val isMine by lazy { intent?.getBooleanExtra(EXTRA_IS_MINE, false) ?: false }

    private fun initView() {
        binding?.let {
            it.ivPag.setRepeatCount(1)
            it.ivPag.setPath("assets://pag/anim_medal_desc.pag")
            it.ivPag.addListener(object : PAGView.PAGViewListener {
                override fun onAnimationStart(view: PAGView?) {}

                override fun onAnimationEnd(view: PAGView?) {
                    // Hides the intro animation once it ends so the medal image underneath stays
                    // visible.
                    it.ivPag.visibility = View.GONE
                }

                override fun onAnimationCancel(view: PAGView?) {}

                override fun onAnimationRepeat(view: PAGView?) {}

                override fun onAnimationUpdate(view: PAGView?) {}

            })
            it.vBtn.visibility = if (isMine) View.VISIBLE else View.GONE
            it.vBtn.setOnClickListener {
                // Worn is checked before owned, so a medal reporting both takes the remove path.
                if (currentItem?.isWorn() == true) {
                    currentItem?.let { medal -> viewModel.deleteMedal(medal) }
                } else if (currentItem?.isOwned() == true) {
                    currentItem?.let { medal -> viewModel.wearMedal(medal) }
                } else {
                    BiTracker.trackEventWithParams(
                        "CLICK",
                        "my_medal",
                        "ITEM_NAME" to DisplayUtils.nullToEmpty(currentItem?.medalId)
                    )
                    // Only jumps when a URL exists. If no app can handle the URI, startActivity
                    // throws, and the same string is handed to Navigator's tag page instead.
                    if (!currentItem?.jumpUrl.isNullOrEmpty()) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(currentItem?.jumpUrl)
                            }
                            startActivity(intent)
                        } catch (e: Exception) {
                            LogUtils.e(e)
                            Navigator.get().openTagPage(
                                contextProxy,
                                DisplayUtils.nullToEmpty(currentItem?.jumpUrl)
                            )
                        }
                    }
                }
            }

            // Moves the image from +20dp to -20dp over 1000 ms, reversing forever, so one full
            // down-and-up cycle takes 2000 ms. It is kept in a field so onDestroy can cancel it.
            medalAnim = ObjectAnimator.ofFloat(
                it.ivMedal,
                "translationY",
                DimenUtils.dp(20).toFloat(),
                DimenUtils.dp(-20).toFloat()
            )
            medalAnim?.duration = 1000L
            medalAnim?.repeatCount = ValueAnimator.INFINITE
            medalAnim?.repeatMode = ValueAnimator.REVERSE

            medalAnim?.start()
        }
        // Runs after the binding setup and outside binding?.let, so selectItem reaches the views
        // again through safe calls.
        selectItem(currentItem)
    }

    private fun selectItem(data: MyMedalInfo?) {


        // The key includes the medal id, so each medal has its own first-time flag. A null id
        // gives "medal_key_null", which all id-less medals share.
        val key = "medal_key_${data?.medalId}"
        if (GuideSettings.isShouldShowGuideByUser(key)) {
            binding?.ivPag?.visibility = View.VISIBLE
            // The medal is marked seen (for this user) before playing, so its intro animation plays
            // only the first time its page opens.
            GuideSettings.clearShown(key)
            binding?.ivPag?.play()
        } else {
            binding?.ivPag?.stop()
        }
        // Picks the image to show. Example: an unowned medal shows pic while viewModel.loaded is
        // false and possessPic once it is true. An owned medal always shows possessPic.
        val url = if (!viewModel.loaded && data?.isOwned() != true) {
            data?.pic
        } else {
            data?.possessPic
        }
        binding?.ivMedal?.let {
            // Requests a 240dp square thumbnail and uses the same placeholder while loading and on
            // error.
            ImageLoader.with(it)
                .setPlaceholderResId(R.drawable.default_pic_1_1)
                .setErrorResId(R.drawable.default_pic_1_1)
                .setModel(
                    ImageUrlProvider.DEFAULT.getThumbnailUri(
                        url,
                        DimenUtils.dp(240),
                        DimenUtils.dp(240)
                    )
                )
                .into(it)
        }

        // Text comes from currentItem rather than the data parameter; initView passes currentItem,
        // so both are the same object there.
        binding?.tvMedalTitle?.text = currentItem?.title
        binding?.tvMedalDesc?.text = currentItem?.description
        // Chooses the button background: worn gives the take-off image, owned gives the wear
        // image, and anything else gives the collection image.
        val desUrl = when {
            data?.isWorn() == true -> R.drawable.btn_takeit
            data?.isOwned() == true -> R.drawable.btn_wear
            else -> R.drawable.btn_collection
        }
        binding?.vBtn?.setBackgroundResource(desUrl)
    }

    private fun subscribeViewModel() {
        // Results are moved to the main thread because every branch touches dialogs, toasts or
        // views. bindToLifecycle ties the subscription to this activity's lifecycle.
        viewModel.actionStatus.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<Any>())
            .doOnNext { result ->
                when (result) {
                    is PageRequestStatus.Loading -> {
                        dismissLoadingDialog()
                        val url = if (result.value == true) {
                            ToastUtils.show(R.string.medal_wear_success)
                            R.drawable.btn_takeit
                        } else {
                            ToastUtils.show(R.string.medal_take_off_success)
                            R.drawable.btn_wear
                        }
                        binding?.vBtn?.setBackgroundResource(url)
                    }
                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        ToastUtils.showText(ThrowableUtils.getErrorDescription(result.error))
                    }
                    is PageRequestStatus.Success -> {
                        showLoadingDialog()
                    }
                    is PageRequestStatus.Idle -> {
                        showLoadingDialog()
                    }
                }
            }.subscribe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before initView, whose binding?.let would otherwise skip
        // all view setup.
        binding = MedalBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        initView()
        subscribeViewModel()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator repeats forever, so it is cancelled and stripped of listeners before the
        // field is cleared.
        medalAnim?.cancel()
        medalAnim?.removeAllListeners()
        medalAnim?.removeAllUpdateListeners()
        medalAnim = null
        binding = null
    }

    override fun onPageEnter() {
        super.onPageEnter()
        // Logs the screen-view event under the same page name that the button's click event uses.
        BiTracker.trackEventWithParams("SCREEN_VIEW", "my_medal")
    }

    companion object {
        private const val MEDAL_ITEM_DATA = "medal_item_data"
        private const val EXTRA_IS_MINE = "extra_is_mine"
        private const val MEDAL_KEY = "medal_key"

        /**
         * Packs the medal, which may be null, and the ownership flag under the keys that the lazy
         * fields read back.
         */
        fun launch(contextProxy: ContextProxy, currentItem: MyMedalInfo?, isMine: Boolean) {
            val intent = Intent(contextProxy.context, MedalActivity::class.java).apply {
                putExtra(MEDAL_ITEM_DATA, currentItem)
                putExtra(EXTRA_IS_MINE, isMine)
            }
            contextProxy.startActivity(intent)
        }
    }
}
