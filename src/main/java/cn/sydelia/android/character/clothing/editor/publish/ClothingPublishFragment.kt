/*
 * Runs the clothing publish screen: it shows the designed directions of the current clothing
 * model, previews one selected direction, lets the user edit the name and submits the design. Data
 * comes in through Rx streams from the publish view model (submit permission, loading events,
 * name, remaining slots) and from the editor's direction list. Each stream is observed on the main
 * thread and bound to the lifecycle. User actions go back out as calls on the view model. The
 * publish view model lives in the activity's store with the editor view model as its parent. The
 * name watcher and selectItem read the fragment's own state in submitAllowed and selectedView.
 */
package cn.sydelia.android.character.clothing.editor.publish

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelLazy
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.design.dialog.InputTextDialog
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import cn.sydelia.android.character.clothing.editor.data.ClothingDirection
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.SubViewModelFactory
import com.evneren.lib.app.component.ui.dialog.DialogConfig
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.core.common.ToastUtils
import app.binding2.ClothingPublishBinding
import dimen.DimenUtils
import feedback.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.provider.ProviderRegistry

class ClothingPublishFragment : LazyFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; uses go through null-safe access, so
     * calls made while no view exists do nothing.
     */
    private var binding: ClothingPublishBinding? = null
    /**
     * The direction button highlighted now, kept so it can be deselected when another button is
     * chosen.
     */
    private var selectedView: View? = null

    // Activity 作用域，以编辑器的 ViewModel 作为父 ViewModel 创建
    private val viewModel: MasterpiecePublishViewModel by ViewModelLazy(
            MasterpiecePublishViewModel::class,
            { requireActivity().viewModelStore },
            {
                SubViewModelFactory(
                        ClothingEditorViewModel::class,
                        { activityViewModels<ClothingEditorViewModel>().value },
                        requireActivity(),
                        requireActivity().intent.extras
                )
            }
    )
    private val publishViewModel: MasterpiecePublishViewModel get() = viewModel
    /**
     * Read through the publish view model each time it is accessed, not cached in this fragment.
     */
    private val clothingEditor: ClothingEditorViewModel get() = publishViewModel.getEditorViewModel()
    private val cache = mutableMapOf<Any, Any>()
    /**
     * Mirrors the latest canSubmit value. It starts true, so the name watcher can enable the
     * button before the stream's first emission.
     */
    private var submitAllowed = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ClothingPublishBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // getRootWindowInsets returns null while the view is not attached; in that case the
            // title bar insets and the top padding are left unchanged.
            ViewCompat.getRootWindowInsets(root)?.apply {
                ViewCompat.dispatchApplyWindowInsets(titleBar, this)
                flTop.setPadding(0, systemWindowInsetTop, 0, 0)
            }

            // 方向切换事件
            ivDirLeftBack.setOnClickListener { onDirLeftBackClick(it) }
            // Right-hand buttons go through handlers that pass reversal = true, so the preview is
            // mirrored; left and front buttons show it unmirrored.
            ivDirRightBack.setOnClickListener { onDirRightBackClick(it) }
            ivDirLeftFront.setOnClickListener { onDirLeftFrontClick(it) }
            ivDirRightFront.setOnClickListener { onDirRightFrontClick(it) }
            ivDirFront.setOnClickListener { onDirFrontClick(it) }

            // 输入事件
            tvName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // An empty name shows the disabled drawable. The last value from the canSubmit
                    // stream is also respected, so a disallowed submit stays disabled.
                    val submitResId = if (s.isNullOrEmpty() || !submitAllowed) {
                        R.drawable.spine_clothing_publish_btn_submit_dis
                    } else {
                        R.drawable.spine_clothing_btn_submit
                    }
                    btnSubmit.setImageResource(submitResId)
                }
            })
            // The dialog's result is passed to setName; tvName itself is written only by showName
            // from the name stream.
            tvName.setOnClickListener { onNameFieldClick() }

            // 上传点击
            btnSubmit.setOnClickListener { onPublishClick(it) }

            // 监听发布状态
            publishViewModel.observeCanSubmit()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnNext { canSubmit -> updateSubmitButton(canSubmit) }
                    .subscribe()

            // Emits ToastEvent values, which onPublishState turns into showing or hiding the
            // loading dialog, a toast, or finishing the activity.
            publishViewModel.getLoadingState()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnNext { loading -> onPublishState(loading) }
                    .subscribe()

            // 监听名字改变
            publishViewModel.getNameSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnNext { showName(it) }
                    .subscribe()

            // 剩余可上传数量
            publishViewModel.getRemainSlots()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnNext { updateRemainingSlots(it) }
                    .subscribe()
        }

        // 监听部件数据
        clothingEditor.streams.directionList()
                .doOnNext { parts ->
                    // 排序
                    sortParts(parts)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { parts -> bindParts(parts) }
                .subscribe()
    }

    /**
     * Always returns true, so the back press is consumed here and handed to the editor's
     * handleBack.
     */
    override fun interceptBackPressed(): Boolean {
        clothingEditor.actionHandler.handleBack()
        return true
    }

    /**
     * Runs on each visibility: it reports the submit screen as shown and asks the view model for a
     * publish request.
     */
    override fun onVisible() {
        super.onVisible()
        ProviderRegistry.requireSpineClothingEditor().onDesignSubmitShown()
        publishViewModel.requestPublish()
    }

    /**
     * Public so the host can empty the map; onDestroyView also calls it.
     */
    fun clearCache() {
        cache.clear()
    }

    /**
     * Request code 1 matches the one passed to handleResult in onPublishClick; publishing resumes
     * only if the account is now logged in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                if (AccountProvider.isLoggedIn()) {
                    publishViewModel.publish()
                }
            }
        }
    }

    /**
     * Dropping binding and selectedView releases references to views from the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        selectedView = null
        clearCache()
    }

    /**
     * If the params are not MarginLayoutParams the margin is untouched, but a layout pass is still
     * requested.
     */
    private fun setTopMargin(view: View, margin: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = margin
        }
        view.requestLayout()
    }

    /**
     * Returns 0 when the view has no margin params.
     */
    private fun getTopMargin(view: View): Int {
        return (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    }

    /**
     * Returns silently when there is no current model or the view's tag is not a
     * ClothingDirection, meaning the button was never bound. An unedited direction is still
     * selected, after a toast.
     */
    private fun selectItem(view: View, reversal: Boolean = false) {
        val model = clothingEditor.currentModel ?: return
        val viewData = view.tag as? ClothingDirection ?: return
        // The path depends only on the direction, so left and right buttons of one side load the
        // same texture; only the reversal flag tells them apart.
        val texture = model.getTexturePath(viewData.direction)
        if (!viewData.edited) {
            // show tips
            ToastUtils.showToast(R.string.toast_part_not_design)
        }
        // old deselect
        selectedView?.isSelected = false

        // select
        view.isSelected = true
        selectedView = view
        binding?.run {
            ImageLoader.with(this@ClothingPublishFragment)
                    .setModel(texture)
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setCrossFade(true)
                    .into(ivClothing)
            if (reversal) {
                // A scaleX of -1 mirrors the preview horizontally around its pivot.
                ivClothing.scaleX = -1f
            } else {
                ivClothing.scaleX = 1f
            }
            // Centres the border over the button. For example, x = 100, width 60 and border width
            // 80 give offx = 100 + (60 − 80) / 2 = 90.
            val offx = view.x + (view.width - ivSelectBorder.width) / 2f
            val offy = view.y + (view.height - ivSelectBorder.height) / 2f
            ivSelectBorder.translationX = offx
            ivSelectBorder.translationY = offy
            ivSelectBorder.visibility = View.VISIBLE
        }
    }

    /**
     * First hides all empty markers, then applies each direction. SIDE fills both front-side
     * buttons and BACK fills both back buttons, so each pair shares one tag object.
     */
    private fun bindParts(parts: List<ClothingDirection>) {
        binding?.run {
            // 绑定数据
            ivLeftBackEmpty.visibility = View.INVISIBLE
            ivLeftFrontEmpty.visibility = View.INVISIBLE
            ivFrontEmpty.visibility = View.INVISIBLE
            ivRightFrontEmpty.visibility = View.INVISIBLE
            ivRightBackEmpty.visibility = View.INVISIBLE
            // If two entries have the same direction, the later one overwrites the tag and marker
            // of the earlier one.
            for (d in parts) {
                when (d.direction) {
                    ClothingDirection.Direction.FRONT -> {
                        ivFrontEmpty.visibility = if (d.edited) View.INVISIBLE else View.VISIBLE
                        ivDirFront.tag = d
                    }
                    ClothingDirection.Direction.SIDE -> {
                        ivLeftFrontEmpty.visibility = if (d.edited) View.INVISIBLE else View.VISIBLE
                        ivRightFrontEmpty.visibility = if (d.edited) View.INVISIBLE else View.VISIBLE
                        ivDirLeftFront.tag = d
                        ivDirRightFront.tag = d
                    }
                    ClothingDirection.Direction.BACK -> {
                        ivLeftBackEmpty.visibility = if (d.edited) View.INVISIBLE else View.VISIBLE
                        ivRightBackEmpty.visibility = if (d.edited) View.INVISIBLE else View.VISIBLE
                        ivDirLeftBack.tag = d
                        ivDirRightBack.tag = d
                    }
                    else -> {
                    }
                }
            }

            // 隐藏空按钮
            val allParts = arrayOf(ivDirFront, ivDirLeftFront, ivDirLeftBack, ivDirRightBack, ivDirRightFront)
            // Buttons that have no tag are GONE, so the margin rules below see them as not
            // visible.
            allParts.forEach {
                it.visibility = if (it.tag == null) View.GONE else View.VISIBLE
            }

            // 调节位置
            // 1. 有正面
            if (ivDirFront.visibility == View.VISIBLE) {
                if (ivDirLeftFront.visibility != View.VISIBLE) {
                    setTopMargin(ivDirLeftBack, getTopMargin(ivDirLeftFront))
                }
            } else {
                if (ivDirLeftFront.visibility == View.VISIBLE) {
                    setTopMargin(ivDirLeftBack, DimenUtils.dp(88))
                    setTopMargin(ivDirLeftFront, DimenUtils.dp(107))
                } else {
                    setTopMargin(ivDirLeftBack, DimenUtils.dp(107))
                }
            }
            // The right-hand buttons copy the left-hand margins, so both columns stay level.
            setTopMargin(ivDirRightFront, getTopMargin(ivDirLeftFront))
            setTopMargin(ivDirRightBack, getTopMargin(ivDirLeftBack))

            // Picks the first edited button in array order (front, left front, left back, right
            // back, right front). Selection waits for the next layout, so x and width are measured
            // when selectItem positions the border.
            allParts.forEach {
                val p = it.tag as? ClothingDirection
                if (p != null && p.edited) {
                    // select default
                    it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                                v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            // The listener removes itself, so the default selection happens only
                            // once per bind.
                            v.removeOnLayoutChangeListener(this)
                            selectItem(v)
                        }
                    })
                    it.requestLayout()
                    // Leaves bindParts entirely, so no more than one button is selected by
                    // default.
                    return
                }
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onLoadingCancel(dialog: DialogInterface) {
        publishViewModel.disposeSubmit()
    }

    private fun sortParts(parts: MutableList<ClothingDirection>) {
        // Sorts in place by the direction's natural order. It runs before observeOn, so it runs on
        // the stream's emitting thread.
        parts.sortWith(Comparator { o1, o2 -> compareValues(o1.direction, o2.direction) })
    }

    private fun ClothingPublishBinding.updateSubmitButton(canSubmit: Boolean) {
        // Stores the value for the name watcher, then sets the enabled or disabled drawable
        // directly.
        submitAllowed = canSubmit
        btnSubmit.setImageResource(
            if (canSubmit) R.drawable.spine_clothing_btn_submit
            else R.drawable.spine_clothing_publish_btn_submit_dis)
    }

    private fun onDirLeftBackClick(view: View) {
        selectItem(view)
    }

    private fun onDirRightBackClick(view: View) {
        selectItem(view, true)
    }

    private fun onDirLeftFrontClick(view: View) {
        selectItem(view)
    }

    private fun onDirRightFrontClick(view: View) {
        selectItem(view, true)
    }

    private fun onDirFrontClick(view: View) {
        selectItem(view)
    }

    private fun ClothingPublishBinding.showName(name: String) {
        tvName.text = name
    }

    private fun updateRemainingSlots(count: Int) {
        // Shows the count through a formatted string resource. A positive count is drawn in
        // translucent white; zero or below is drawn in the alert colour.
        binding?.tvRemainSlots?.text = getString(R.string.remaining_slots, count)
        binding?.tvRemainSlots?.setTextColor(if (count > 0) {
            DisplayUtils.getColorById(R.color.color_white_transparent_30)
        } else {
            DisplayUtils.getColorById(R.color.color_ff406d)
        })
    }

    private fun ClothingPublishBinding.onNameFieldClick() {
        // Repeated fast clicks are ignored. The dialog is prefilled with the current name and the
        // field's hint.
        if (ClickUtils.isFastClick()) return
        InputTextDialog.show(
                childFragmentManager, tvName.text.toString(), 30, 13, tvName.hint.toString()) {
            publishViewModel.setName(it)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPublishClick(view: View) {
        // Reports the click. Without a login, it starts the login flow with request code 1, which
        // continues in onActivityResult; otherwise it publishes at once.
        if (ClickUtils.isFastClick()) return
        ProviderRegistry.requireSpineClothingEditor().onSubmitClick()
        if (!AccountProvider.isLoggedIn()) {
            AccountProvider.handleResult(createContextProxy(), 1, false)
        } else {
            publishViewModel.publish()
        }
    }

    /**
     * Error hides the dialog and shows its message. Dismissed hides the dialog and finishes the
     * activity with RESULT_OK. Empty shows a loading dialog that the back key can cancel but a
     * touch outside cannot.
     */
    private fun onPublishState(event: ToastEvent) {
        when (event) {
            is ToastEvent.Error -> {
                dismissLoadingDialog()
                ToastUtils.showToast(event.message)
            }
            ToastEvent.Dismissed -> {
                dismissLoadingDialog()
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
            ToastEvent.Empty -> {
                showLoadingDialog(DialogConfig(cancelable = true, canceledOnTouchOutside = false, cancelListener = { onLoadingCancel(it) }))
            }
        }
    }

    companion object
}
