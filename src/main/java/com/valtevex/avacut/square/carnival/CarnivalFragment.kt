/*
 * Shows a two-column grid of animated characters, each with a speech bubble that fades in and out,
 * over a scrolling tiled background. onAttach looks for a shared MultiSurfaceGame in the host and
 * builds a MultiTypeAdapter: CarnivalAdapter draws the cards and FooterAdapter draws one load-more
 * footer. If no game is found, no adapter is created. The view model's character list is diffed
 * against the adapter and dispatched, and its page status drives the refresh layout, stateful
 * views and footer. Pause, resume and a three-second timer rebind items with the "pause" and
 * "bubble" payloads instead of doing full rebinds.
 */
package com.valtevex.avacut.square.carnival

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import square.binding.CarnivalBinding
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.rec.ListScrollCallback
import com.valtevex.avacut.square.rec.RecommendViewModel
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.ImageRequest
import com.valtevex.avacut.character.profile.AvaProfileActivity
import feedback.LoadingState
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.rx.DiffResultTransformer
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.multisurface.MultiSurfaceGame
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ItemViewHolder
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.trello.rxlifecycle3.android.FragmentEvent
import dimen.DimenUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.navigation.Navigator
import app.permission.ContextProxy
import state.FooterState
import stateful.FailureStateView
import stateful.StatefulLayout2
import app.util.DisplayUtils
import app.util.ResourceUtils
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class CarnivalFragment : LazyFragment() {
    companion object

    /**
     * Implemented by the hosting activity or parent fragment so that every card's TextureView can
     * be bound to the same game.
     */
    interface GameProvider {
        fun getGame(): MultiSurfaceGame?
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so view work outside that window goes
     * through safe calls and does nothing.
     */
    private var binding: CarnivalBinding? = null
    /**
     * Created in onAttach only when a game is found; while it stays null the list has no adapter
     * and footer or notify calls are skipped.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * Taken from the host in onAttach and cleared in onDetach.
     */
    private var gameSurface: MultiSurfaceGame? = null
    /**
     * The parent fragment when it implements ListScrollCallback; positionBubble forwards scroll
     * positions to it.
     */
    private var bubbleHost: ListScrollCallback? = null

    private val viewModel by viewModels<CarnivalViewModel> { CarnivalViewModel.CarnivalViewModelFactory() }
    /**
     * Scoped to the activity, so this view model is shared with the other fragments of that
     * activity; its load events scroll this list to the top and refresh it.
     */
    private val hostViewModel by viewModels<RecommendViewModel>({ requireActivity() })

    /**
     * Flipped by toggleBubbles and read by the adapter's isBubbleVisible lambda at bind time.
     */
    private var bubbleVisible = true
    /**
     * Kept as one instance so that removeCallbacks can cancel a pending toggle before a new one is
     * posted.
     */
    private val bubbleTicker = Runnable { toggleBubbles() }

    override fun onVisible() {
        super.onVisible()
        // Records a screen-view event for the carnival content type.
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "world",
            "CONTENT_TYPE" to "carnival"
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? ListScrollCallback)?.let { bubbleHost = it }
        // The context is checked before the parent fragment, so an activity that provides a game
        // wins over a parent fragment that also provides one.
        gameSurface = when {
            context is GameProvider -> context.getGame()
            parentFragment is GameProvider -> (parentFragment as GameProvider).getGame()
            else -> null
        }
        // The adapter depends on the game, so a fragment attached without a GameProvider shows an
        // empty list.
        gameSurface?.let { game ->
            adapter = MultiTypeAdapter.create(context)
                .register(
                    CarnivalAdapter(
                        imageParam = ImageLoader.with(this@CarnivalFragment),
                        game = game,
                        // bubbles of every second pair of items alternate with the others
                        isBubbleVisible = { position ->
                            (position % 4).let { if (it != 0 && it != 3) !bubbleVisible else bubbleVisible }
                        },
                        isPaused = { !isResumed }
                    ).setOnItemClickListener { data, _ -> onItemClick(data) }
                )
                .register(FooterAdapter())

            // The footer starts as Finished so that setLoadState, which ignores non-Loading states
            // when the footer is empty, always has an item to update.
            adapter?.footerSection()?.add(FooterData(FooterState.Finished))
            // Load-more requests go through onRefresh, which first shows the footer spinner.
            adapter?.setOnLoadMoreListener { onRefresh() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CarnivalBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending bubble toggle so it cannot run against a destroyed view.
        binding?.root?.removeCallbacks(bubbleTicker)
        // Only children that are still attached are handled here; children detached earlier were
        // already released by CarnivalAdapter.onViewDetached.
        binding?.recyclerView?.run {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                val texture = view.findViewById<TextureView>(R.id.texture_view) ?: continue
                gameSurface?.unbindTextureView(texture)
                // The tag holds the loading-state subscription stored by CarnivalAdapter, and
                // disposing it stops updates to the thumbnail view.
                val d = texture.tag as? Disposable
                d?.dispose()
            }
        }
        // Cleared last, because the loop above reads the RecyclerView from the binding.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        gameSurface = null
    }

    override fun onPause() {
        super.onPause()
        // Stops the three-second bubble cycle while the fragment is not in the foreground.
        binding?.root?.removeCallbacks(bubbleTicker)
        // Rebinds the content section with the "pause" payload. Each card re-reads isPaused()
        // during that rebind and, when paused, clears its character and shows the thumbnail again.
        // The range starts after the headers and covers only the content, so the footer is
        // skipped.
        adapter?.notifyItemRangeChanged(
            adapter!!.getHeaders().size(),
            adapter!!.contentSection().size(),
            "pause"
        )
    }

    override fun onResume() {
        super.onResume()
        // Restarts the bubble cycle, which keeps posting itself every three seconds while the
        // fragment is resumed.
        scheduleBubbleToggle()
        // Same "pause" rebind as in onPause; with the fragment resumed, each card reloads its
        // character and hides the thumbnail once loading has finished.
        adapter?.notifyItemRangeChanged(
            adapter!!.getHeaders().size(),
            adapter!!.contentSection().size(),
            "pause"
        )
        binding?.run {
            // A delta of 0 passes the current list position to the host without any scroll
            // movement.
            positionBubble(recyclerView, 0)
            bubbleHost?.setTabViewVisible(true, true)
        }
        // Each load event from the shared view model jumps to the top and then triggers a refresh
        // through scrollToTop(true).
        hostViewModel.getLoadObservable().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<Unit>()).doOnNext {
            scrollToTop(true)
        }.subscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            refreshLayout.headerLayout?.layoutParams?.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    // Pushes the pull-to-refresh header down by the same 88dp that positionBubble
                    // adds to the list padding.
                    it.topMargin = DimenUtils.dp2px(88)
                }
            }
            recyclerView.adapter = adapter
            // Scales sizes designed for a 750-wide layout to the screen. On a 1080-pixel-wide
            // screen the factor is 1.44, so the background starts at 286 × 1.44 ≈ 412 px and a row
            // is 315 × 1.44 ≈ 454 px.
            val factor = DisplayUtils.getScreenWidth() / 750f
            recyclerView.addItemDecoration(
                CarnivalItemDecoration(
                    ResourcesCompat.getDrawable(resources, R.drawable.ava_bg1_gai, null),
                    ResourcesCompat.getDrawable(resources, R.drawable.ava_bg, null),
                    286f.times(factor).roundToInt(),
                    0,
                    315f.times(factor).roundToInt()
                )
            )
            // Turns off predictive item animations for this grid.
            recyclerView.layoutManager = object : GridLayoutManager(requireContext(), 2) {
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }
            }
            // the footer spans both columns
            (recyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = adapter ?: return 1
                    // Every item takes one column except the last position when a footer exists.
                    // For example, with 10 cards and a footer, itemCount is 11, so position 10
                    // gets span 2.
                    return if (adapter.footerSection().size() == 0 || position < adapter.itemCount - 1) {
                        1
                    } else {
                        2
                    }
                }
            }

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Tracks the latest scroll state, because onScrolled itself does not report
                // whether the user or the code moved the list.
                private var scrollState = RecyclerView.SCROLL_STATE_IDLE

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    scrollState = newState
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!isResumed) return
                    // Only drags and flings are forwarded. Jumps made by scrollToTop happen while
                    // idle and are handled by its layout listener instead.
                    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING ||
                        scrollState == RecyclerView.SCROLL_STATE_SETTLING
                    ) {
                        positionBubble(recyclerView, dy)
                    }
                }
            })
            // Pull-to-refresh asks the view model to reload.
            refreshLayout.setRefreshListener { viewModel.input.showLoading() }
            refreshLayout.setNoMore(false)
        }
        viewModel.output.characters.compose(
            DiffResultTransformer.create { newList: List<CarnivalData> ->
                val oldList = arrayListOf<CarnivalData>().also {
                    // Snapshots the adapter's current items as the old list; the cast requires
                    // every content item to be a CarnivalData.
                    for (i in 0 until (adapter?.contentSection()?.size() ?: 0))
                        it.add(adapter?.contentSection()?.get(i) as CarnivalData)
                }
                object : DiffUtil.Callback() {
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val newItem = newList.getOrNull(newItemPosition) ?: return false
                        val oldItem = oldList.getOrNull(oldItemPosition) ?: return false
                        // Items are matched by character ID, so two entries that both lack
                        // characterInfo compare equal as null IDs.
                        return oldItem.characterInfo?.characterId == newItem.characterInfo?.characterId
                    }

                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val newItem = newList.getOrNull(newItemPosition) ?: return false
                        val oldItem = oldList.getOrNull(oldItemPosition) ?: return false
                        // Only these fields decide whether a matched item is rebound; for medals,
                        // only the first one in each list is compared.
                        return oldItem.postId == newItem.postId &&
                            oldItem.content == newItem.content &&
                            oldItem.characterInfo?.name == newItem.characterInfo?.name &&
                            oldItem.characterInfo?.jsonData == newItem.characterInfo?.jsonData &&
                            oldItem.characterInfo?.titleThumb == newItem.characterInfo?.titleThumb &&
                            oldItem.postType == newItem.postType &&
                            oldItem.characterInfo?.isNft == newItem.characterInfo?.isNft &&
                            oldItem.medalList?.firstOrNull() == newItem.medalList?.firstOrNull()
                    }

                    override fun getNewListSize(): Int = newList.size

                    override fun getOldListSize(): Int = oldList.size
                }
            }
        ).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).doOnNext {
            LogUtils.d("data change")
            adapter?.let { adapter ->
                adapter.contentSection().replaceAll(it.third)
                it.second.dispatchUpdatesTo(adapter)
            }
        }.subscribe()
        viewModel.output.carnivals.observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).doOnNext { status ->
                val isFirstLoading = status.pageKey.isNullOrEmpty() || status.pageKey == "0"
                when (status.lastPageRequestStatus) {
                    is PageRequestStatus.Success -> {
                        if (isFirstLoading) {
                            if (status.pageEmpty) {
                                // An empty first page replaces the list with the normal-size empty
                                // state.
                                binding?.statefulView?.showStateful(StatefulLayout2(StatefulLayout2.Size.NORMAL))
                            }
                        } else {
                            setLoadState(FooterState.Loading)
                        }
                    }
                    is PageRequestStatus.Failure -> {
                        // Stops both the refresh and load-more indicators and clears the adapter's
                        // load-more flag, so another load can start.
                        binding?.refreshLayout?.finishRefreshing()
                        binding?.refreshLayout?.finishLoadMore()
                        adapter?.loadMoreComplete()
                        if (isFirstLoading) {
                            if (status.pageEmpty) {
                                // On a failed first page the failure view's retry action reloads
                                // through showLoading.
                                binding?.statefulView?.showStateful(FailureStateView {
                                    viewModel.input.showLoading()
                                })
                            }
                        } else {
                            setLoadState(FooterState.Finished)
                        }
                    }
                    is PageRequestStatus.Loading -> {
                        binding?.refreshLayout?.finishRefreshing()
                        binding?.refreshLayout?.finishLoadMore()
                        adapter?.loadMoreComplete()
                        // Records whether another page exists for the adapter's load-more
                        // handling.
                        adapter?.setHasMore(status.hasNextPage)
                        setLoadState(FooterState.Finished)
                        if (isFirstLoading) {
                            binding?.statefulView?.showContent()
                            // After 500 ms the list jumps to the top without a refresh, and the
                            // layout listener in scrollToTop then repositions the bubble.
                            binding?.recyclerView?.postDelayed({
                                scrollToTop(false)
                            }, 500)
                        }
                    }
                    else -> {}
                }
            }.subscribe()
    }

    private fun scheduleBubbleToggle() {
        // Removing the pending callback first keeps at most one toggle queued, even if the method
        // is called repeatedly.
        binding?.root?.removeCallbacks(bubbleTicker)
        if (!isResumed) return
        binding?.root?.postDelayed(bubbleTicker, 3000)
    }

    private fun toggleBubbles() {
        bubbleVisible = !bubbleVisible
        // GridLayoutManager extends LinearLayoutManager, so this cast succeeds for the grid set in
        // onViewCreated.
        val lm = binding?.recyclerView?.layoutManager as? LinearLayoutManager ?: return
        adapter
            ?.run {
                val first = lm.findFirstVisibleItemPosition()
                // Only visible items are notified, with the "bubble" payload, so cards just
                // animate their bubble alpha. Off-screen items pick up the new state when they are
                // next bound.
                notifyItemRangeChanged(first, lm.findLastVisibleItemPosition() - first + 1, "bubble")
            }
        // Re-posting here is what keeps the toggle repeating.
        scheduleBubbleToggle()
    }

    private fun positionBubble(rv: RecyclerView, dy: Int) {
        // The offset passed to the host is the list's top padding plus the same 88dp used for the
        // refresh header margin.
        bubbleHost?.onListScroll(rv, dy, false, rv.paddingTop + DimenUtils.dp2px(88))
    }

    private fun onItemClick(data: CarnivalData) {
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(createContextProxy(), false)
        } else {
            // A logged-in click on an item without characterInfo returns here, before the click
            // event below is recorded.
            AvaProfileActivity.start(createContextProxy(), data.characterInfo ?: return)
        }
        BiTracker.trackEventWithParams(
            "CLICK",
            "world",
            "TYPE" to "AVA_list"
        )
    }

    private fun onRefresh() {
        // Shows the footer spinner before asking the view model to load more.
        setLoadState(FooterState.Loading)
        viewModel.input.hideLoading()
    }

    fun scrollToTop(autoRefresh: Boolean) {
        binding?.run {
            if (recyclerView != null) {
                (recyclerView.layoutManager as? LinearLayoutManager)
                    ?.scrollToPositionWithOffset(0, 0)
                recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // The listener removes itself on the first layout after the jump, so it
                        // runs only once for each scrollToTop call.
                        v.removeOnLayoutChangeListener(this)
                        // With autoRefresh set, the reload starts after the list has been laid out
                        // at the top; otherwise the host is given the new top position.
                        if (autoRefresh) viewModel.input.showLoading() else positionBubble(recyclerView, 0)
                    }
                })
            }
        }
    }

    private fun setLoadState(state: FooterState) {
        val adapter = adapter ?: return
        // Footer states other than Loading are ignored while there is no footer, so only Loading
        // can create one.
        if (state != FooterState.Loading && adapter.footerSection().isEmpty()) return
        // The footer section holds at most one item: it is added when missing and replaced at
        // index 0 otherwise.
        adapter.footerSection().run {
            if (isEmpty()) {
                add(FooterData(state))
            } else {
                set(0, FooterData(state))
            }
        }
        // The footer's adapter position follows the headers and the content. For example, with no
        // headers and 10 cards, position 10 is notified.
        adapter.notifyItemChanged(adapter.getHeaders().size() + adapter.contentSection().size())
    }

    /**
     * isBubbleVisible and isPaused are lambdas supplied by the fragment, so each bind reads the
     * fragment's current state instead of a copied value.
     */
    class CarnivalAdapter(
        private val imageParam: ImageRequest.ImageRequestBuilder,
        private val game: MultiSurfaceGame,
        private val isBubbleVisible: (Int) -> Boolean,
        private val isPaused: () -> Boolean
    ) : ItemViewDelegate<CarnivalData>() {

        override fun getItemViewType(item: CarnivalData): Int {
            return R.layout.item_carnival
        }

        private fun bindCharacter(screen: CarnivalSpineView?, item: CarnivalData) {
            // When paused, the character is cleared from the screen. When running, it is set only
            // if the data is a SpineCharacterNode; any other data leaves the screen as it was.
            if (isPaused()) {
                screen?.setCharacterData(null)
            } else {
                val characterData = item.characterInfo?.characterData as? SpineCharacterNode
                if (characterData != null && screen != null) {
                    screen.setCharacterData(characterData)
                }
            }
        }

        private fun updateBubble(position: Int, view: View) {
            if (isBubbleVisible(position)) {
                // Fades the bubble over 200 ms instead of toggling its visibility, so it keeps its
                // layout space.
                view.animate().alpha(1f).setDuration(200).start()
            } else {
                view.animate().alpha(0f).setDuration(200).start()
            }
        }

        override fun createViewHolder(itemView: View): ItemViewHolder<CarnivalData> {
            val holder = super.createViewHolder(itemView)
            // Bubbles start invisible, and the first bind fades them in when isBubbleVisible
            // allows it.
            holder.getView<View>(R.id.tv_post_content).alpha = 0f
            val textureView = holder.getView(R.id.texture_view) as TextureView
            // A non-opaque TextureView lets the list background and decoration show through the
            // transparent parts of the character.
            textureView.isOpaque = false
            // Each new holder gets its own screen on the shared game; bind creates one again if
            // the view was unbound on detach.
            game.bindScreen(textureView).setScreen(CarnivalSpineView())
            return holder
        }

        override fun onViewDetached(itemView: View) {
            super.onViewDetached(itemView)
            val textureView = itemView.findViewById<TextureView>(R.id.texture_view)
            // Detaching releases the view's game screen and its loading subscription; bind rebinds
            // both if the view is reused.
            game.unbindTextureView(textureView)
            (textureView.tag as? Disposable)?.dispose()
        }

        override fun bind(helper: ViewHelper, item: CarnivalData, position: Int) {
            val postView = helper.getView(R.id.tv_post_content) as TextView
            postView.text = item.content
            helper.setText(R.id.tv_user_name, item.characterInfo?.name)
            // postType 1 gets one icon and postType 2 or 4 gets another. Any other type passes 0,
            // which sets no icon.
            val icon = when (item.postType) {
                1 -> R.drawable.ic_tuwen
                2, 4 -> R.drawable.ic_shipin
                else -> 0
            }
            postView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            val thumbView = helper.getView(R.id.iv_thumb) as ImageView
            // The thumbnail is requested at 153 by 153, and the placeholder is shown while it
            // loads and when it fails.
            imageParam.setModel(ImageUrlProvider.DEFAULT.getResizedUri(item.characterInfo?.titleThumb, 153, 153))
                .setPlaceholderResId(R.drawable.juese_zwt_02)
                .setErrorResId(R.drawable.juese_zwt_02)
                .into(thumbView)
            // bubbles of alternating rows point to opposite sides
            if (position / 2 % 2 == 0) {
                postView.setBackgroundResource(R.drawable.bg_qipao_01)
                postView.translationX = -ResourceUtils.getDimen(R.dimen.cm_px_40).toFloat()
            } else {
                postView.setBackgroundResource(R.drawable.bg_qipao_02)
                postView.translationX = ResourceUtils.getDimen(R.dimen.cm_px_40).toFloat()
            }
            val ivMedal = helper.getView(R.id.iv_medal) as ImageView
            // The medal icon and its click action are set only when the character has at least one
            // medal; the first medal's icon is shown.
            ivMedal.visibility = if (!item.medalList.isNullOrEmpty()) View.VISIBLE else View.GONE
            if (ivMedal.visibility == View.VISIBLE) {
                ImageLoader.with(ivMedal)
                    .setModel(ImageUrlProvider.DEFAULT.getFullPath(item.medalList?.firstOrNull()?.icon))
                    .into(ivMedal)
                ivMedal.setOnClickListener { view ->
                    Navigator.get().openMedalList(ContextProxy(view.context), item.characterInfo?.name, item.characterInfo?.characterId)
                }
            }
            val textureView = helper.getView(R.id.texture_view) as TextureView
            // The thumbnail starts visible on every bind and is hidden only when the loading
            // subscription reports Dismissed.
            thumbView.visibility = View.VISIBLE
            // A screen already bound to this TextureView is reused; a view unbound on detach gets
            // a new screen bound here.
            var surface = game.getScreen(textureView)
            if (surface == null) {
                surface = game.bindScreen(textureView)
                surface.setScreen(CarnivalSpineView())
            }
            val screen = surface.screen as? CarnivalSpineView
            if (screen != null) {
                screen.isPaused = isPaused()
                // Before the screen is initialized, loading-state events decide the thumbnail's
                // visibility: it is hidden once loading is Dismissed and the fragment is not
                // paused.
                if (!screen.isInitialized()) {
                    val disposable = screen.loadingState
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose { LogUtils.d("dispose load state:$position") }
                        .doOnNext { state ->
                            thumbView.visibility =
                                if (!isPaused() && state == LoadingState.Dismissed) View.GONE else View.VISIBLE
                        }
                        .subscribe()
                    (textureView.tag as? Disposable)?.dispose()
                    textureView.tag = disposable
                } else {
                    (textureView.tag as? Disposable)?.dispose()
                    thumbView.visibility = View.VISIBLE
                }
            }
            bindCharacter(screen, item)
            updateBubble(position, postView)
            helper.setVisible(R.id.group_nft, item.characterInfo?.isNft == 1)
        }

        override fun bindWithPayloads(helper: ViewHelper, item: CarnivalData, position: Int, payloads: List<Any>?) {
            // With no payloads the base class runs the full bind; otherwise only the named parts
            // are updated and any unknown payload is ignored.
            if (payloads.isNullOrEmpty()) {
                super.bindWithPayloads(helper, item, position, payloads)
            } else {
                for (payload in payloads) {
                    if (payload == "bubble") {
                        val view = helper.getView<View>(R.id.tv_post_content)
                        updateBubble(position, view)
                        // A bubble update touches nothing else, so the loop moves on to the next
                        // payload.
                        continue
                    }
                    if (payload == "pause") {
                        val textureView = helper.getView(R.id.texture_view) as TextureView
                        // The screen is looked up without being created, so a view with no bound
                        // screen only has its thumbnail reset.
                        val screen = game.getScreen(textureView)?.screen as? CarnivalSpineView
                        screen?.isPaused = isPaused()
                        val thumbView = helper.getView(R.id.iv_thumb) as ImageView
                        // While running, the card subscribes to the screen's loading state again,
                        // just as the full bind does, but with the Dismissed state delayed.
                        if (!isPaused() && screen != null) {
                            val disposable = screen.loadingState
                                .flatMap { state ->
                                    // keep the thumbnail a little longer so the character shows up smoothly
                                    if (state == LoadingState.Dismissed) {
                                        Observable.timer(300, TimeUnit.MILLISECONDS).map { state }
                                    } else {
                                        Observable.just(state)
                                    }
                                }
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnDispose { LogUtils.d("dispose load state:$position") }
                                .doOnNext { state ->
                                    thumbView.visibility =
                                        if (!isPaused() && state == LoadingState.Dismissed) View.GONE else View.VISIBLE
                                }
                                .subscribe()
                            (textureView.tag as? Disposable)?.dispose()
                            // Stored in the tag so that the next rebind, detach or onDestroyView
                            // can dispose it.
                            textureView.tag = disposable
                        } else {
                            (textureView.tag as? Disposable)?.dispose()
                            thumbView.visibility = View.VISIBLE
                        }
                        // Clears the character when paused and sets it again when resumed.
                        bindCharacter(screen, item)
                    }
                }
            }
        }
    }

    /**
     * A data class, so two footers with the same state are equal.
     */
    data class FooterData(val state: FooterState)

    class FooterAdapter : ItemViewDelegate<FooterData>() {
        override fun bind(helper: ViewHelper, item: FooterData, position: Int) {
            when (item.state) {
                // Loading shows the spinner text. Error and Finished make it INVISIBLE, which
                // keeps the footer's height; any other state leaves the view unchanged.
                FooterState.Loading -> helper.setVisibility(R.id.tv_loading, View.VISIBLE)
                is FooterState.Error, FooterState.Finished -> helper.setVisibility(R.id.tv_loading, View.INVISIBLE)
                else -> {}
            }
        }

        override fun getItemViewType(item: FooterData): Int {
            return R.layout.item_carnival_footer
        }
    }

    /**
     * Gives each column a staggered left offset, tiles a background image behind the list that
     * moves with scrolling, and draws a header image above the first background and a fading mask
     * over the top edge.
     */
    class CarnivalItemDecoration(
        private val headerDrawable: Drawable?,
        private val backgroundDrawable: Drawable?,
        private val backgroundTop: Int,
        private val backgroundGap: Int,
        private val rowHeight: Int
    ) : RecyclerView.ItemDecoration() {
        private val maskHeight = ResourceUtils.getDimen(R.dimen.cm_px_157)
        private val maskPaint = Paint()
        /**
         * Background tiles are drawn 0.84 times as tall as the list is wide.
         */
        private val backgroundRatio = 0.84f

        init {
            // The mask is a vertical gradient over the top maskHeight pixels, fading from the
            // first color to 0, which is fully transparent in ARGB.
            maskPaint.shader = LinearGradient(0f, 0f, 0f, maskHeight.toFloat(), -460552, 0, Shader.TileMode.CLAMP)
        }

        private val evenRowFirstOffset = ResourceUtils.getDimen(R.dimen.cm_px_104)
        private val evenRowSecondOffset = ResourceUtils.getDimen(R.dimen.cm_px_69)
        private val oddRowFirstOffset = ResourceUtils.getDimen(R.dimen.cm_px_6)
        private val oddRowSecondOffset = -ResourceUtils.getDimen(R.dimen.cm_px_29)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Odd-numbered rows use a different pair of offsets than even-numbered rows. For
            // example, position 6 is row 3, column 0, so it gets oddRowFirstOffset. A view with no
            // adapter position (-1) gives row 0 and column -1, so neither branch sets its offset.
            val position = parent.getChildAdapterPosition(view)
            val row = position / 2
            val column = position % 2
            if (row % 2 == 0) {
                if (column == 0) {
                    outRect.left = evenRowFirstOffset
                } else if (column == 1) {
                    outRect.left = evenRowSecondOffset
                }
            } else if (column == 0) {
                outRect.left = oddRowFirstOffset
            } else {
                outRect.left = oddRowSecondOffset
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val background = backgroundDrawable ?: return
            // A hard cast; the GridLayoutManager set in onViewCreated satisfies it.
            val layoutManager = parent.layoutManager as LinearLayoutManager
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val row = firstPosition / 2
            val firstView = layoutManager.findViewByPosition(firstPosition) ?: return
            // distance the content has been scrolled, estimated from the first visible row
            val scrolled = (parent.paddingTop - firstView.y + row * rowHeight).toInt()
            val height = parent.height
            val width = parent.width
            val backgroundHeight = (width * backgroundRatio).toInt()
            // Tiles start at backgroundTop in content coordinates. Tiles that end above the top
            // edge are skipped, and drawing stops once a tile would start below the list.
            var top = backgroundTop - scrolled
            while (top < height) {
                val bottom = top + backgroundHeight
                if (bottom > 0) {
                    background.setBounds(0, top, width, bottom)
                    background.draw(c)
                }
                // With the gap of 0 passed by the fragment, tiles follow each other with no space
                // between them.
                top += backgroundGap + backgroundHeight
            }
            val header = headerDrawable ?: return
            // Scales the header to the list width while keeping its aspect ratio.
            val headerHeight = (header.intrinsicHeight.toFloat() * parent.width / header.intrinsicWidth).toInt()
            val headerBottom = backgroundTop - scrolled
            // The header sits just above the first background tile and stops being drawn once it
            // has scrolled fully out of view.
            if (scrolled < headerHeight && headerBottom > 0) {
                header.setBounds(0, headerBottom - headerHeight, width, headerBottom)
                header.draw(c)
            }
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Drawn over the children, so items fade out as they scroll under the top edge.
            c.drawRect(0f, 0f, parent.width.toFloat(), maskHeight.toFloat(), maskPaint)
        }
    }
}
