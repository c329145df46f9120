/*
 * Shows a user's medals as a looping, swipeable pager of display medals with dot indicators, plus
 * a list of event medals, each group with an owned-count caption. Two view model streams fill the
 * pager adapter and the multi-type adapter on the main thread, and a third switches the stateful
 * view between content and failure. The pager adapter repeats its list three times, and
 * adjustCurrentItem silently jumps back to the middle copy once scrolling stops, so swiping seems
 * endless. Tapping a medal in either list opens MedalActivity.
 */
package com.valtevex.avacut.account.medal

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.forEach
import androidx.core.view.forEachIndexed
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.process.StateChecks
import com.valtevex.avacut.account.R
import com.valtevex.avacut.account.data.MyMedalInfo
import com.google.android.material.appbar.AppBarLayout
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.account.binding.MedalListBinding
import app.account.binding.VerifiedMedalItemBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import app.permission.ContextProxy
import stateful.FailureStateView
import stateful.StatefulLayout2
import dimen.DimenUtils
import kotlin.math.abs

class MedalListActivity : AppBaseActivity() {

    companion object {
        /**
         * The user id is put whenever it is non-null, but the name only for a non-null id that
         * differs from the current token. A missing name is what both tap handlers pass on as
         * userName == null, and what makes setGetCount fall back to "You".
         */
        fun start(contextProxy: ContextProxy, name: String?, userId: String?) {
            val intent = Intent(contextProxy.context, MedalListActivity::class.java)
            userId?.let {
                intent.putExtra("extra_user_id", it)
            }
            if (userId != null && userId != AccountProvider.getToken() && name != null) {
                intent.putExtra("extra_name", name)
            }
            contextProxy.startActivity(intent)
        }
    }

    private val viewModel: MedalListViewModel by viewModels()

    /**
     * Read from the intent on every access rather than cached.
     */
    private val userName: String?
        get() = intent.getStringExtra("extra_name")

    class MedalViewHolder(val binding: VerifiedMedalItemBinding)
        : RecyclerView.ViewHolder(binding.root)

    /**
     * Inner so it can use the activity's layoutInflater.
     */
    inner class MedalPagerAdapter(
        val onItemClick: (MyMedalInfo) -> Unit,
    ) : RecyclerView.Adapter<MedalViewHolder>() {

        var items : List<MyMedalInfo> = emptyList()

        private val backgroundResIds = intArrayOf(
            R.drawable.medal1_big_bg,
            R.drawable.medal2_big_bg,
            R.drawable.medal3_big_bg,
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedalViewHolder {
            // One listener per holder reads the medal from the root's tag, which onBindViewHolder
            // replaces on every bind, so a recycled holder always opens its current medal.
            return MedalViewHolder(VerifiedMedalItemBinding.inflate(layoutInflater, parent, false)).apply {
                binding.root.setOnClickListener { view ->
                    onItemClick(view.tag as MyMedalInfo)
                }
            }
        }

        // The list is repeated three times so the pager can wrap around
        override fun getItemCount(): Int {
            // An empty list gives a count of 0, so onBindViewHolder and its modulo are not
            // reached.
            return items.size * 3
        }

        override fun onBindViewHolder(holder: MedalViewHolder, position: Int) {
            // Maps the tripled position back into the list, e.g. 4 medals and position 9 give
            // index 1.
            val realPosition: Int = position % items.size
            val info = items[realPosition]

            val binding = holder.binding
            binding.root.tag = info

            val hasOwn = StateChecks.isOne(info.hasOwn)
            // The background cycles by adapter position, not by medal, so with 4 medals the same
            // medal at positions 1 and 5 gets backgrounds 1 and 2.
            binding.ivBg.setImageResource(backgroundResIds[position % 3])
            binding.ivObtained.visibility = if (hasOwn) View.VISIBLE else View.GONE
            // An owned medal shows its possessPic, otherwise the plain pic.
            val imageUrl = if (hasOwn) {
                info.possessPic
            } else {
                info.pic
            }
            binding.ivMedal.setImageURI(ImageUrlProvider.DEFAULT.getCachePath(imageUrl))
        }
    }

    lateinit var binding: MedalListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MedalListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarHelper.applyStatusBarStyle(this, true, false)

        // verticalOffset runs from 0 to negative values as the bar collapses, so negating it moves
        // llContent down by the collapsed distance, e.g. offset −120 gives translationY 120.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _: AppBarLayout, verticalOffset: Int ->
            binding.llContent.translationY = (-verticalOffset).toFloat()
        })
        val layoutParams = binding.appBarLayout.layoutParams

        var behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
        (behavior as? AppBarLayout.Behavior)?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        binding.appBarLayout.run {
            // The minimum height needs the measured heights of titleBar and llEventMedal, so if
            // layout has not happened yet it waits for the first layout pass and removes the
            // listener so it runs only once; collapsing then stops with both rows still visible.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                binding.collapsingLayout.minimumHeight = binding.titleBar.height + binding.llEventMedal.height
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                        binding.collapsingLayout.minimumHeight = binding.titleBar.height + binding.llEventMedal.height
                    }
                })
            }
        }

        // Event medal
        val multiAdapter = MultiTypeAdapter.create(this)
        // Each event medal row shows its title and the owned or unowned picture, and opens
        // MedalActivity when the delegate's item event fires.
        multiAdapter.register(object : ItemViewDelegate<MyMedalInfo>() {
            override fun bind(helper: ViewHelper, data: MyMedalInfo, position: Int) {
                helper.setText(R.id.tv_name, data.title)
                val simpleImageView = helper.getView(R.id.iv_medal) as SimpleImageView
                if (StateChecks.isOne(data.hasOwn)) {
                    simpleImageView.setImageURI(ImageUrlProvider.DEFAULT.getCachePath(data.possessPic))
                } else {
                    simpleImageView.setImageURI(ImageUrlProvider.DEFAULT.getCachePath(data.pic))
                }
            }

            override fun notifyItemEvent(data: MyMedalInfo, position: Int) {
                super.notifyItemEvent(data, position)
                MedalActivity.launch(getContextProxy(), data, userName == null)
            }

            override fun getItemViewType(item: MyMedalInfo): Int {
                return R.layout.item_event_medal_list
            }

        })
        binding.rvContent.adapter = multiAdapter

        val adapter = MedalPagerAdapter { item ->
            MedalActivity.launch(getContextProxy(), item, userName == null)
        }

        binding.viewpager.adapter = adapter
        // Together with the 200dp side padding below, this keeps neighbouring pages built and
        // visible beside the current one.
        binding.viewpager.offscreenPageLimit = 2
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                // The recentre jump runs when the pager is idle or dragging, but not while
                // settling, so the settle animation is not cut off.
                if (state != ViewPager2.SCROLL_STATE_SETTLING) {
                    adjustCurrentItem(binding.viewpager, adapter.items.size)
                }
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                val realPosition: Int = position % adapter.items.size
                scrollIndicator(realPosition, positionOffset)
            }
        })
        // Child 0 of ViewPager2 is its inner RecyclerView; turning off clipToPadding lets pages
        // draw into the padding, so the side pages peek in.
        val rv = binding.viewpager[0] as RecyclerView
        rv.clipToPadding = false
        val padding = DimenUtils.dpToPx(200)
        rv.setPadding(padding, 0, padding, 0)
        // Position 0 gives scale 1, rotation 0 and no shift; |position| of 1 or more gives scale
        // 0.56, ±4 degrees and a shift of 20% of the width toward the centre. For example,
        // position 0.5 gives scale 0.78, rotation 2 and translationX −0.1 × width.
        binding.viewpager.setPageTransformer { page, position ->
            page.scaleX = (0.56f + 0.44f * (1 - abs(position)).coerceAtLeast(0f))
            page.scaleY = page.scaleX
            val rotationPosition = position.coerceAtLeast(-1f).coerceAtMost(1f)
            page.rotation = rotationPosition * 4
            page.translationX = -0.2f * rotationPosition * page.width
        }

        viewModel.observeOtherMedals()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { medals ->
                multiAdapter.items.setItems(medals)
                multiAdapter.notifyDataSetChanged()
                // The caption counts only medals the user owns.
                val eventCount = medals.count { StateChecks.isOne(it.hasOwn) }
                setGetCount(binding.tvEventModelCount, eventCount)
            }
            .subscribe()

        viewModel.observeDisplayMedals()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { medals ->
                var initCurrentItem = medals.indexOfFirst { StateChecks.isOne(it.hasOwn) }
                if (initCurrentItem < 0) {
                    initCurrentItem = 0
                }
                adapter.items = medals
                adapter.notifyDataSetChanged()
                updateIndicators(medals.size)
                // Adding medals.size selects that medal in the middle copy, e.g. 5 medals with the
                // first owned at 2 select item 7, leaving room to swipe either way.
                binding.viewpager.setCurrentItem(medals.size + initCurrentItem, false)
                val eventCount = medals.count { StateChecks.isOne(it.hasOwn) }
                setGetCount(binding.tvVerifiedMedalCount, eventCount)
                // The dots were just rebuilt, so their initial look is set directly instead of
                // waiting for a scroll callback.
                scrollIndicator(initCurrentItem, 0f)
            }
            .subscribe()
        viewModel.observeStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { status ->
                when (status) {
                    is PageRequestStatus.Loading -> binding.statefulView.showContent()
                    is PageRequestStatus.Failure -> {
                        LogUtils.e(status.error)
                        // The failure view's retry action asks the view model to reload.
                        binding.statefulView.showStateful(FailureStateView {
                            viewModel.reload()
                        })
                    }
                    is PageRequestStatus.Success, is PageRequestStatus.Idle -> binding.statefulView.showStateful(
                        StatefulLayout2()
                    )
                }
            }
            .subscribe()
    }

    /**
     * With 4 pages the adapter has items 0–11: item 2 moves to 6, item 9 moves to 5, and items 4
     * through 8 stay, since the upper test is strict.
     */
    private fun adjustCurrentItem(viewPager: ViewPager2, pageCount: Int) {
        // 当用户把其中一页弄成当前页后，无感知地将其移到中间
        val page = viewPager.currentItem
        val newPage = when {
            page < pageCount -> page + pageCount
            page > pageCount * 2 -> page - pageCount
            else -> page
        }
        if (viewPager.currentItem != newPage) {
            viewPager.setCurrentItem(newPage, false)
        }
    }

    /**
     * Names longer than 15 characters are cut to 14 plus an ellipsis; the name is HTML-encoded
     * before it goes into the HTML string resource, so markup characters show as text.
     */
    private fun setGetCount(view: TextView, count: Int) {
        val name = userName ?: "You"
        val userName = if (name.length > 15) {
            name.substring(0, 14) + "…"
        } else {
            name
        }
        view.text = HtmlCompat.fromHtml(
            getString(R.string.medal_get_count, TextUtils.htmlEncode(userName), count),
            HtmlCompat.FROM_HTML_MODE_LEGACY,
            null,
            null
        )
    }

    /**
     * Existing dot views are reused by index and new ones are made only when the count grows;
     * removing them all first drops any surplus dots.
     */
    private fun updateIndicators(count: Int) {
        val views = ArrayList<View>()
        binding.llIndicator.forEach {
            views.add(it)
        }
        binding.llIndicator.removeAllViews()
        val margin = DimenUtils.dpToPx(5)
        val size = DimenUtils.dpToPx(6)
        repeat(count) { index ->
            val view = views.getOrNull(index) ?: View(this)
            view.setBackgroundResource(R.drawable.bg_medal_indicator_dot)
            val lp = LinearLayout.LayoutParams(size, size)
            lp.setMargins(margin, 0, margin, 0)
            binding.llIndicator.addView(view, lp)
        }
    }

    /**
     * scale is each dot's distance from the fractional position, capped at 1: the current dot is
     * 16dp wide at full alpha, and dots 1 or more away are 6dp at half alpha. For example,
     * position 2 with offset 0.25 makes dot 2 13dp at alpha 0.875 and dot 3 8dp.
     */
    private fun scrollIndicator(position: Int, positionOffset: Float) {
        binding.llIndicator.forEachIndexed { index, view ->
            val scale = abs(index - (position + positionOffset)).coerceAtLeast(0f).coerceAtMost(1f)
            view.alpha = 1 - scale * 0.5f
            view.layoutParams.width = DimenUtils.dpToPx((16 - 10 * scale).toInt())
            view.requestLayout()
        }
    }
}
