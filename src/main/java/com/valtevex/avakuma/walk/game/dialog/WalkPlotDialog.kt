/*
 * Shows a walk's details (scene image, description, time and energy cost, a cropped character
 * image) over a list of reward items and story entries, and lets the user start the walk. The
 * companion show() puts the WalkInfo and a from-guide flag into the arguments and shows the
 * dialog. onViewCreated styles the background, fills the views from WalkInfo with placeholder
 * story entries, subscribes to three view-model streams and then asks the view model for the real
 * story list, which replaces the placeholders. Start clicks pass an energy check before calling
 * the view model; a successful start closes the dialog and runs the caller's callback. On any
 * dismissal the dismiss callback runs first, then a follow-up guide may be shown.
 */
package com.valtevex.avakuma.walk.game.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.game.data.WalkInfo
import com.valtevex.avakuma.walk.game.data.WalkPrizeInfo
import com.valtevex.avakuma.walk.guide.CharacterEditGuide
import com.valtevex.avakuma.walk.guide.CyvoBexDialog
import com.valtevex.avakuma.walk.guide.StartWalkGuide
import com.bumptech.glide.request.target.Target
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.gugu.common.imageloader.glide.transform.CropTransformation
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.dialog.DialogWindowHelper
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.app.utils.getStringById
import com.evneren.lib.app.utils.nullToEmpty
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.ui.binding.DialogStartWalkBinding
import dimen.dp
import com.evneren.lib.app.utils.DisplayUtils
import app.guide.GuideSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import app.walk.api.WalkPlotInfo
import stateful.FailureStateView
import stateful.StatefulLayout2

class WalkPlotDialog : LoadingFragment() {
    private var activity: Activity? = null
    /**
     * Null when the arguments are missing or hold no WalkInfo; initView then returns early and
     * leaves the views unfilled.
     */
    private val walkInfo by lazy { arguments?.getParcelable<WalkInfo>(KEY_WALK_ID) }
    private val isFromGuide: Boolean by lazy { arguments?.getBoolean(KEY_FROM_GUIDE) ?: false }
    private var onStartSuccess: (() -> Unit)? = null

    /**
     * The factory receives the walk's avaId and sceneId passed through nullToEmpty, so it is built
     * even when walkInfo is null.
     */
    private val viewModel by viewModels<StartWalkViewModel> {
        StartWalkViewModel.WalkGameViewModelFactory(
            walkInfo?.avaId.nullToEmpty(), walkInfo?.sceneId.nullToEmpty()
        )
    }
    private var binding: DialogStartWalkBinding? = null
    private var adapter: MultiTypeAdapter? = null

    fun setOnDismissCallback(onDismissListener: () -> Unit) {
        this.onDismissCallback = onDismissListener
    }

    private var onDismissCallback: (() -> Unit)? = null
    /**
     * The callback is kept only in this field, not in the arguments, so a fragment recreated by
     * the system has none.
     */
    fun setOnStartSuccess(l: (() -> Unit)?) {
        this.onStartSuccess = l
    }

    /**
     * Runs on every dismissal but only acts outside the guide flow and while GuideSettings still
     * reports the guide as due. It returns before marking it shown when the parent's state is
     * saved, so the guide stays pending for a later dismissal.
     */
    private fun showAfterWalkGuide() {
        if (!isFromGuide &&
            GuideSettings.isShouldShowGuideByUser(KEY_AFTER_WALK_GUIDE)
        ) {
            if (parentFragmentManager.isStateSaved) {
                return
            }
            GuideSettings.markShownByUser(KEY_AFTER_WALK_GUIDE)
            // The edit guide is anchored to a view looked up in the host activity rather than in
            // this dialog, which is already dismissed by then; the activity comes from the field
            // set in onViewCreated.
            CyvoBexDialog.show(parentFragmentManager, walkInfo?.avatar, null, 8).setOnDismissListener {
                CharacterEditGuide(activity?.findViewById(R.id.iv_plot_atlas)).show()
            }
        }
    }

    /**
     * Each stream is moved to the main thread and bound to the fragment lifecycle, so handlers
     * touch views safely and stop with the fragment; all work happens in doOnNext, leaving
     * subscribe() empty.
     */
    private fun observeViewModel() {
        viewModel.getWalkStatus().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext { onWalkStatusChanged(it) }.subscribe()
        viewModel.getStartStatus().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext { onStartStatusChanged(it) }.subscribe()
        viewModel.getPlotList().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext { onPlotListChanged(it) }.subscribe()
    }

    private fun initView() {
        // In the guide flow, back press and outside taps can't close the dialog, and the close
        // button is hidden below, so the walk has to be started.
        isCancelable = !isFromGuide
        val walkInfo = walkInfo ?: return
        adapter = MultiTypeAdapter.create(requireContext()).also {
            it.register(PrizeItemDelegate()).register(PlotItemDelegate())
        }
        binding?.rvContent?.adapter = adapter
        binding?.tvDesc?.text = walkInfo.introduction
        binding?.tvTimeCost?.text = walkInfo.timeCost
        binding?.tvEnergy?.text = getString(R.string.walk_game_energy_cost, walkInfo.energyCost)
        // The selected state marks a lack of energy for styling, and onStartClick reads it back as
        // the only energy gate.
        binding?.tvEnergy?.isSelected = !walkInfo.hasEnoughEnergy
        binding?.ivClose?.visibility = if (!isFromGuide) View.VISIBLE else View.GONE
        binding?.ivClose?.setOnClickListener {
            onCloseClick(it)
        }
        binding?.ivHeadBg?.setImageURI(
            ImageUrlProvider.getThumbnailUri(
                walkInfo.sceneImg, 690.dp, 434.dp
            )
        )
        binding?.vBgButton?.setOnClickListener { onStartClick(it) }

        // Rewards come first, then one empty WalkPlotInfo per story id as placeholders, capped at
        // 30 items. Example: 25 rewards and 10 story ids give 35 items, so all 25 rewards and 5
        // placeholders are shown.
        val list: ArrayList<Any> = ArrayList()
        val plotList: List<WalkPlotInfo>? = walkInfo.storyIds?.map { WalkPlotInfo() }?.toMutableList()
        walkInfo.rewardObjList?.let { list.addAll(it) }
        plotList?.let { list.addAll(it) }
        val walkList: List<Any> = if (list.size > 30) {
            list.subList(0, 30)
        } else {
            list
        }
        adapter?.itemList?.replaceAll(walkList)
        adapter?.notifyDataSetChanged()
        // The avatar is loaded at its original size and then cropped. The target width is a third
        // of the screen width and the height is that width times 288/216; on a 360 dp screen this
        // gives 120 by 160 dp. A null binding returns from initView here and skips the guide
        // below.
        GlideWith.with(this).load(ImageUrlProvider.DEFAULT.getCachePath(walkInfo.avatar))
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).transform(CropTransformation(
                0.5f,
                0.320f,
                0.0f,
                0.0f,
                0.420f,
                DisplayUtils.dpToPx((DisplayUtils.getScreenWidthDp() / 3).toFloat()),
                DisplayUtils.dpToPx((DisplayUtils.getScreenWidthDp() / 3).toFloat() * 288 / 216)
            )).into(binding?.ivCharacter ?: return)
        if (isFromGuide) {
            // Closing the start guide clicks the start button in code, so the walk starts through
            // onStartClick with its energy check.
            StartWalkGuide(binding?.vGuide).setOnDismissListener {
                binding?.vBgButton?.performClick()
            }.show()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Zero decor padding and a transparent background let the layout reach the window edges
        // without the default dialog frame.
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        DialogWindowHelper.applyImmersiveStyle(dialog)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogStartWalkBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
        showAfterWalkGuide()
    }

    override fun onResume() {
        super.onResume()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "location_details_page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity = requireActivity()
        // The overlay is semi-transparent black with square corners and no visible stroke.
        binding?.bvBg?.setOverlayColor(Color.parseColor("#b2000000"))
        binding?.bvBg?.setCornerRadius(0f)
        binding?.bvBg?.setStrokeColor(Color.TRANSPARENT)
        initView()
        observeViewModel()
        // The load starts only after the three streams are subscribed.
        viewModel.loadPlotList()
    }

    // The failure state offers no retry action.
    private fun onRetry() {

    }

    private fun onCloseClick(view: View) {
        // Allowing state loss lets the close button work even after the host's state has been
        // saved.
        this@WalkPlotDialog.dismissAllowingStateLoss()
    }

    /**
     * With too little energy, a toast is shown and startWalk isn't called.
     */
    private fun onStartClick(view: View) {
        val tvEnergySelected = binding?.tvEnergy?.isSelected ?: false
        if (tvEnergySelected) {
            ToastUtils.showToast(R.string.walk_game_energy_not_enough)
            return
        }
        viewModel.startWalk(isFromGuide)
    }

    /**
     * Idle and loading show a loading layout, and success shows the content. On failure a failure
     * view appears, but its retry handler is empty, so the user can only close the dialog.
     */
    private fun onWalkStatusChanged(status: PageRequestStatus) {
        when (status) {
            is PageRequestStatus.Idle, is PageRequestStatus.Loading -> {
                binding?.statefulView?.showStateful(StatefulLayout2())
            }

            is PageRequestStatus.Success -> {
                binding?.statefulView?.showContent()
            }

            is PageRequestStatus.Failure -> {
                binding?.statefulView?.showStateful(FailureStateView {
                    onRetry()
                })
            }
        }
    }

    /**
     * Idle and loading show the blocking loading dialog. On success it is hidden, this dialog
     * closes, a toast confirms and the callback runs. On failure it is hidden and the error text
     * is shown while this dialog stays open for another try.
     */
    private fun onStartStatusChanged(status: PageRequestStatus) {
        when (status) {
            is PageRequestStatus.Idle, is PageRequestStatus.Loading -> {
                showLoadingDialog()
            }

            is PageRequestStatus.Success -> {
                dismissLoadingDialog()
                this.dismissAllowingStateLoss()
                ToastUtils.showToast(R.string.walk_game_start_walk_success)
                onStartSuccess?.invoke()
            }

            is PageRequestStatus.Failure -> {
                dismissLoadingDialog()
                ToastUtils.showToastText(ThrowableUtils.getErrorDescription((status).error))
            }
        }
    }

    /**
     * Rebuilds the list as rewards followed by the loaded story entries, replacing the
     * placeholders from initView. Unlike initView, no 30-item cap applies here.
     */
    private fun onPlotListChanged(list: List<WalkPlotInfo>) {
        val mergeList = ArrayList<Any>()
        walkInfo?.rewardObjList?.let { mergeList.addAll(it) }
        mergeList.addAll(list)
        adapter?.itemList?.replaceAll(mergeList)
        adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val KEY_WALK_ID = "walk_id"
        private const val KEY_FROM_GUIDE = "from_guide"
        private const val KEY_AFTER_WALK_GUIDE = "after_walk_guide_key"

        /**
         * Returns the shown instance, so the caller can still call setOnDismissCallback; the class
         * name is the fragment tag.
         */
        fun show(
            fm: FragmentManager,
            walkInfo: WalkInfo,
            fromGuide: Boolean = false,
            onStartSuccess: (() -> Unit)? = null
        ): WalkPlotDialog {
            return WalkPlotDialog().apply {
                arguments = bundleOf(
                    KEY_WALK_ID to walkInfo,
                    KEY_FROM_GUIDE to fromGuide,
                )
                setOnStartSuccess(onStartSuccess)
                show(fm, WalkPlotDialog::class.java.name)
            }
        }
    }

    /**
     * Binds a reward item: its icon is loaded from the cache path, and the lock mask and lock icon
     * show only while the reward is not owned.
     */
    class PrizeItemDelegate : ItemViewDelegate<WalkPrizeInfo>() {
        override fun bind(helper: ViewHelper, item: WalkPrizeInfo, position: Int) {
            val imageView = helper.getView<ImageView>(R.id.iv_prize)
            ImageLoader.with(imageView).setModel(ImageUrlProvider.getCachePath(item.icon))
                .into(imageView)
            val vLockMask = helper.getView<View>(R.id.v_lock_mask)
            vLockMask.visibility = if (!item.isOwned) View.VISIBLE else View.GONE
            val ivLock = helper.getView<View>(R.id.iv_lock)
            ivLock.visibility = if (item.isOwned.not()) View.VISIBLE else View.GONE
            val tvPrizeName = helper.getView<TextView>(R.id.tv_prize_name)
            tvPrizeName.text = item.prizeName
        }

        /**
         * The layout id serves as the view type, and both delegates return the same one, so
         * rewards and story entries share one item layout.
         */
        override fun getItemViewType(item: WalkPrizeInfo): Int {
            return R.layout.item_start_walk_prize
        }
    }

    /**
     * Binds a story entry with a fixed icon and name; it looks locked while isGet() is false,
     * which includes the placeholders from initView until the real list arrives.
     */
    class PlotItemDelegate : ItemViewDelegate<WalkPlotInfo>() {
        override fun bind(helper: ViewHelper, item: WalkPlotInfo, position: Int) {
            val imageView = helper.getView<ImageView>(R.id.iv_prize)
            imageView.setImageResource(R.drawable.icon_fragment)
            val vLockMask = helper.getView<View>(R.id.v_lock_mask)
            vLockMask.visibility = if (!item.isGet()) View.VISIBLE else View.GONE
            val ivLock = helper.getView<View>(R.id.iv_lock)
            ivLock.visibility = if (item.isGet().not()) View.VISIBLE else View.GONE
            val tvPrizeName = helper.getView<TextView>(R.id.tv_prize_name)
            tvPrizeName.text = R.string.start_walk_plot_name.getStringById()
        }

        override fun getItemViewType(item: WalkPlotInfo): Int {
            return R.layout.item_start_walk_prize
        }
    }
}
