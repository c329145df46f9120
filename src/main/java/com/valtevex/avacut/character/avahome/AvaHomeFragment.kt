/*
 * Runs the avatar home page. It binds a texture view to a shared MultiSurfaceGame screen that
 * draws the current Spine character, and it fills in the profile, level, banners, badges and entry
 * buttons from the streams of an activity-scoped AvaHomeViewModel. Data flows one way:
 * bindObservables subscribes to the view model outputs once the view exists, and each output feeds
 * a bind method that writes into the nullable binding. Clicks go back either as view model inputs
 * or as Navigator calls, many of them guarded by a fast-click check and a login check. The
 * binding, the character screen and the medal float animator live from view creation until
 * onDestroyView, while the game and the parent callback live from onAttach to onDetach.
 */
package com.valtevex.avacut.character.avahome

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.util.DisplayUtils
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import cn.sydelia.android.character.editor.spine.dialog.SpineResourceDetailDialog
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.lib.pag.PagViewWrap
import com.valtevex.avacut.character.R
import com.valtevex.avacut.character.ava.create.AvaSelectDialog
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.valtevex.avacut.character.share.CharacterShareActivity
import com.valtevex.avacut.character.share.ShareDialogFragment
import com.valtevex.avacut.chat.flashchat.FlashChatGroupListDialog
import com.valtevex.avacut.chat.flashchat.FlashChatInfo
import com.valtevex.avacut.chat.flashchat.FlashChatManager
import com.valtevex.avacut.chat.flashchat.LoginGuideDialog
import com.valtevex.avacut.common.banner.HomeBannerInfo
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.message.UnreadCountManager
import com.valtevex.avacut.common.utils.LoadMoreListener
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import com.evneren.lib.gdx.multisurface.MultiSurfaceGame
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import app.character3.CharacterManagerSupporter
import app.permission.ContextProxy
import app.talvirix.AvaCharacterInfo
import app.guide.GuideSettings
import app.character.binding.AvaHomeBinding
import org.libpag.PAGView
import app.process.StateChecks
import app.market.MarketEntryInfo
import creation.meta.adapter.MetaDataCodec
import feedback.LoadingState
import dimen.DimenUtils
import app.navigation.Navigator

class AvaHomeFragment : LazyFragment(), ShareDialogFragment.Listener {
    companion object {
        /**
         * Takes no arguments, so the fragment carries no state in its arguments bundle.
         */
        fun newInstance(): AvaHomeFragment = AvaHomeFragment()
    }

    /**
     * The owner is the activity, so this view model instance is shared with anything else in the
     * same activity that asks for it, and it outlives this fragment's view.
     */
    private val viewModel by viewModels<AvaHomeViewModel>(
        ownerProducer = { requireActivity() },
        factoryProducer = { AvaHomeViewModel.AvaHomeViewModelFactory() })

    /**
     * Non-null only between onCreateView and onDestroyView. Every bind method either takes it as a
     * parameter or uses safe calls, so late emissions after the view is gone do nothing.
     */
    private var binding: AvaHomeBinding? = null
    /**
     * Taken from the activity or the parent fragment in onAttach. It stays null if neither
     * provides a MultiSurfaceGame, and then no character screen is attached to the texture view.
     */
    private var surfaceGame: MultiSurfaceGame? = null
    /**
     * The screen that renders the Spine character. It is created in onViewCreated and disposed and
     * cleared in onDestroyView.
     */
    private var homeController: AvaHomeCharacterScreen? = null
    private var parentListener: AvaHomePageCallback? = null
    /**
     * The infinite medal float animation. A non-null value means it is running, and
     * openBubbleAnimation uses that as its guard.
     */
    private var floatAnimator: ObjectAnimator? = null
    private var pendingAnimator: ObjectAnimator? = null
    private var dataList: List<Any> = emptyList()
    private var page = 1
    private var createDialog: AvaSelectDialog? = null
    /**
     * Held weakly so that a dismissed login guide or group list dialog is not kept alive here.
     * openFlashChat dismisses whatever it still points to before showing the next one.
     */
    private var flashChatRef: WeakReference<DialogFragment>? = null

    /**
     * Records a screen view event each time the page becomes visible, not only the first time.
     */
    override fun onVisible() {
        super.onVisible()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "ava_show")
    }

    override fun onFirstAction() {
        // Each of the three action callbacks sends onMediaProgress with a time of 0f and a
        // different MediaKind: Gif here, Image and Video below. onShareClick sends the current
        // character time instead.
        viewModel.input.onMediaProgress(MediaKind.Gif, 0f)
    }

    override fun onSecondAction() {
        viewModel.input.onMediaProgress(MediaKind.Image, 0f)
    }

    override fun onThirdAction() {
        viewModel.input.onMediaProgress(MediaKind.Video, 0f)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 1005 is the request code passed to EditSpineCharacterActivity.edit and to
        // openCharacterManager below, so those results are handed back to the editor's import
        // handling.
        when (requestCode) {
            1005 -> {
                EditSpineCharacterActivity.handleImportResult(
                    createContextProxy(),
                    requestCode,
                    data,
                )
            }

            1 -> {
                // Only applies when a result intent came back and AvaManager holds a cached
                // avatar. Otherwise there is nothing to update and the result is dropped.
                if (data == null) return
                val cachedAva = AvaManager.cachedAvaData ?: return
                val characterInfo = data.getSerializableExtra("extra_data") as? CharacterInfo
                // A missing extra, or one that is not a CharacterInfo, leaves the cached avatar
                // and the name label unchanged.
                characterInfo?.run {
                    cachedAva.name = name
                    cachedAva.attribute = attribute
                    binding?.tvUserName?.text = name
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val fragmentParent = parentFragment
        // The hosting activity wins over the parent fragment. The safe cast leaves surfaceGame
        // null when the provided game is not a MultiSurfaceGame.
        if (context is GuguAndroidFragmentApplication.GameProvider) {
            surfaceGame = context.game as? MultiSurfaceGame
        } else if (fragmentParent is GuguAndroidFragmentApplication.GameProvider) {
            surfaceGame = fragmentParent.game as? MultiSurfaceGame
        }
        // The parent callback receives onRefresh and onPageLoaded. It stays null when the parent
        // does not implement AvaHomePageCallback, and those calls are then skipped.
        if (fragmentParent is AvaHomePageCallback) {
            parentListener = fragmentParent
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is stored before the root is returned, because onViewCreated and the
        // subscriptions read it.
        binding = AvaHomeBinding.inflate(layoutInflater, container, false)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.let {
            // The texture view is unbound while the binding is still set. The binding is cleared
            // last, after the controller, the float animator and the pending animator have been
            // torn down.
            surfaceGame?.unbindTextureView(it.textureView)
        }
        homeController?.dispose()
        homeController = null
        stopBubbleAnimation()
        pendingAnimator?.apply {
            cancel()
            removeAllListeners()
            removeAllUpdateListeners()
        }
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the references taken in onAttach so that the detached fragment no longer points at
        // the game or the parent.
        surfaceGame = null
        parentListener = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing the screen, the float animator and the view model playback pairs with the resume
        // calls in onResume.
        homeController?.setPaused(true)
        floatAnimator?.pause()
        viewModel.input.onPause()
        // The scroll is reset only when the activity itself is still resumed, which means only
        // this fragment was paused. The page then reopens at the top, and the title mask alpha
        // follows through the scroll listener.
        if (activity?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
            binding?.svRoot?.scrollTo(0, 0)
        }
        binding?.pagCommunity?.stop()
        // The guide bubble is hidden on pause. It only reappears when fontList emits again.
        binding?.tvBubble?.visibility = View.GONE
        binding?.btnMarket?.stop()
    }

    override fun onResume() {
        super.onResume()
        // These calls undo each pause step in the same order, then refresh the shared unread
        // counts.
        homeController?.setPaused(false)
        floatAnimator?.resume()
        viewModel.input.onPlay()

        binding?.run {
            pagCommunity.play()
            btnMarket.play()
        }

        UnreadCountManager.instance.refresh()

        // These two subscriptions are made on every resume. bindToLifecycle ends them at the
        // matching pause, so they do not pile up.
        if (AccountProvider.isLoggedIn()) {
            val chatMgr = FlashChatManager.instance
            chatMgr.flashChatInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { onFlashChatInfo(it) }
                .subscribe()
            chatMgr.unreadCountChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { bindChatUnread(it) }
                .subscribe()
        } else {
            // A default FlashChatInfo is used when logged out, so the entry shows the avatar stack
            // without a group icon or unread badge.
            updateFlashChatEntry(FlashChatInfo())
        }
        accountUtil?.checkUserChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            titleLayout.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0)
        }
        // Logged as an error but not thrown. The page still builds, just without a rendered
        // character.
        if (surfaceGame == null) {
            LogUtils.e(NullPointerException("no surfacegame"))
        }
        val loadMoreListener = LoadMoreListener(10)
        binding?.apply {
            val controller = AvaHomeCharacterScreen()
            // The controller is attached to the game through the texture view before its loading
            // state is observed, and it is stored so that pause, resume and dispose can reach it.
            surfaceGame?.bindScreen(textureView)?.setScreen(controller)
            controller.getLoadingState().observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnNext { bindLoadingState(this@apply, it) }
                .subscribe()
            homeController = controller
            // Fade in the title background as the page scrolls
            svRoot.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val maxScrollY =
                    svRoot.getChildAt(0).height - svRoot.height
                if (maxScrollY > 0) {
                    vTopMask.alpha = scrollY / maxScrollY.toFloat()
                }
            })
            btnWorld.setOnClickListener { onBackClick() }
            ivDressup.setOnClickListener { onDressUpClick() }
            ivAvaManager.setOnClickListener { onAvaClick() }
            ivDesign.setOnClickListener { onDesignClick() }
            // The PAG overlays forward taps to the icons beneath them, so both routes go through
            // the same handler and its fast-click check.
            pagDesignBtn.setOnClickListener { ivDesign.performClick() }
            pagDressupBtn.setOnClickListener { ivDressup.performClick() }
            ivMedal.setOnClickListener { onCommunityClick(it) }
            ivComic.setOnClickListener { onComicMakerClick() }
            // A long press on the avatar turns on debug logging. A normal tap opens the user
            // space.
            sivAvatar.setOnLongClickListener { enableDebugMode() }
            sivAvatar.setOnClickListener { onAvatarClick() }
            tvAvaName.setOnClickListener { sivAvatar.performClick() }
            btnCommunity.setOnClickListener { onPlayClick() }
            ivMessage.setOnClickListener { onMessageClick() }
            ivShare.setOnClickListener { onShareClick() }

            bannerView.biSource = "ava_banner"
            // Each banner tap is tracked with its banner id, or an empty id when the banner has
            // none.
            bannerView.onBannerClickListener = { _, info ->
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "ava_show",
                    "ITEM_CATEGORY" to "banner",
                    "ITEM_ID" to (info.bannerId ?: ""),
                )
                false
            }
            bannerView.itemBackground = ColorDrawable(-15331016)
            bannerView.placeholderImageRes = R.drawable.default_img_130_130
            // The indicator's count and position are kept in step with the banner pager through
            // these two callbacks.
            bannerView.onPageChangeCallback = { index ->
                bannerIndicator.setIndex(index)
            }
            bannerView.onDataCountChangedCallback = { count ->
                bannerIndicator.setCount(count)
            }

            // The default banner, shown only when there are no banners, asks the parent page to
            // refresh.
            ivDefaultBanner.setOnClickListener { onCloseClick() }
            btnMarket.setOnClickListener { onMarketClick(it) }
            ivFlashChat.setOnClickListener { onFlashClubClick() }
            ivSearch.setOnClickListener { onSearchClick() }

            // Subscriptions start only after every listener is set, so early emissions already
            // find wired views.
            bindObservables(this, loadMoreListener)
            // These PAG views get their asset paths up front. The design and dressup buttons get
            // theirs lazily in bindBubbleAnimation, and the four icons get theirs in setPagPaths.
            pagCommunity.path = "assets://pag/ava_home_community.pag"
            btnMarket.path = "assets://pag/market.pag"
            btnMarket.repeatCount = -1
            pagDressupBtn.repeatCount = -1
            pagDesignBtn.repeatCount = -1
            pagDesignBtn.addListener(PagViewWrap.SwitchViewAnimationListener(ivDesign))
            pagDressupBtn.addListener(PagViewWrap.SwitchViewAnimationListener(ivDressup))
        }
    }

    private fun bindObservables(
        binding: AvaHomeBinding,
        loadMoreListener: LoadMoreListener
    ) {
        // This stream has no observeOn, so the node is copied and handed to the character screen
        // on whatever thread hotList emits on.
        viewModel.output.hotList
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .map {
                unwrapSpineData(it)
            }
            .doOnNext {
                updateHomeCharacter(it)
            }
            .subscribe()
        // Streams that write into the binding end at DESTROY_VIEW. The others end wherever
        // bindToLifecycle maps the moment of subscription.
        viewModel.output.stickerList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext {
                bindProfile(binding, it)
            }
            .subscribe()
        viewModel.output.eventList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext { bindName(binding, it) }
            .subscribe()
        viewModel.output.recommendList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext { bindAvatarImage(binding, it) }
            .subscribe()
        viewModel.output.featuredList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { bindMedal(it) }
            .subscribe()
        viewModel.output.tagList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext {
                openEditCharacter(it)
            }
            .subscribe()
        // throttleFirst passes the first emission and drops any others for the next second, so a
        // burst of settings requests opens only one share dialog.
        viewModel.output.filterList
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext {
                onCharacterSettings(it)
            }
            .subscribe()
        viewModel.output.templateList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { showCharacterDialog(it) }
            .subscribe()
        viewModel.output.musicList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext { handleShareType(it) }
            .subscribe()
        viewModel.output.bannerGroupList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { bindLoading(binding, it) }
            .subscribe()
        // Unread counts come from the shared UnreadCountManager rather than the view model.
        // onResume asks it to refresh.
        UnreadCountManager.instance.unreadCounts()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                bindUnreadCounts(binding, it)
            }
            .subscribe()
        viewModel.output.effectList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                bindClothingSlotCount(binding, it)
            }
            .subscribe()
        viewModel.output.creatorList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                bindLevelViews(binding, it)
            }
            .subscribe()
        viewModel.output.fontList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { bindBubbleAnimation(binding, it) }
            .subscribe()
        viewModel.output.newList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                bindMarketEntry(it)
            }.subscribe()
        viewModel.output.sceneList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                bindBanners(binding, it)
            }
            .subscribe()
    }

    private fun unwrapSpineData(it: SpineCharacterNode) =
        MetaDataCodec.copy(it)!! as SpineCharacterNode

    @SuppressLint("SetTextI18n")
    private fun bindProfile(binding: AvaHomeBinding, it: AvaCharacterInfo) {
        binding.run {
            tvUserName.text = it.name
            tvLevel.text = "LV ${it.level}"
            // levelProgress is read as a fraction. For example, 0.37 gives progress 37 and places
            // the thumb 37% of the way along its constraint through horizontalBias.
            levelProgressBar.progress = (it.levelProgress * 100).toInt()
            ivNftFlag.visibility = if (StateChecks.isOne(it.isNft)) View.VISIBLE else View.GONE
            val params = vLevelProgressThumb.layoutParams as ConstraintLayout.LayoutParams
            params.horizontalBias = it.levelProgress
            vLevelProgressThumb.layoutParams = params
        }
    }

    private fun updateHomeCharacter(it: SpineCharacterNode) {
        homeController?.setCharacterData(it)
    }

    private fun onCharacterSettings(it: AvaCharacterInfo) {
        // The last boolean is true only when bodyPower is 0. Closing the dialog reports onClose
        // back to the view model.
        Navigator.get().showShareDialog(
            this,
            getSafeFragmentManager(),
            it.characterId,
            it.name,
            it.journeyInfo?.smallSceneId,
            it.bodyPower == 0,
        ) { viewModel.input.onClose() }
    }

    private fun bindName(binding: AvaHomeBinding, it: String) {
        binding.tvAvaName.text = it
    }

    private fun bindAvatarImage(binding: AvaHomeBinding, it: String) {
        binding.sivAvatar.setImageURI(ImageUrlProvider.DEFAULT.getFullPath(it))
    }

    private fun bindMedal(medal: String) {
        // An empty medal path hides the medal and stops its float animation. Any other value loads
        // the image and starts the animation, which does nothing if it is already running.
        binding?.ivMedal?.visibility = if (medal.isNotEmpty()) View.VISIBLE else View.GONE
        binding?.ivMedal?.let {
            ImageLoader.with(it)
                .setModel(ImageUrlProvider.DEFAULT.getFullPath(medal))
                .into(it)
        }
        if (medal.isNotEmpty()) {
            openBubbleAnimation()
        } else {
            stopBubbleAnimation()
        }
    }

    private fun openEditCharacter(it: CharacterInfo) {
        // Opens the editor with request code 1005, so its result comes back through the 1005
        // branch of onActivityResult.
        EditSpineCharacterActivity.edit(
            createContextProxy(),
            true,
            it.characterId,
            it.name,
            it.sex,
            it.avatar,
            it.jsonData,
            it.titleThumb,
            it.attribute,
            1005,
        )
    }

    private fun showCharacterDialog(it: CharacterInfo) {
        SpineResourceDetailDialog.show(getSafeFragmentManagerOrCreate(), it, "首页")
    }

    private fun handleShareType(it: Pair<MediaKind, CharacterInfo>) {
        val characterInfo = it.second
        // Each media kind is tracked with its own VALUE and then opens its own screen with the
        // same character.
        when (it.first) {
            MediaKind.Image -> {
                BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "share", "VALUE" to "image")
                CharacterShareActivity.start(createContextProxy(), characterInfo, "首页")
            }

            MediaKind.Gif -> {
                BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "share", "VALUE" to "gif")
                CharacterManagerSupporter.proxy.openVideoGifCreator(
                    characterInfo,
                    createContextProxy(),
                    this,
                    0,
                    "首页",
                )
            }

            MediaKind.Video -> {
                BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "share", "VALUE" to "video")
                CharacterManagerSupporter.proxy.openPersonalityVideoEditor(
                    characterInfo,
                    createContextProxy(),
                    this,
                    0,
                    "首页",
                )
            }
        }
    }

    private fun bindLoading(binding: AvaHomeBinding, it: Boolean) {
        // true means the avatar is being generated. The create dialog is shown, the loading image
        // appears and the rendered character is cleared. false closes the dialog and may play the
        // one-time button animations.
        updateCreateDialog(it)
        if (!it) {
            playButtonAnimations()
        } else {
            binding.ivAvaLoading.visibility = View.VISIBLE
            homeController?.clearCharacterData()
        }
    }

    private fun bindUnreadCounts(binding: AvaHomeBinding, it: Map<Int, Int>) {
        // A key missing from the map counts as 0. Key 6 only toggles the profile dot, while key 5
        // is handed to the manager's badge binding for the message icon.
        val number = it[6] ?: 0
        binding.tvProfileUnreadNum.visibility = if (number > 0) View.VISIBLE else View.GONE
        val msgCount = it[5] ?: 0
        UnreadCountManager.instance.bindUnreadBadge(binding.tvMsgUnreadNum, msgCount)
    }

    private fun bindClothingSlotCount(binding: AvaHomeBinding, it: Int) {
        // A count of zero or below hides the badge, but the text is still written.
        binding.tvClothingSlotCount.visibility = if (it > 0) View.VISIBLE else View.GONE
        binding.tvClothingSlotCount.text = "$it"
    }

    private fun bindLevelViews(binding: AvaHomeBinding, it: Boolean) {
        // INVISIBLE rather than GONE keeps the level row's space, so the layout around it does not
        // shift when the level is hidden.
        binding.bgLevel.visibility = if (!it) View.INVISIBLE else View.VISIBLE
        binding.tvLevel.visibility = if (!it) View.INVISIBLE else View.VISIBLE
        binding.levelProgressBar.visibility = if (!it) View.INVISIBLE else View.VISIBLE
        binding.vLevelProgressThumb.visibility = if (it) View.VISIBLE else View.INVISIBLE
    }

    private fun bindBubbleAnimation(
        binding: AvaHomeBinding,
        it: AvaHomeBubbles.BubbleTitle,
    ) {
        // Both button animations are stopped first, so at most one of them plays after a bubble
        // change.
        stopPagViews(binding.pagDesignBtn, binding.pagDressupBtn)
        // A resource id of 0 means there is no bubble. The text and any running show animation are
        // cleared, and neither button animates.
        if (it.textResId == 0) {
            binding.tvBubble.text = ""
            binding.tvBubble.visibility = View.GONE
            binding.tvBubble.clearAnimation()
            return
        }
        // The bubble string resource is parsed as legacy HTML and stored as spannable text, so
        // markup in the string shows as styling.
        binding.tvBubble.setText(
            HtmlCompat.fromHtml(resources.getString(it.textResId), HtmlCompat.FROM_HTML_MODE_LEGACY),
            TextView.BufferType.SPANNABLE
        )
        binding.tvBubble.visibility = View.VISIBLE
        binding.tvBubble.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.ava_home_bubble_show
            )
        )
        when (it) {
            AvaHomeBubbles.BubbleTitle.ClothingDiyBubble -> {
                // The asset path is set only the first time each bubble appears, so later bubbles
                // replay the already loaded animation.
                if (binding.pagDesignBtn.path.isNullOrEmpty()) {
                    binding.pagDesignBtn.path = "assets://pag/ava_home_btn_design.pag"
                }
                binding.pagDesignBtn.play()
            }

            AvaHomeBubbles.BubbleTitle.DressUpBubbleFlag -> {
                if (binding.pagDressupBtn.path.isNullOrEmpty()) {
                    binding.pagDressupBtn.path = "assets://pag/ava_home_btn_dressup.pag"
                }
                binding.pagDressupBtn.play()
            }

            else -> Unit
        }
    }

    private fun bindMarketEntry(market: MarketEntryInfo) {
        binding?.btnMarket?.run {
            // The url is stored on the view so the click handler can pass it on without keeping
            // separate state.
            tag = market.url
            visibility = if (market.isValid) View.VISIBLE else View.GONE
        }
    }

    private fun onMarketClick(view: View) {
        // The market url is read back from the view tag set in bindMarketEntry; taps before any
        // entry has been bound, or with no url, are ignored.
        val s = view.tag as? String ?: return
        if (ClickUtils.isFastClick()) return
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(createContextProxy(), false)
            return
        }
        // The login and fast-click checks come before navigation, and the click is tracked only
        // when the page actually opens.
        Navigator.get().openTagPage(createContextProxy(), s)
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "black_market")
    }

    private fun bindBanners(binding: AvaHomeBinding, banners: List<HomeBannerInfo>) {
        binding.bannerView.initData(banners)
        // An empty list shows the default banner image instead. initData still gets the empty
        // list.
        binding.ivDefaultBanner.visibility = if (banners.isEmpty()) View.VISIBLE else View.GONE
        if (binding.ivDefaultBanner.visibility == View.VISIBLE) {
            binding.ivDefaultBanner.setImageResource(R.drawable.ava_home_banner)
        }
    }

    // Switches the log utility into debug mode through reflection
    private fun enableDebugMode(): Boolean {
        try {
            // The class is instantiated before its declared isDebug field is set with a null
            // receiver, which only works for a static field. Any reflection failure is logged, and
            // true is returned either way, so the long click always counts as handled.
            LogUtils()
            val field = LogUtils::class.java.getDeclaredField("isDebug")
            field.isAccessible = true
            field.set(null, true)
            return true
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        return true
    }

    private fun onAvatarClick() {
        // The same gate as the other entry points: fast repeat taps are ignored, and logged-out
        // users get the login prompt instead of the target page.
        if (ClickUtils.isFastClick()) return
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(createContextProxy(), false)
            return
        }
        Navigator.get().openUserSpace(createContextProxy())
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "my_avatar")
    }

    private fun onPlayClick() {
        if (ClickUtils.isFastClick()) return
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(createContextProxy(), false)
            return
        }
        Navigator.get().openNoticeBoard(createContextProxy())
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "click_to_play")
    }

    private fun onMessageClick() {
        if (ClickUtils.isFastClick()) return
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(createContextProxy(), false)
            return
        }
        Navigator.get().openMessages(createContextProxy())
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "message")
    }


    private fun onShareClick() {
        if (ClickUtils.isFastClick()) return
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "share")
        // Uses the character's current time on the screen, or 0f when no screen exists, unlike the
        // three action callbacks, which always send 0f.
        val median = homeController?.getCharacterTime() ?: 0f
        viewModel.input.onMediaProgress(MediaKind.Image, median)
    }

    private fun onBackClick() {
        parentListener?.onRefresh()
    }

    /**
     * The back button and the default banner both only ask the parent to refresh. Nothing happens
     * without a parent callback.
     */
    private fun onCommunityClick(view: View) {
        // Uses a ContextProxy built from the tapped view's context rather than the fragment's
        // createContextProxy().
        Navigator.get().openCommunity(ContextProxy(view.context))
    }

    private fun onComicMakerClick() {
        // Tracking happens before the fast-click check, so throttled taps are still recorded.
        // onDesignClick does the same.
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "comic_maker")
        if (ClickUtils.isFastClick()) return
        Navigator.get().openHome(createContextProxy())
    }

    private fun onDressUpClick() {
        if (ClickUtils.isFastClick()) return
        // Dress up sends onSave to the view model instead of navigating directly.
        viewModel.input.onSave()
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "dress_up")
    }

    private fun onAvaClick() {
        if (ClickUtils.isFastClick()) return
        // Uses request code 1005, the same code as the editor, so both results go through the same
        // branch of onActivityResult.
        Navigator.get().openCharacterManager(createContextProxy(), 1005)
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "ava")
    }

    private fun onDesignClick() {
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "design")
        if (ClickUtils.isFastClick()) return
        Navigator.get().openDesign(createContextProxy())
    }

    // Plays the home button icon animations once per user
    private fun playButtonAnimations() {
        // The guide flag is marked shown before the animations play, so even an interrupted run
        // does not play again for this user.
        if (GuideSettings.isShouldShowGuideByUser("avaHomeBtnPagAnimation")) {
            GuideSettings.markShown("avaHomeBtnPagAnimation")
            setPagPaths()
            binding?.run {
                pagAvaMgrIcon.play()
                pagDressupIcon.play()
                pagDesignIcon.play()
                pagAttributeIcon.play()
            }
        }
    }

    private fun stopPagViews(vararg views: PAGView) {
        views.forEach {
            it.stop()
        }
    }

    private fun openBubbleAnimation() {
        // A running animator is kept rather than restarted, so repeated non-empty medals do not
        // stack animations.
        if (floatAnimator != null) return
        // The medal moves between -15 dp and +15 dp, taking 1200 ms each way, and reverses forever
        // until stopBubbleAnimation cancels it.
        floatAnimator =
            ObjectAnimator
                .ofFloat(
                    binding?.ivMedal,
                    "translationY",
                    -DimenUtils.dp2px(15).toFloat(),
                    DimenUtils.dp2px(15).toFloat()
                )
                .apply {
                    repeatCount = ObjectAnimator.INFINITE
                    duration = 1200
                    repeatMode = ObjectAnimator.REVERSE
                    start()
                }
    }

    private fun stopBubbleAnimation() {
        floatAnimator?.cancel()
        floatAnimator?.removeAllUpdateListeners()
        // Clearing the field lets the next non-empty medal start a fresh animator.
        floatAnimator = null
    }

    private fun updateCreateDialog(isGenerating: Boolean) {
        if (!isGenerating) {
            // onStop is sent only when a create dialog was actually showing, so repeated false
            // states do not repeat it.
            if (createDialog != null) {
                viewModel.input.onStop()
            }
            // Allowing state loss lets the dialog close even after the activity has saved its
            // state, when a normal dismiss would throw.
            createDialog?.dismissAllowingStateLoss()
            createDialog = null
        } else {
            // The parent hears onPageLoaded on every true state, but the dialog is created and
            // shown only once while generation continues.
            parentListener?.onPageLoaded()
            if (createDialog != null) return
            createDialog?.dismissAllowingStateLoss()
            createDialog = AvaSelectDialog()
            // Shown on the child fragment manager, so it belongs to this fragment.
            createDialog?.show(childFragmentManager, "create_main_ava")
        }
    }

    private fun setPagPaths() {
        binding?.let {
            // These paths are assigned only when the one-time icon animations are about to play.
            it.pagAvaMgrIcon.path = "assets://pag/ava_home_ic_ava.pag"
            it.pagDressupIcon.path = "assets://pag/ava_home_ic_dress_up.pag"
            it.pagDesignIcon.path = "assets://pag/ava_home_ic_design.pag"
            it.pagAttributeIcon.path = "assets://pag/ava_home_ic_profile.pag"
        }
    }

    private fun bindLoadingState(binding: AvaHomeBinding, it: LoadingState) {
        // Every event other than Success keeps the loading indicator visible.
        binding.ivAvaLoading.visibility = if (it == LoadingState.Success) View.GONE else View.VISIBLE
    }

    private fun onFlashChatInfo(info: FlashChatInfo) {
        // Flash chat info from the manager goes straight into updating the entry.
        updateFlashChatEntry(info)
    }

    private fun updateFlashChatEntry(info: FlashChatInfo) {
        binding?.run {
            // Once groups are joined, the avatar stack is swapped for the group icon, and the
            // badge takes its count from the manager at that moment.
            if (info.hasJoinedGroups()) {
                ivFlashChatAvatars.visibility = View.GONE
                ivChatGroupIcon.visibility = View.VISIBLE
                val unreadCount = FlashChatManager.instance.getUnreadCount()
                tvChatUnread.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE
                tvChatUnread.text = NumberFormatUtils.formatBadgeCount(unreadCount)
            } else {
                ivFlashChatAvatars.visibility = View.VISIBLE
                ivChatGroupIcon.visibility = View.GONE
                tvChatUnread.visibility = View.GONE
            }
        }
    }

    private fun bindChatUnread(msgCount: Int) {
        binding?.run {
            tvChatUnread.visibility =
                if (FlashChatManager.instance.isUserLogined && msgCount > 0)
                    View.VISIBLE else View.GONE
            tvChatUnread.text = NumberFormatUtils.formatBadgeCount(msgCount)
        }
    }

    private fun onFlashClubClick() {
        if (ClickUtils.isFastClick()) return
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "flash_club")
        openFlashChat()
    }

    private fun onCloseClick() {
        parentListener?.onRefresh()
    }

    private fun onSearchClick() {
        if (ClickUtils.isFastClick()) return
        Navigator.get().openWallet(createContextProxy())
        BiTracker.trackEventWithParams("CLICK", "ava_show", "TYPE" to "search")
    }

    private fun openFlashChat() {
        // Any dialog that is still referenced is closed first, so repeated taps do not stack login
        // guides or group lists.
        flashChatRef?.get()?.dismissAllowingStateLoss()
        if (!AccountProvider.isLoggedIn()) {
            val guide = LoginGuideDialog.show(getSafeFragmentManagerOrCreate())
            // The login guide's button opens login through Navigator with the arguments 2 and
            // false.
            guide.loginCallback = { Navigator.get().openLogin(createContextProxy(), 2, false) }
            flashChatRef = WeakReference(guide)
            return
        }
        val chatMgr = FlashChatManager.instance
        // The group list appears only when the manager is initialized and at least one group has
        // been joined. Otherwise requestOpen(true) is left to the manager, and no dialog is
        // tracked.
        if (chatMgr.isInitialized() && chatMgr.hasJoinedGroup()) {
            val dialog = FlashChatGroupListDialog.newInstance()
            dialog.show(getSafeFragmentManager(), FlashChatGroupListDialog::class.java.simpleName)
            flashChatRef = WeakReference(dialog)
        } else {
            chatMgr.requestOpen(true)
        }
    }
}
