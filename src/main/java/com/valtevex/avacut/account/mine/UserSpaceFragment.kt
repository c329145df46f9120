/*
 * Shows a profile page, either the signed-in user's own or another user's chosen by the id
 * argument, and hosts a libGDX MultiSurfaceGame that draws a GalleryScreen of characters into a
 * texture view. User actions go into the view model's inputs. The results come back as Rx streams
 * from its outputs, which are observed on the main thread to update the binding, or on the game's
 * dispatcher when they touch the gallery. onViewCreated runs initView before observeViewModel, so
 * the binding, galleryScreen and tab mediator exist before any stream emits. onDestroyView clears
 * the binding, the gallery and the cached dialogs, so every callback that can run later
 * null-checks binding first.
 */
package com.valtevex.avacut.account.mine

import app.login.AccountProxy
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.StaticLayout
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.lib.pag.PagViewWrap
import com.valtevex.avacut.account.R
import com.valtevex.avacut.account.data.UserProfile
import com.valtevex.avacut.account.deactivate.DeactivateActivity
import com.valtevex.avacut.account.mine.works.UserWorksFragment
import com.valtevex.avacut.character.gallery.GalleryScreen
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.utils.AppUpdateHelper
import com.valtevex.avacut.common.utils.FeedbackHelper
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import com.evneren.lib.gdx.multisurface.MultiSurfaceGame
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.trello.rxlifecycle3.android.FragmentEvent
import app.error.ErrorReportDispatcher
import app.account.binding.MineLayoutBinding
import app.account.binding.MineMoreDialogBinding
import app.account.binding.GuestMoreDialogBinding
import dimen.DimenUtils
import com.badlogic.gdx.Game
import errors.ApiException
import errors.ErrorMessages
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.character.like.AvaAttributeItem
import app.navigation.Navigator
import org.libpag.PAGView
import app.util.ResourceUtils
import app.birthday.UserSession
import app.settings.AppSettings2
import app.process.StateChecks

class UserSpaceFragment : LazyFragment(), GuguAndroidFragmentApplication.GameProvider {

    /**
     * Page names double as the tracking screen names. The extras are the argument keys written by
     * newInstance and read by the lazy userId and isBackup.
     */
    companion object {
        const val PAGE_NAME_SELF = "my_profile"
        const val PAGE_NAME_OTHERS = "personal_page"
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_IS_IN_BACKUP = "extra_backup"

        /**
         * An empty userId makes isSelfProfile treat the page as the own profile. Passing the
         * signed-in user's id does the same, but only while that user is logged in.
         */
        fun newInstance(isInBackup: Boolean, userId: String): UserSpaceFragment {
            return UserSpaceFragment().apply {
                arguments = bundleOf(EXTRA_USER_ID to userId, EXTRA_IS_IN_BACKUP to isInBackup)
            }
        }
    }

    /**
     * A missing argument yields an empty id, which isSelfProfile reads as the own profile. Being
     * lazy, it is read once, at the first access, which viewModels triggers when it builds the
     * factory.
     */
    private val userId by lazy {
        arguments?.getString(EXTRA_USER_ID) ?: ""
    }
    /**
     * Controls whether both back buttons are shown. It also decides whether the content gets its
     * extra bottom padding, which is applied only when this is false.
     */
    private val isBackup by lazy {
        arguments?.getBoolean(EXTRA_IS_IN_BACKUP, false) ?: false
    }
    /**
     * The factory receives the lazy userId, so the arguments must already be set when the view
     * model is first touched, which newInstance guarantees.
     */
    private val viewModel by viewModels<AvaProfileViewModel> { AvaProfileViewModel.Factory(userId) }
    private val recyclerAdapter by lazy { MultiTypeAdapter.create(requireContext()) }

    /**
     * One configuration object serves both getConfig for the host and the MultiSurfaceGame
     * constructor. It turns off the accelerometer and compass and asks for 4 multisample
     * antialiasing samples.
     */
    private val gdxConfig by lazy {
        AndroidApplicationConfiguration().apply {
            this.a = 8
            this.useAccelerometer = false
            this.useCompass = false
            this.numSamples = 4
        }
    }
    /**
     * A single game instance lives as long as the fragment, not the view. initView binds a fresh
     * GalleryScreen to the new texture view each time the view is recreated. Its dispatcher runs
     * gallery calls on the game thread.
     */
    private val gdxApp by lazy {
        MultiSurfaceGame(gdxConfig)
    }
    /**
     * Computed once, on first use, so it keeps the self or others value decided by the login state
     * at that moment, even if the user logs in or out later.
     */
    private val pageName: String by lazy {
        if (isSelfProfile()) PAGE_NAME_SELF else PAGE_NAME_OTHERS
    }
    /**
     * Non-null only between onCreateView and onDestroyView. Stream handlers and listeners read it
     * through null checks for that reason.
     */
    private var binding: MineLayoutBinding? = null
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Stays null for another user's page until bindUserProfile sends the first screen-view event.
     * Until then onVisible skips its own screen-view tracking, so the event is not sent without
     * its block type.
     */
    private var trackType: String? = null
    private var galleryScreen: GalleryScreen? = null
    /**
     * The settings sheet and its binding are built once by showSettingsSheet and reused. They are
     * dropped in onDestroyView.
     */
    private var moreBinding: MineMoreDialogBinding? = null
    private var moreDialog: Dialog? = null
    /**
     * The block or report sheet for another user's page. showMoreSheet creates it lazily and
     * reuses it until the view is destroyed.
     */
    private var actionDialog: Dialog? = null

    /**
     * An empty id always counts as self, even when logged out. A non-empty id counts as self only
     * when a session is logged in with that same id. For example, when logged out, id "42" gives
     * false.
     */
    private fun isSelfProfile(): Boolean {
        if (userId.isEmpty()) return true
        val userSession = UserSession
        return userSession.isLoggedIn && (userId == userSession.userId)
    }

    /**
     * Both overrides hand the host the same lazily created config and game that this fragment
     * draws with.
     */
    override fun getConfig(): AndroidApplicationConfiguration {
        return gdxConfig
    }

    override fun getGame(): Game {
        return gdxApp
    }

    /**
     * Refreshes only for a logged-in session. For another user's page, the screen view is tracked
     * only once trackType is known, which bindUserProfile supplies after the first profile
     * arrives.
     */
    override fun onVisible() {
        super.onVisible()
        if (UserSession.isLoggedIn) {
            viewModel.getInput().refresh()
        }
        if (isSelfProfile()) {
            BiTracker.trackEventWithParams("SCREEN_VIEW", pageName)
        } else {
            trackType?.let {
                BiTracker.trackEventWithParams("SCREEN_VIEW", pageName, "TYPE" to it)
            }
        }
    }

    /**
     * updateUserInfoVisibility runs first and tolerates a null binding. The rest needs the binding
     * and returns early without it.
     */
    private fun initView() {
        updateUserInfoVisibility()
        val binding = binding ?: return
        val screen = GalleryScreen(false).apply {
            setRowScale(126f)
        }
        // Binds the texture view as a render surface of the shared game and installs the new
        // gallery as the screen drawn there.
        gdxApp.bindScreen(binding.userInfoLayout.avaTextureView).screen = screen
        // Each selection is passed to the view model, with an empty id when the character has
        // none, and redraws the indicator. For example, index 1 of 5 characters shows "2/5". The
        // zoom button's selected state follows whether the selected character is loaded.
        screen.observeSelection
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<Pair<Int, CharacterInfo>>())
            .doOnNext { (selectedIndex, data) ->
                viewModel.getInput().selectAva(selectedIndex, data.characterId ?: "")
                val size = screen.characters.size
                binding.userInfoLayout.tvAvaIndicator.text = "${selectedIndex + 1}/${size}"

                binding.userInfoLayout.ivScale.isSelected = screen.isSelectedLoaded
            }
            .subscribe()
        galleryScreen = screen
        // Starts on the first character. The avaList stream later replaces the characters and
        // scrolls to the index the view model chooses.
        screen.scrollToIndex(0)
        binding.ivBack.isVisible = isBackup
        binding.ivBack2.isVisible = isBackup
        binding.ivBack.setOnClickListener { requireActivity().onBackPressed() }
        // Only the non-backup page gets the bottom padding, using the cm_px_100 dimension.
        if (!isBackup) {
            binding.content.setPadding(0, 0, 0, ResourceUtils.getDimensionPixelOffset(R.dimen.cm_px_100))
        }
        bindUserActions(binding)

        // On the own page, the click shows a loading dialog and asks the view model for the
        // feedback state. The feedbackState handler then dismisses the dialog and opens the
        // settings sheet. Other users get the block or report sheet straight away.
        binding.ivMore.setOnClickListener {
            if (isSelfProfile()) {
                showLoadingDialog()
                viewModel.getInput().checkFeedbackState()
            } else {
                showMoreSheet()
            }
        }
        // The animation plays twice per start. onResume plays it and onPause stops it, both only
        // while the view is visible.
        binding.ivNft.setPath("assets://pag/user_nft_collection.pag")
        binding.ivNft.setRepeatCount(2)
        binding.ivNft.setOnClickListener {
            BiTracker.trackEventWithParams(
                "CLICK", PAGE_NAME_SELF,
                "TYPE" to "nft_enter"
            )
            Navigator.proxy.openCollection(createContextProxy())
        }
        // Only another user's page tracks tab clicks. The first onTabSelected call is skipped, so
        // the automatic selection made when tabs first appear is not counted.
        if (!isSelfProfile()) {
            // The first selection is not tracked
            var isFirstSelection = true
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab ?: return
                    if (!isFirstSelection) {
                        // Positions outside 0 to 2 return without tracking, which matches the
                        // three pages both pager adapters report.
                        val type = when (tab.position) {
                            0 -> "talvirix_tab"
                            1 -> "posts_tab"
                            2 -> "works_tab"
                            else -> return
                        }
                        BiTracker.trackEventWithParams(
                            "CLICK", pageName,
                            "TYPE" to type
                        )
                    } else {
                        isFirstSelection = false
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
        }
        // The titles are read by position, so the array needs at least three entries. The mediator
        // is created here but first attached in bindUserProfile, once a pager adapter has been
        // set.
        val tabs = resources.getStringArray(R.array.account_user_space_tab_texts)
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewpager) { tab, position ->
            tab.text = tabs[position]
        }

        // Fades the title bar in and the header out while the app bar collapses
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val userInfoLayout = binding.userInfoLayout
                // The fade starts only after the app bar has scrolled past offsetRange and reaches
                // 1 halfway through the remaining range. For example, with a background of 600, a
                // title of 100 and a root of 900, offsetRange is 500 and the span is 300. An
                // offset of -575 gives (575 - 500) / 300 * 2 = 0.5, and -650 gives 1.
                val offsetRange = userInfoLayout.ivAvaShowBg.height - binding.flTitleLayout.height
                val ratio = ((-verticalOffset.toFloat() - offsetRange) /
                        (userInfoLayout.root.height - binding.flTitleLayout.height - offsetRange) * 2)
                    .coerceAtLeast(0f)
                    .coerceAtMost(1f)
                binding.titleUserInfoLayout.alpha = ratio
                binding.titleUserInfoLayout.isInvisible = ratio == 0f
                binding.ivBack2.alpha = ratio
                val reverseRatio = 1f - ratio
                binding.ivBack.alpha = reverseRatio
                userInfoLayout.ivAva.alpha = reverseRatio
                userInfoLayout.btnNumLikes.alpha = reverseRatio
                userInfoLayout.tvAvacutId.alpha = reverseRatio
                // Pull-to-refresh is allowed only when the app bar is fully expanded, at offset 0,
                // so it does not fight with collapsing.
                binding.refreshLayout.setEnableRefresh(verticalOffset == 0)
                // The ratio goes into the top byte as alpha, and the OR adds the 0x171819
                // colour bits. For example, ratio 0.5 gives 127 shl 24, which is 0x7F171819 after
                // the OR, and ratio 1 gives fully opaque 0xFF171819.
                binding.flTitleLayout.setBackgroundColor(((255 * ratio).toInt() shl 24) or 0x171819)
            })
        // The behavior exists only when the app bar sits in a CoordinatorLayout. The callback lets
        // it be dragged by touch at any time.
        val appBarBehavior =
            (binding.appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior
        appBarBehavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        // Once the title bar is laid out, its window position is known right away. The minimum
        // collapsed height is its bottom edge plus 88dp, and the switch row sits 14dp below its
        // top padding. For example, a title at y 80 with height 120 gives 200 + dp2px(88).
        val titleLayout = binding.flTitleLayout
        if (ViewCompat.isLaidOut(titleLayout) && !titleLayout.isLayoutRequested) {
            val titleLayoutLoc = IntArray(2)
            titleLayout.getLocationInWindow(titleLayoutLoc)
            binding.collapsingLayout.minimumHeight =
                titleLayoutLoc[1] + titleLayout.height + DimenUtils.dp2px(88)
            val lp =
                binding.userInfoLayout.llAvaSwitch.layoutParams as? ViewGroup.MarginLayoutParams
            if (lp != null) {
                lp.topMargin = titleLayout.top + titleLayout.paddingTop + DimenUtils.dp2px(14)
                binding.userInfoLayout.llAvaSwitch.requestLayout()
            }
        } else {
            // Before the first layout, the same values are computed in a layout-change listener.
            // The listener removes itself first, so it runs only once.
            titleLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    val titleLayoutLoc = IntArray(2)
                    v.getLocationInWindow(titleLayoutLoc)
                    binding.collapsingLayout.minimumHeight =
                        titleLayoutLoc[1] + v.height + DimenUtils.dp2px(88)
                    val lp =
                        binding.userInfoLayout.llAvaSwitch.layoutParams as? ViewGroup.MarginLayoutParams
                    if (lp != null) {
                        lp.topMargin = v.top + v.paddingTop + DimenUtils.dp2px(14)
                        binding.userInfoLayout.llAvaSwitch.requestLayout()
                    }
                }
            })
        }

        binding.refreshLayout.setRefreshListener {
            viewModel.getInput().refresh()
        }

        // Steps to the previous character and wraps from the first to the last. For example, with
        // 4 characters, index 0 goes to 3. With one character or none, nothing happens.
        binding.userInfoLayout.ivLeft.setOnClickListener {
            if (!isSelfProfile()) {
                BiTracker.trackEventWithParams("CLICK", pageName, "TYPE" to "switch_show_ava")
            }
            val gallery = galleryScreen ?: return@setOnClickListener
            val size = gallery.characters.size
            if (size > 1) {
                if (gallery.selectedIndex == 0) {
                    gallery.scrollToIndex(size - 1)
                } else {
                    gallery.scrollToIndex(gallery.selectedIndex - 1)
                }
            }
        }
        // Steps forward and wraps by modulo. For example, with 4 characters, index 3 goes to (3 +
        // 1) % 4 = 0.
        binding.userInfoLayout.ivRight.setOnClickListener {
            if (!isSelfProfile()) {
                BiTracker.trackEventWithParams("CLICK", pageName, "TYPE" to "switch_show_ava")
            }
            val gallery = galleryScreen ?: return@setOnClickListener
            val size = gallery.characters.size
            if (size > 1) {
                gallery.scrollToIndex((gallery.selectedIndex + 1) % size)
            }
        }
        // Requests the opposite of the button's current state on the game thread. The value passed
        // on is isSelectedLoaded read after the call, not the request, and that value sets the
        // button and the tracked zoom direction. The chain is disposed when the view is destroyed.
        binding.userInfoLayout.ivScale.setOnClickListener { view ->
            val gallery = galleryScreen ?: return@setOnClickListener
            Observable.just(!view.isSelected)
                .observeOn(gdxApp.dispatcher)
                .map { focusToHead ->
                    gallery.setSelectedZoomed(focusToHead)
                    gallery.isSelectedLoaded
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { focusToHead ->
                    binding.userInfoLayout.ivScale.isSelected = focusToHead
                    BiTracker.trackEventWithParams(
                        "CLICK", pageName,
                        "TYPE" to "zoom_show_ava",
                        "VALUE" to if (focusToHead) "zoom_in" else "zoom_out"
                    )
                }
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe()
        }
    }

    private fun observeViewModel() {
        // A failure shows the cached session profile on the own page and stops the refresh
        // spinner. The API code error_11212 switches to the not-exist screen, and any other error
        // shows its message as a toast.
        viewModel.getOutput().profileStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                if (it is PageRequestStatus.Failure) {
                    val cause = it.error
                    if (isSelfProfile()) {
                        UserSession.userProfile?.let { profile ->
                            bindUserProfile(profile)
                        }
                    }
                    binding?.refreshLayout?.finishRefreshing()
                    if (cause is ApiException && cause.code == "error_11212") {
                        showUserNotExist()
                    } else {
                        ToastUtils.showToast(ErrorMessages.getMessage(cause))
                    }
                } else if (it is PageRequestStatus.Success) {
                    binding?.refreshLayout?.finishRefreshing()
                }
            }
            .subscribe()
        // Completes the ivMore flow. The loading dialog shown on click is closed here, before the
        // settings sheet opens with the returned feedback flag.
        viewModel.getOutput().feedbackState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                dismissLoadingDialog()
                showSettingsSheet(it)
            }
            .subscribe()
        viewModel.getOutput().profile()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                bindUserProfile(it)
            }
            .subscribe()
        // After a login result, the identity views are shown again and home is opened.
        viewModel.getOutput().loginResult()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                updateUserInfoVisibility()
                Navigator.proxy.openHome(createContextProxy())
            }
            .subscribe()
        // Loading shows the loading dialog. Both Success and Error close it, and any other state
        // is ignored.
        viewModel.getOutput().relationLoadingState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                if (it is LoadingState.Error) {
                    dismissLoadingDialog()
                } else if (it == LoadingState.Success) {
                    dismissLoadingDialog()
                } else if (it == LoadingState.Loading) {
                    showLoadingDialog("", false, false)
                }
            }
            .subscribe()
        // The character's data is cleared before it is stored as the tag of btnAvaProfile. That
        // button's click listener reads the tag back, and onActivityResult clears it.
        viewModel.getOutput().talviRix()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { ava ->
                binding?.let {
                    it.userInfoLayout.tvAvaNickname.text = ava.name
                    val character = ava.asCharacter()
                    character.characterData = null
                    it.userInfoLayout.btnAvaProfile.tag = character
                    it.userInfoLayout.ivNftFlag.isVisible = StateChecks.isOne(ava.isNft)
                }
            }
            .subscribe()
        // The characters are set and scrolled on the game thread first. The indicator, switch row
        // and zoom button are updated afterwards on the main thread, so the views appear only
        // after the gallery holds the list.
        viewModel.getOutput().avaList()
            .observeOn(gdxApp.dispatcher)
            .doOnNext { (data, selectedIndex) ->
                galleryScreen?.setCharacters(data)
                galleryScreen?.scrollToIndex(selectedIndex, true, 0f)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { (data, selectedIndex) ->
                binding?.let {
                    it.userInfoLayout.tvAvaIndicator.text = "${selectedIndex + 1}/${data.size}"
                    it.userInfoLayout.llAvaSwitch.isVisible = true
                    it.userInfoLayout.ivScale.isVisible = true
                }
            }
            .compose(bindToLifecycle())
            .subscribe()
        // Replaces every attribute row and redraws the whole list. It does nothing if the list has
        // no MultiTypeAdapter or the view is gone.
        viewModel.getOutput().basicAttributes()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                val adapter = binding?.userInfoLayout?.rvAvaInfos?.adapter as? MultiTypeAdapter
                if (adapter != null) {
                    adapter.getContents().setAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
            .subscribe()
        viewModel.getOutput().likeState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { binding?.userInfoLayout?.btnLikeAva?.isSelected = it }
            .subscribe()
        viewModel.getOutput().likeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { binding?.userInfoLayout?.btnLikeAva?.isEnabled = it }
            .subscribe()
        // Shows and plays both like animations. The small one's end listener, set in
        // bindUserActions, then calls playLikeAction.
        viewModel.getOutput().likeSuccess()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                binding?.userInfoLayout?.let { userProfileBinding ->
                    userProfileBinding.pagBigLike.isVisible = true
                    userProfileBinding.pagLikeAvaBtn.isVisible = true
                    userProfileBinding.pagBigLike.play()
                    userProfileBinding.pagLikeAvaBtn.play()
                }
            }
            .subscribe()
        // Each loaded character is refreshed in the gallery on the game thread.
        viewModel.getOutput().avaDataLoaded()
            .observeOn(gdxApp.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext { galleryScreen?.refreshCharacter(it) }
            .subscribe()
    }

    /**
     * A successful result for code 5001 rebinds from the session profile. Code 1005 is passed by
     * the apply, edit and like-login paths, and any result for it clears the stored character tag
     * and reloads the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5001 && resultCode == Activity.RESULT_OK) {
            UserSession.userProfile?.let {
                bindUserProfile(it)
            }
        } else if (requestCode == 1005) {
            binding?.userInfoLayout?.btnAvaProfile?.tag = null
            viewModel.getInput().loadAvaList()
        }
    }

    /**
     * Chat, follow and like are shown only for other users, and apply and edit only for the own
     * page. For other users the chat button is later shown only when chat is enabled.
     */
    private fun bindUserActions(binding: MineLayoutBinding) {
        val userProfileBinding = binding.userInfoLayout
        userProfileBinding.btnChat.isVisible = isSelfProfile().not()
        userProfileBinding.btnFollow.isVisible = isSelfProfile().not()
        userProfileBinding.btnAvaProfile.isVisible = isSelfProfile()
        userProfileBinding.btnEditAva.isVisible = isSelfProfile()
        userProfileBinding.btnLikeAva.isVisible = isSelfProfile().not()
        if (isSelfProfile()) {
            userProfileBinding.tvGotoSignIn.setOnClickListener {
                Navigator.proxy.openLogin(createContextProxy(), 1010)
            }
            // Opens the follower list at the feedback count as its position. It then hides the red
            // dot and resets the count, so the dot stays off until the count rises again.
            userProfileBinding.btnFollower.setOnClickListener {
                Navigator.proxy.openFollowerList(createContextProxy(), position = viewModel.feedbackCount)
                userProfileBinding.vRedDot.isVisible = false
                viewModel.resetFeedbackCount()
            }
            userProfileBinding.btnFollowing.setOnClickListener {
                Navigator.proxy.openFollowingList(createContextProxy())
            }
            // Does nothing until the talviRix stream has stored a character in the tag, or after
            // onActivityResult has cleared it.
            userProfileBinding.btnAvaProfile.setOnClickListener { view ->
                val character = view.tag as? CharacterInfo ?: return@setOnClickListener
                AccountProxy.holder.proxy.applyCharacter(createContextProxy(), character, 1005)
            }
            userProfileBinding.btnEditAva.setOnClickListener {
                Navigator.proxy.openCharacterManager(createContextProxy(), 1005)
            }
        } else {
            // The visibility set above is narrowed to accounts with chat enabled.
            userProfileBinding.btnChat.isVisible = AppSettings2.getCurrentAccount().isChatEnabled()
            userProfileBinding.btnChat.setOnClickListener {
                if (AccountProvider.isLoggedIn().not()) {
                    Navigator.proxy.openLoginPrompt(createContextProxy(), false)
                    return@setOnClickListener
                }
                BiTracker.trackEventWithParams(
                    "CLICK",
                    pageName,
                    "TYPE" to "private_chat", "ITEM_ID" to userId
                )
                // When the navigator shows its dismissible dialog, the click stops there. The
                // dialog's callback then rechecks whether chat is still enabled. Otherwise the
                // profile detail opens with the cached avatar path and the nickname.
                if (Navigator.proxy.showDismissibleDialog(childFragmentManager) { _ ->
                        userProfileBinding.btnChat.isVisible =
                            AppSettings2.getCurrentAccount().isChatEnabled()
                    }) {
                    return@setOnClickListener
                }
                Navigator.proxy.openProfileDetail(
                    this,
                    userId,
                    ImageUrlProvider.DEFAULT.getCachePath(viewModel.getCurrentProfile()?.avatar),
                    viewModel.getCurrentProfile()?.nickname
                )
            }
            userProfileBinding.btnFollowing.setOnClickListener {
                ToastUtils.showToast("You cannot check his/her followings")
            }
            userProfileBinding.btnFollower.setOnClickListener {
                ToastUtils.showToast("You cannot check his/her followers")
            }
            // Quick repeat clicks are dropped, and logged-out users are sent to login with code
            // 1005. Only a like, not an unlike, is tracked, judged by the button's selected state
            // before the toggle.
            userProfileBinding.btnLikeAva.setOnClickListener {
                if (ClickUtils.isFastClick()) return@setOnClickListener
                if (UserSession.isLoggedIn.not()) {
                    Navigator.proxy.openLogin(createContextProxy(), 1005)
                    return@setOnClickListener
                }
                if (it.isSelected.not()) {
                    BiTracker.trackEventWithParams(
                        "CLICK", pageName,
                        "TYPE" to "like_ava", "ITEM_ID" to userId
                    )
                }
                viewModel.getInput().clickLike()
            }
            userProfileBinding.pagBigLike.setPath("assets://pag/like_ava_big.pag")
            userProfileBinding.pagLikeAvaBtn.setPath("assets://pag/like_ava_small.pag")
            userProfileBinding.pagBigLike.addListener(PagViewWrap.VisibilityAnimationListener())
            // The small animation's end triggers playLikeAction. The big one only uses the stock
            // listener.
            userProfileBinding.pagLikeAvaBtn.addListener(object :
                PagViewWrap.VisibilityAnimationListener() {
                override fun onAnimationEnd(animation: PAGView?) {
                    super.onAnimationEnd(animation)
                    viewModel.getInput().playLikeAction()
                }
            })
        }
        // Copies the raw id stored in the tag, which bindUserProfile sets, rather than the
        // displayed "ID: ..." text. An empty tag does nothing. The id is also used as the clip
        // label.
        userProfileBinding.tvAvacutId.setOnClickListener {
            val idStr = userProfileBinding.tvAvacutId.tag?.toString() ?: ""
            if (idStr.isEmpty()) return@setOnClickListener
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as?
                    ClipboardManager
            clipboard?.setPrimaryClip(ClipData.newPlainText(idStr, idStr))
            ToastUtils.showToast(R.string.msg_avacut_id_copied)
        }
        // The compact ID in the title bar reuses the same copy handler.
        binding.tvAvacutIdSmall.setOnClickListener {
            userProfileBinding.tvAvacutId.performClick()
        }
        userProfileBinding.btnDescExpand.setOnClickListener {
            setDescExpanded(binding, !it.isSelected)
        }

        // Each attribute row picks its icon by item id. An unknown id passes resource 0 to
        // setImageResource.
        userProfileBinding.rvAvaInfos.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        userProfileBinding.rvAvaInfos.adapter = MultiTypeAdapter.create(requireContext()).register(
            object : ItemViewDelegate<AvaAttributeItem>() {
                override fun getItemViewType(item: AvaAttributeItem): Int {
                    return R.layout.account_user_space_ava_attribute_simple_item
                }

                override fun bind(helper: ViewHelper, item: AvaAttributeItem, position: Int) {
                    helper.setImageResource(R.id.iv_icon, when (item.id) {
                        "character_type" -> R.drawable.icon_ct_36
                        "gender" -> R.drawable.icon_gender_36
                        "age" -> R.drawable.icon_age_36
                        else -> 0
                    })
                    helper.setText(R.id.tv_content, item.value)
                }
            })
    }

    /**
     * A blocked user takes precedence. The button reads as blocked and opens the unblock dialog.
     * Otherwise status 3 shows only the icon, status 2 shows the following text, and any other
     * status shows the primary follow button.
     */
    private fun bindFollowButton(profile: UserProfile) {
        val userProfileBinding = binding?.userInfoLayout ?: return
        if (isSelfProfile()) {
            userProfileBinding.btnFollow.isVisible = false
            return
        }
        userProfileBinding.btnFollow.isVisible = true
        if (profile.isBlock == 1) {
            userProfileBinding.ivFollow.isVisible = false
            userProfileBinding.tvFollow.setText(R.string.user_blocked)
            userProfileBinding.tvFollow.setBackgroundResource(R.drawable.account_btn_user_space_normal)
            userProfileBinding.tvFollow.setOnClickListener { showUnblockDialog() }
            userProfileBinding.tvFollow.setTextColor(ResourceUtils.getColor(R.color.color_999999))
        } else {
            // The icon is hidden first so that only status 3 turns it back on.
            userProfileBinding.ivFollow.isVisible = false
            when (profile.status) {
                3 -> {
                    userProfileBinding.ivFollow.isVisible = true
                    userProfileBinding.tvFollow.text = ""
                    userProfileBinding.tvFollow.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                    userProfileBinding.tvFollow.setBackgroundResource(R.drawable.account_btn_user_space_normal)
                }
                2 -> {
                    userProfileBinding.tvFollow.setBackgroundResource(R.drawable.account_btn_user_space_normal)
                    userProfileBinding.tvFollow.setText(R.string.follow_following)
                    userProfileBinding.tvFollow.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                }
                else -> {
                    userProfileBinding.tvFollow.setBackgroundResource(R.drawable.btn_primary)
                    userProfileBinding.tvFollow.setText(R.string.follow)
                    userProfileBinding.tvFollow.setTextColor(ResourceUtils.getColor(R.color.white))
                }
            }
            // Following needs a login. Without one, the login prompt opens instead.
            userProfileBinding.tvFollow.setOnClickListener {
                if (UserSession.isLoggedIn) {
                    viewModel.getInput().clickFollow()
                } else {
                    Navigator.proxy.openLoginPrompt(createContextProxy(), false)
                }
            }
        }
    }

    /**
     * For another user, the first profile sets trackType from the block flag ("1" or "0") and
     * tracks the screen view. Later calls skip this, and onVisible tracks with that type from then
     * on.
     */
    private fun bindUserProfile(profile: UserProfile) {
        if (isSelfProfile().not() && trackType == null) {
            val type = if (StateChecks.isOne(profile.isBlock)) {
                "1"
            } else {
                "0"
            }
            trackType = type
            BiTracker.trackEventWithParams(
                "SCREEN_VIEW",
                PAGE_NAME_OTHERS, "TYPE" to type
            )
        }
        // Runs before the per-field binding, which then overrides the description and expand
        // visibility that it set broadly.
        updateUserInfoVisibility()
        val binding = binding ?: return
        val userProfileBinding = binding.userInfoLayout
        bindFollowButton(profile)
        userProfileBinding.medalList.isVisible = true
        userProfileBinding.medalList.setData(profile, isSelfProfile())
        userProfileBinding.ivAva.setImageURI(ImageUrlProvider.DEFAULT.getCachePath(profile.avatar))
        binding.sivAvatarSmall.setImageURI(ImageUrlProvider.DEFAULT.getCachePath(profile.avatar))
        userProfileBinding.tvNickName.text = profile.nickname
        binding.tvUsernameSmall.text = profile.nickname
        userProfileBinding.tvDesc.text = profile.sign
        userProfileBinding.tvDesc.isVisible = !profile.sign.isNullOrEmpty()
        userProfileBinding.tvAvacutId.text = "ID: ${profile.avacutId}"
        userProfileBinding.tvAvacutId.tag = profile.avacutId
        binding.tvAvacutIdSmall.text = "ID: ${profile.avacutId}"
        binding.tvAvacutIdSmall.tag = profile.avacutId
        // Counts go through the compact formatter, and the red dot shows only for a positive
        // feedback count.
        userProfileBinding.tvLikeNum.text = NumberFormatUtils.formatCompactCount(profile.likes)
        userProfileBinding.tvFollowersNum.text = NumberFormatUtils.formatCompactCount(profile.fans)
        userProfileBinding.tvFollowingNum.text = NumberFormatUtils.formatCompactCount(profile.following)
        userProfileBinding.vRedDot.isVisible = viewModel.feedbackCount > 0
        userProfileBinding.btnDescExpand.isVisible = userProfileBinding.tvDesc.isVisible

        // Text that fits on exactly one line at the current measured width hides the expand button
        // and is shown expanded. Any other count, including -1 from a failed measure, starts
        // collapsed.
        if (userProfileBinding.tvDesc.isVisible) {
            if (measureTextLines(
                    userProfileBinding.tvDesc, userProfileBinding.tvDesc.text,
                    userProfileBinding.tvDesc.measuredWidth
                ) == 1
            ) {
                userProfileBinding.btnDescExpand.isVisible = false
                setDescExpanded(binding, true)
            } else {
                setDescExpanded(binding, false)
            }
        }
        // The pager adapter is replaced only when the blocked state changes its type, so repeated
        // refreshes keep the existing pages. The mediator is detached and attached again around
        // the swap so the tabs are rebuilt for the new adapter.
        if (profile.isBlock == 1) {
            if (binding.viewpager.adapter !is SimplePagerAdapter) {
                tabMediator?.detach()
                binding.viewpager.adapter = SimplePagerAdapter(this)
                tabMediator?.attach()
            }
        } else {
            if (binding.viewpager.adapter !is UserSpacePagerAdapter) {
                tabMediator?.detach()
                binding.viewpager.adapter = UserSpacePagerAdapter(this, userId)
                tabMediator?.attach()
            }
        }
    }

    /**
     * Expanded allows up to 99 lines with no padding. Collapsed shows one line with right padding
     * of the cm_px_24 dimension.
     */
    private fun setDescExpanded(binding: MineLayoutBinding, descExpanded: Boolean) {
        val userProfileBinding = binding.userInfoLayout
        userProfileBinding.btnDescExpand.isSelected = descExpanded
        if (userProfileBinding.btnDescExpand.isSelected) {
            userProfileBinding.tvDesc.maxLines = 99
            userProfileBinding.tvDesc.setPadding(0, 0, 0, 0)
        } else {
            userProfileBinding.tvDesc.maxLines = 1
            userProfileBinding.tvDesc.setPadding(
                0, 0, ResourceUtils.getDimensionPixelOffset(
                    R.dimen.cm_px_24
                ), 0
            )
        }
    }

    /**
     * Builds a StaticLayout with the view's paint, break strategy, hyphenation, spacing and font
     * padding, so the count matches what the TextView would draw. Any exception returns -1.
     */
    private fun measureTextLines(textView: TextView, text: CharSequence, width: Int): Int {
        try {
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, width)
                .setBreakStrategy(textView.breakStrategy)
                .setHyphenationFrequency(textView.hyphenationFrequency)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .setIncludePad(textView.includeFontPadding)
                .build()
            return layout.lineCount
        } catch (e: Exception) {
            return -1
        }
    }

    override fun onPause() {
        super.onPause()
        val ivNft = binding?.ivNft
        if (ivNft != null && ivNft.isVisible) {
            ivNft.stop()
        }
    }

    /**
     * Every resume refreshes the profile, whatever the login state, and restarts the NFT animation
     * when it is visible.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getInput().refresh()
        val ivNft = binding?.ivNft
        if (ivNft != null && ivNft.isVisible) {
            ivNft.play()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MineLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * The cached dialogs are dismissed before their references are dropped. The mediator is
     * detached because it belongs to the destroyed tab layout and pager. The game instance is
     * kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        galleryScreen = null
        binding = null
        moreDialog?.dismiss()
        moreDialog = null
        actionDialog?.dismiss()
        actionDialog = null
        moreBinding = null
        tabMediator?.detach()
        tabMediator = null
    }

    /**
     * initView must come first, because the stream handlers use galleryScreen and the tab mediator
     * that it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    /**
     * Built once and reused. Block calls clickAddRelation, and report opens openStickerPack with 2
     * and the user id. Fast repeat clicks are ignored, and each action closes the sheet.
     */
    private fun showMoreSheet() {
        if (actionDialog == null) {
            val dialog = BottomSheetDialog(requireContext())
            val sheetBinding = GuestMoreDialogBinding.inflate(layoutInflater)
            sheetBinding.tvBlockUser.setOnClickListener {
                if (ClickUtils.isFastClick()) return@setOnClickListener
                viewModel.getInput().clickAddRelation()
                actionDialog?.dismiss()
            }
            sheetBinding.tvReportUser.setOnClickListener {
                if (ClickUtils.isFastClick()) return@setOnClickListener
                Navigator.proxy.openStickerPack(createContextProxy(), 2, userId)
                actionDialog?.dismiss()
            }
            dialog.setContentView(sheetBinding.root)
            // Clears the default sheet background. A failure here is logged and reported, and the
            // sheet is still shown.
            try {
                val parent = dialog.window?.findViewById<View>(com.valtevex.avacut.common.R.id.design_bottom_sheet)
                parent?.setBackgroundResource(android.R.color.transparent)
            } catch (e: Exception) {
                LogUtils.e(e)
                ErrorReportDispatcher.report(e)
            }
            actionDialog = dialog
        }
        actionDialog?.show()
    }

    private fun showLogoutDialog() {
        CMMessageDialog.Builder(requireContext())
            .setMessage(R.string.user_log_out_tip)
            .setPositiveButton(R.string.user_log_out_yes) { dialog, _ ->
                viewModel.getInput().logout()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.user_log_out_no) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Built only on the first call. The logged-in items and the feedback entry therefore keep the
     * visibility from that call, while the logout entry is rechecked on every show.
     */
    private fun showSettingsSheet(showFeedback: Boolean) {
        if (moreBinding == null) {
            val sheetBinding = MineMoreDialogBinding.inflate(layoutInflater)
            moreBinding = sheetBinding
            val isLoggedIn = AccountProvider.isLoggedIn()
            sheetBinding.tvBlockList.isVisible = isLoggedIn
            sheetBinding.tvEditProfile.isVisible = isLoggedIn
            sheetBinding.tvYourAccount.isVisible = isLoggedIn
            sheetBinding.tvDeactivate.isVisible = isLoggedIn
            sheetBinding.tvFeedBack.isVisible = showFeedback
            sheetBinding.tvFeedBack.setOnClickListener {
                moreDialog?.dismiss()
                BiTracker.trackEventWithParams(
                    "CLICK",
                    PAGE_NAME_SELF, "TYPE" to "feedback"
                )
                FeedbackHelper.maybeShowFeedback(requireContext(), false, false)
            }
            sheetBinding.tvUpdate.setOnClickListener {
                AppUpdateHelper.checkForUpdate(requireActivity(), true)
            }
            sheetBinding.tvLoginOut.setOnClickListener {
                moreDialog?.dismiss()
                showLogoutDialog()
            }
            sheetBinding.tvAbout.setOnClickListener {
                moreDialog?.dismiss()
                Navigator.proxy.openTagPage(createContextProxy(), "https://about.example/about/index.html")
            }
            sheetBinding.tvBlockList.setOnClickListener {
                moreDialog?.dismiss()
                Navigator.proxy.openBlockList(createContextProxy())
            }
            sheetBinding.tvEditProfile.setOnClickListener {
                moreDialog?.dismiss()
                if (!UserSession.isLoggedIn) {
                    Navigator.proxy.openLogin(createContextProxy(), 1010)
                } else {
                    EditMyInfoActivity.launch(createContextProxy())
                }
            }
            // The account panel is sized to the sheet, placed one sheet-width to the right, and
            // slid in over 200 ms.
            sheetBinding.tvYourAccount.setOnClickListener {
                sheetBinding.accountLayout.layoutParams.height = sheetBinding.root.height
                sheetBinding.accountLayout.isVisible = true
                sheetBinding.accountLayout.translationX = sheetBinding.root.width.toFloat()
                sheetBinding.accountLayout.animate()
                    .translationX(0f)
                    .setDuration(200)
                    .start()
            }
            // Slides the panel back out over 200 ms and hides it only when the animation ends.
            sheetBinding.tvAccountBack.setOnClickListener {
                sheetBinding.accountLayout.animate()
                    .translationX(sheetBinding.root.width.toFloat())
                    .setDuration(200)
                    .withEndAction {
                        sheetBinding.accountLayout.isInvisible = true
                    }
                    .start()
            }
            sheetBinding.tvSubmitTale.setOnClickListener {
                BiTracker.trackEventWithParams(
                    "CLICK", pageName,
                    "TYPE" to "submit_a_tale"
                )
                Navigator.proxy.openSettings(createContextProxy())
            }
            sheetBinding.tvDeactivate.setOnClickListener {
                DeactivateActivity.start(createContextProxy())
                moreDialog?.dismiss()
            }
            sheetBinding.tvPurchaseHistory.setOnClickListener {
                Navigator.proxy.openCoinStore(createContextProxy())
            }
            val dialog = BottomSheetDialog(requireContext())
            moreDialog = dialog
            // Hides the account panel on dismiss, so the next open starts on the main list.
            dialog.setOnDismissListener {
                sheetBinding.accountLayout.isInvisible = true
            }
            dialog.setContentView(sheetBinding.root)
            // While the account panel is visible, a back key-down slides it out and consumes the
            // event. Otherwise false lets the dialog handle back normally.
            dialog.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    val isAccountShow = sheetBinding.accountLayout.isVisible
                    if (isAccountShow) {
                        sheetBinding.tvAccountBack.performClick()
                        return@setOnKeyListener true
                    }
                }
                return@setOnKeyListener false
            }
            try {
                val parent = dialog.window?.findViewById<View>(com.valtevex.avacut.common.R.id.design_bottom_sheet)
                parent?.setBackgroundResource(android.R.color.transparent)
            } catch (e: Exception) {
                LogUtils.e(e)
                ErrorReportDispatcher.report(e)
            }
        }
        val sheetBinding = moreBinding ?: return
        sheetBinding.tvLoginOut.isVisible = AccountProvider.isLoggedIn()
        moreDialog?.show()
    }

    /**
     * Three placeholder pages keep the tab count equal to the three tab titles while a user is
     * blocked.
     */
    class SimplePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            return UserSpaceBlockedFragment()
        }

    }

    /**
     * Page 0 shows the attributes, page 1 the proxy's fragment for this user, and every other
     * position the user's works.
     */
    class UserSpacePagerAdapter(fragment: Fragment, private val userId: String) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    UserAttributeFragment.newInstance()
                }
                1 -> {
                    AccountProxy.holder.proxy.createFragment(userId)
                }
                else -> {
                    UserWorksFragment.newInstance(userId)
                }
            }
        }

    }

    /**
     * Confirming calls clickRemoveRelation. Cancel only closes the dialog.
     */
    private fun showUnblockDialog() {
        CMMessageDialog.Builder(requireContext())
            .setMessage(R.string.msg_unblock_user)
            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ ->
                viewModel.getInput().clickRemoveRelation()
                dialog.dismiss()
            })
            .show()
    }

    /**
     * Identity views are shown when logged in or when viewing someone else. The logged-out own
     * page blanks the avatar and counts, hides the dot and medals, and shows the sign-in link. The
     * NFT entry appears only for a logged-in own page.
     */
    private fun updateUserInfoVisibility() {
        binding?.let {
            val userProfileBinding = it.userInfoLayout
            val session = UserSession
            val isLoggedIn = session.isLoggedIn
            val visible = isLoggedIn || !isSelfProfile()
            userProfileBinding.tvNickName.isVisible = visible
            userProfileBinding.tvDesc.isVisible = visible
            userProfileBinding.btnDescExpand.isVisible = visible
            userProfileBinding.tvAvacutId.isVisible = visible
            it.tvAvacutIdSmall.isVisible = visible
            it.ivNft.isVisible = session.isLoggedIn && isSelfProfile()
            if (visible.not()) {
                userProfileBinding.ivAva.setImageURI("")
                userProfileBinding.tvFollowersNum.text = "-"
                userProfileBinding.tvFollowingNum.text = "-"
                userProfileBinding.vRedDot.isVisible = false
                userProfileBinding.medalList.isVisible = false
            }

            userProfileBinding.tvGotoSignIn.isVisible = visible.not()
        }
    }

    /**
     * The title bar is stretched over the page with the same opaque colour the collapse listener
     * reaches at ratio 1. Making it clickable keeps touches from reaching the content below.
     * Refresh and load-more are turned off.
     */
    private fun showUserNotExist() {
        binding?.apply {
            flTitleLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            flTitleLayout.setBackgroundColor(0xFF171819.toInt())
            flTitleLayout.isClickable = true
            llUserNotExist.isVisible = true
            llUserNotExist.isClickable = true
            ivBack2.alpha = 1f
            ivBack.alpha = 0f
            ivMore.isVisible = false
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setEnableLoadMore(false)
        }
    }

}
