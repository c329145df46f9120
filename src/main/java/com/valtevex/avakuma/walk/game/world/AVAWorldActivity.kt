/*
 * Runs the animated world map screen, which plays three PAG animations, forwards taps on the scene
 * icons, journey card and toolbar buttons to WalkWorldViewModel or to Navigator, and renders what
 * the view model's streams push back. Each click stream and each view model stream is composed
 * with bindToLifecycle() and observed on the main thread before it touches views or shows dialogs.
 * The journey stream drives the journey card's position, avatar, countdown, power and level bar.
 * The market button's tag is shared state: the marketEntry stream writes the URL there, and the
 * market click handler reads it.
 */
package com.valtevex.avakuma.walk.game.world

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.talvirix.notifyParticipate
import errors.toMessage
import app.navigation.Navigator
import app.permission.ContextProxy
import app.ui.binding.WalkActivityAvaWorldBinding
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.utils.TimeFormatUtils
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.fragment.PlotFragmentActivity
import com.valtevex.avakuma.walk.game.dialog.RecallAvaDialog
import com.valtevex.avakuma.walk.game.dialog.WalkPlotDialog
import com.valtevex.avakuma.walk.guide.GameVideoGuideDialog
import com.valtevex.avakuma.walk.guide.WalkGuideDialogs
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ImageUrlProvider
import feedback.LoadingState
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AVAWorldActivity : AppBaseActivity() {
    private lateinit var binding: WalkActivityAvaWorldBinding
    /**
     * Obtained through the androidx viewModels() delegate, so the instance is scoped to this
     * activity and is created on first access.
     */
    private val viewModel: WalkWorldViewModel by viewModels()

    // Anchors the journey card to the given scene view and shows it
    private fun showJourney(anchorId: Int) {
        // Setting both start and end to the same anchor centres the card horizontally on that
        // scene icon, and bottomToTop places the card just above it.
        val params = binding.clJourney.layoutParams as ConstraintLayout.LayoutParams
        params.startToStart = anchorId
        params.endToEnd = anchorId
        params.bottomToTop = anchorId
        // The params are assigned back so that the view picks up the new constraints and lays
        // itself out again.
        binding.clJourney.layoutParams = params
        binding.clJourney.visibility = View.VISIBLE
    }

    /**
     * Suppressed because the power and level labels are built by string concatenation, not from
     * string resources.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
        // The binding must be inflated and set as content before any other code here reads views
        // from it.
        binding = WalkActivityAvaWorldBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivWorld.setPath("assets://pag/map.pag")
        binding.ivWorld.setRepeatCount(0)
        binding.ivWorld.play()

        binding.pagCloud.setPath("assets://pag/cloud.pag")
        binding.pagCloud.setRepeatCount(0)
        binding.pagCloud.play()

        binding.btnMarket.setPath("assets://pag/market.pag")
        binding.btnMarket.setRepeatCount(0)
        binding.btnMarket.play()

        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // 300 ms apart runs the handler once.
        RxView.clicks(binding.ivBack).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                safeOnBackPressed()
            }

        // Each scene icon only reports its WalkLocation, and the view model decides how to
        // respond.
        RxView.clicks(binding.ivSceneAcademy).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel.onSceneClicked(WalkLocation.Academy)
            }

        RxView.clicks(binding.ivSceneBazaar).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { viewModel.onSceneClicked(WalkLocation.Bazaar) }

        RxView.clicks(binding.ivScenePlaza).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { viewModel.onSceneClicked(WalkLocation.Plaza) }

        RxView.clicks(binding.ivSceneRelic).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { viewModel.onSceneClicked(WalkLocation.Relic) }

        RxView.clicks(binding.ivSceneStatue).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { viewModel.onSceneClicked(WalkLocation.Statue) }

        // Tapping the journey card calls emitRecall, and the recall subscription further down is
        // what shows RecallAvaDialog.
        RxView.clicks(binding.clJourney).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { viewModel.emitRecall() }

        RxView.clicks(binding.ivPlotAtlas).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                BiTracker.trackEventWithParams("CLICK", "map_page", "TYPE" to "plot_fragment")
                // Emissions on the character stream are handled below by launching
                // PlotFragmentActivity with the character's id.
                viewModel.publishCharacter()
            }

        RxView.clicks(binding.ivSubmitEvent).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                Navigator.get().openSettings(contextProxy)
            }

        RxView.clicks(binding.ivStory).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                BiTracker.trackEventWithParams("CLICK", "map_page", "TYPE" to "story")
                GameVideoGuideDialog.show(getSafelyFragmentManager()) { }
            }

        // The work runs in doOnNext, and an empty subscribe() starts the chain.
        RxView.clicks(binding.btnMarket).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .doOnNext {
                if (!AccountProvider.isLoggedIn()) {
                    Navigator.get().openLoginPrompt(contextProxy, false)
                } else {
                    // A tag that is null or not a String ends this click early, with no navigation
                    // and no tracking; the tag is filled by the marketEntry stream.
                    val url = (binding.btnMarket.tag as? String) ?: return@doOnNext
                    Navigator.get().openTagPage(contextProxy, url)
                    BiTracker.trackEventWithParams("CLICK", "map_page", "TYPE" to "black_market")
                }
            }
            .subscribe()

        viewModel.loading.compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when {
                    // Error is matched with `is` because it carries the error. The dialog cannot
                    // be cancelled, and its OK button closes the whole activity. States that match
                    // no branch are ignored.
                    state is LoadingState.Error -> {
                        dismissLoadingDialog()
                        CMMessageDialog.Builder(this)
                            .setMessage(state.error.toMessage())
                            .setPositiveButton(R.string.common_ok) { dialog, _ ->
                                dialog.dismiss()
                                finish()
                            }
                            .setNegativeButton(null, null)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .show()
                    }
                    state == LoadingState.Dismissed -> dismissLoadingDialog()
                    // Empty shows the loading dialog, and Dismissed hides it.
                    state == LoadingState.Empty -> showLoadingDialog(null, false)
                }
            }

        viewModel.journey.compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { model ->
                val journey = model.journeyInfo
                val scene = model.scene
                // The power label is refreshed on every emission, before any branch, even when the
                // journey is null.
                binding.tvPower.text =
                    "${model.avaCharacter.bodyPower}/${model.avaCharacter.maxBodyPower}"
                when {
                    // This check comes before the null check, so notifyParticipate is called on a
                    // journey that may be null. When it is true, only the walk guide is handled,
                    // and the journey card is left unchanged.
                    journey.notifyParticipate() -> {
                        // scene pairs a WalkLocation with its walk info. The guide starts only
                        // when the walk info is present.
                        val walkInfo = scene?.second
                        if (walkInfo != null) {
                            WalkGuideDialogs.startWalkGuide(
                                getSafelyFragmentManager(),
                                model.avaCharacter.titleThumb,
                                model.avaCharacter.characterId,
                                model.avaCharacter.name,
                                binding.ivPlotAtlas,
                                binding.ivSceneRelic,
                                binding.ivSceneAcademy,
                                walkInfo,
                                walkInfo.sceneId,
                                this
                            )
                        }
                    }
                    // A null journey ends this emission without changing the card's visibility.
                    journey == null -> return@subscribe

                    else -> {
                        // The card stays shown only while the journey is walking, finished
                        // walking, or walking offline. In any other state, or without a scene, it
                        // is hidden.
                        if (journey.isWalking() || journey.isWalkingDone() || journey.isOfflineWalking()) {
                            if (scene != null) {
                                val location = scene.first
                                when (location) {
                                    WalkLocation.Academy -> showJourney(R.id.iv_scene_academy)
                                    WalkLocation.Bazaar -> showJourney(R.id.iv_scene_bazaar)
                                    WalkLocation.Plaza -> showJourney(R.id.iv_scene_plaza)
                                    WalkLocation.Statue -> showJourney(R.id.iv_scene_statue)
                                    WalkLocation.Relic -> showJourney(R.id.iv_scene_relic)
                                }
                                // The avatar is requested scaled to 41 by 41.
                                val uri = ImageUrlProvider.DEFAULT.getScaledUri(
                                    model.avaCharacter.avatar, 41, 41
                                )
                                // The last loaded URI is kept in the view's tag, so a repeated
                                // emission with the same avatar skips a new Glide load.
                                if (uri != binding.ivAvaAvatar.getTag(R.id.id_tag_data)) {
                                    GlideWith.with(this).load(uri).circleCrop()
                                        .placeholder(R.drawable.img_moren_tx).into(
                                            binding.ivAvaAvatar
                                        )
                                    binding.ivAvaAvatar.setTag(R.id.id_tag_data, uri)
                                }

                                // A remaining time of zero or less shows the finished text instead
                                // of a countdown.
                                if (journey.remainTime > 0) {
                                    binding.tvAvaTime.text =
                                        TimeFormatUtils.formatCountdown(journey.remainTime)
                                } else {
                                    binding.tvAvaTime.setText(R.string.walk_world_journey_finish)
                                }
                                binding.tvBodyPower.text =
                                    "${model.avaCharacter.bodyPower}/${model.avaCharacter.maxBodyPower}"
                                binding.tvLevel.text = "LV${model.avaCharacter.level}"
                                // The level label's background is expected to be a LayerDrawable
                                // whose layer 1 is the progress bar. Any other background makes
                                // this null, and the level is left unchanged.
                                val progress =
                                    (binding.tvLevel.background as? LayerDrawable)?.getDrawable(1)
                                // Drawable levels run from 0 to 10000, so a progress of 0.37
                                // becomes 3700, and toInt truncates the fraction.
                                progress?.level = (model.avaCharacter.levelProgress * 10000).toInt()
                            } else {
                                binding.clJourney.visibility = View.GONE
                            }
                        } else {
                            binding.clJourney.visibility = View.GONE
                        }
                    }
                }
            }

        viewModel.recall
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // When the dialog's callback runs, data is requested again so that the map
                // reflects the result.
                RecallAvaDialog.show(getSafelyFragmentManager(), it) {
                    viewModel.requestLoad()
                }
            }

        viewModel.walkInfo
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // As with the recall dialog, the callback reloads data through requestLoad.
                WalkPlotDialog.show(getSafelyFragmentManager(), it) {
                    viewModel.requestLoad()
                }
            }

        viewModel.character.compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                PlotFragmentActivity.launch(contextProxy, it.characterId)
            }

        viewModel.marketEntry
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The URL is stored on the button for the click handler. isVisible = false hides
                // the button entirely (GONE).
                binding.btnMarket.tag = it.url
                binding.btnMarket.isVisible = it.isValid
            }
            .subscribe()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        // A screen view event is recorded every time onPageEnter is called.
        BiTracker.trackEventWithParams("SCREEN_VIEW", "map_page")
    }

    companion object {
        /**
         * Builds an explicit intent from the proxy's context and starts it through the proxy.
         */
        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(Intent(contextProxy.getContext(), AVAWorldActivity::class.java))
        }
    }
}
