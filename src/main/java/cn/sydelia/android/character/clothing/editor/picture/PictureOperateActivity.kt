/*
 * Shows a picture from a file path passed in the launching intent, lets the user apply one of four
 * cut modes to it, and returns the path produced by the upload. `startForResult` puts the path
 * into the intent. `onCreate` then inflates the binding, wires the clicks in `initView` and
 * observes four view-model streams in `subscribeViewModel`. Mode clicks call `cutPicture` with a
 * numeric index; the view model replies with a file to display, a loading status and the index to
 * mark as selected. The done button starts `compressAndUpload`, and a successful upload finishes
 * with `RESULT_OK`. The selected mode is kept only in the `isSelected` flags of the mode buttons,
 * and `setOperateItem` keeps at most one of them set.
 */
package cn.sydelia.android.character.clothing.editor.picture

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.PictureOperateBinding
import app.guide.GuideSettings
import app.permission.ContextProxy
import app.provider.ProviderRegistry
import errors.ApiException
import cn.sydelia.android.character.R
import cn.sydelia.android.character.utils.ImageUtils
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import dimen.DimenUtils
import kotlin.math.min

class PictureOperateActivity : AppBaseActivity() {
    companion object {
        private const val AI_CUT_GUIDE_KEY = "ai_cut_guide_key"
        private const val PIC_FILE_PATH = "pic_file_path"
        const val PIC_RESULT_PATH = "pic_result_path"

        /**
         * The caller receives the outcome in its activity-result callback under `requestCode`. A
         * null path means no picture is loaded and the cut and done actions have nothing to work
         * on.
         */
        fun startForResult(contextProxy: ContextProxy, path: String?, requestCode: Int) {
            val intent = Intent(contextProxy.getContext(), PictureOperateActivity::class.java)
            intent.putExtra(PIC_FILE_PATH, path)
            contextProxy.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Read once on first access; it stays null if the extra was not set.
     */
    private val picFilePath: String? by lazy {
        intent?.getStringExtra(PIC_FILE_PATH)
    }

    private val viewModel: AiCutViewModel by viewModels()
    /**
     * Set to null in `onDestroy`, which is why every access below goes through safe calls.
     */
    private var binding: PictureOperateBinding? = null
    private var guideAnim: ObjectAnimator? = null
    /**
     * Holds the dialog shown while a cut is running, so that the later Success or Failure status
     * can dismiss it.
     */
    private var loadingDialog: PagDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PictureOperateBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        initView()
        subscribeViewModel()
    }

    private fun initView() {
        val titleItem = TitleBarTextItem("action_text", this)
        titleItem.setTextRes(R.string.picture_cut_done)
        titleItem.setTextColor(DisplayUtils.getColorById(R.color.white))
        titleItem.setTextSize(DimenUtils.dp2px(24))
        val params = FrameLayout.LayoutParams(DimenUtils.dp2px(120), DimenUtils.dp2px(50))
        params.rightMargin = DimenUtils.dp2px(32)
        params.topMargin = DimenUtils.dp2px(19)
        titleItem.textView.layoutParams = params
        titleItem.textView.setBackgroundResource(R.drawable.bg_corner_50_9137ff_to_6430f8)
        titleItem.textView.gravity = Gravity.CENTER
        // Uploads `picFilePath` as passed in; the outcome arrives through `uploadStatus`, which
        // closes the screen on success.
        titleItem.setOnClickListener {
            ProviderRegistry.spineClothingEditor?.onStickersEditDoneClick()
            viewModel.compressAndUpload(picFilePath)

        }
        binding?.titleBar?.addRightAction(titleItem)

        binding?.ivBack?.setOnClickListener {
            // Repeated taps in quick succession are ignored, so the result is set and `finish` is
            // called once.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        startGuideAnim()

        // Stays hidden until a cut mode is chosen, because `setOperateItem` makes it visible.
        binding?.ivTransBg?.visibility = View.GONE
        binding?.ivPicture?.let { picture ->
            picture.post {
                val path = picFilePath ?: return@post
                val imgSize = ImageUtils.getImageSize(path)
                val params = binding?.ivTransBg?.layoutParams as? ConstraintLayout.LayoutParams


                var scaleWidth = picture.width.toFloat() / imgSize.width
                var scaleHeight = picture.height.toFloat() / imgSize.height
                // An image that fits in both dimensions keeps its own size; otherwise the smaller
                // ratio fits it inside the view. For a 1000x800 view and a 2000x1000 image the
                // ratios are 0.5 and 0.8, so the scale is 0.5 and the image shows at 1000x500.
                var scale = if(picture.width >= imgSize.width && picture.height >= imgSize.height){
                    1f
                }else{
                    min(scaleWidth,scaleHeight)
                }
                // The background view gets the same size as the displayed image so that the two
                // line up.
                params?.width = (imgSize.width * scale).toInt()
                params?.height = (imgSize.height * scale).toInt()
                binding?.ivTransBg?.requestLayout()

                ImageLoader.with(picture).setOverrideSize( (imgSize.width * scale).toInt(), (imgSize.height * scale).toInt()).setModel(path).into(picture)
            }
        }

        // Tapping the guide hides it and calls `clearShown` for the guide key, which the mode
        // buttons also call.
        binding?.ivGuide?.setOnClickListener {
            GuideSettings.clearShown(AI_CUT_GUIDE_KEY)
            binding?.ivGuide?.visibility = View.GONE
        }

        binding?.tvCutGeneral?.setOnClickListener {
            // The index is read before `setOperateItem` flips the flag. Tapping the mode that is
            // already selected sends -1 to clear the cut; otherwise this mode's index 4 is sent.
            val index = if(it.isSelected) -1 else 4
            setOperateItem(it)
            picFilePath?.let {path -> viewModel.cutPicture(index, path) }
        }

        binding?.tvCutAvatar?.setOnClickListener {
            val index = if(it.isSelected) -1 else 3
            setOperateItem(it)
            picFilePath?.let {path -> viewModel.cutPicture(index, path) }
        }

        binding?.tvCutPortrait?.setOnClickListener {
            val index = if(it.isSelected) -1 else 1
            setOperateItem(it)
            picFilePath?.let {path -> viewModel.cutPicture(index, path) }
        }

        binding?.tvCutItem?.setOnClickListener {
            val index = if(it.isSelected) -1 else 2
            setOperateItem(it)
            picFilePath?.let {path -> viewModel.cutPicture(index, path) }
        }

        binding?.tvReset?.setOnClickListener {
            // Reset is only selected while some mode is active, so tapping it with nothing
            // selected does nothing.
            if(!it.isSelected){ return@setOnClickListener }
            ProviderRegistry.spineClothingEditor?.onAiCutoutResetClick()
            it.isSelected = false
            setOperateItem(null)
            picFilePath?.let {path -> viewModel.cutPicture(-1, path) }
        }
    }


    /**
     * Passing a view that is already selected deselects it and reset. Passing any other view makes
     * it the only selected mode and sets reset to match. Passing null matches no button, so every
     * flag ends up false.
     */
    private fun setOperateItem(textView: View?){
        GuideSettings.clearShown(AI_CUT_GUIDE_KEY)
        binding?.ivGuide?.visibility = View.GONE
        binding?.ivTransBg?.visibility = View.VISIBLE
        if(textView?.isSelected == true){
            textView.isSelected = false
            binding?.tvReset?.isSelected = false
        }else{
            binding?.tvCutGeneral?.isSelected = (binding?.tvCutGeneral == textView)
            binding?.tvCutAvatar?.isSelected = (binding?.tvCutAvatar == textView)
            binding?.tvCutPortrait?.isSelected = (binding?.tvCutPortrait == textView)
            binding?.tvCutItem?.isSelected = (binding?.tvCutItem == textView)
            binding?.tvReset?.isSelected = binding?.tvCutGeneral?.isSelected == true ||
                    binding?.tvCutAvatar?.isSelected  == true ||
                    binding?.tvCutPortrait?.isSelected  == true||
                    binding?.tvCutItem?.isSelected  == true
        }
    }

    private fun startGuideAnim() {
        // Without permission from `GuideSettings` the guide is hidden and no animator is created,
        // so `onDestroy` finds `guideAnim` null.
        if (!GuideSettings.isShouldShowGuideByUser(AI_CUT_GUIDE_KEY)) {
            binding?.ivGuide?.visibility = View.GONE
            return
        }
        guideAnim = ObjectAnimator.ofFloat(
            binding?.ivGuide, "translationY",
            0f, DimenUtils.dp2px(-20).toFloat()
        )
        guideAnim?.duration = 1000
        // The guide moves 20dp up and back, reversing every second, until it is cancelled in
        // `onDestroy`.
        guideAnim?.repeatCount = ValueAnimator.INFINITE
        guideAnim?.repeatMode = ValueAnimator.REVERSE
        guideAnim?.start()
    }

    private fun subscribeViewModel() {
        // A file equal to the original path is drawn at the size already given to the background
        // view. Any other file is measured and is only scaled when it exceeds the container.
        viewModel.cutFileSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                var imgWidth = Int.MIN_VALUE
                var imgHeight = Int.MIN_VALUE

                if(it.absolutePath == picFilePath){
                    imgWidth = binding?.ivTransBg?.width ?: Int.MIN_VALUE
                    imgHeight = binding?.ivTransBg?.height ?: Int.MIN_VALUE
                }else{
                    val imgSize = ImageUtils.getImageSize(it.absolutePath)
                    val containerWidth = binding?.ivTransBg?.width ?: 0
                    val containerHeight = binding?.ivTransBg?.height ?: 0

                    // For a 1000x500 container and a 1200x400 image the width overflows; the
                    // ratios are 0.833 and 1.25, so the scale is 0.833 and the image shows at
                    // 1000x333. A smaller image leaves both values at `Int.MIN_VALUE`.
                    if (!(imgSize.width <= containerWidth && imgSize.height <= containerHeight)) {
                        val scaleWidth = containerWidth / imgSize.width.toFloat()
                        val scaleHeight = containerHeight / imgSize.height.toFloat()
                        val scale = min(scaleWidth, scaleHeight)
                        imgWidth = (imgSize.width * scale).toInt()
                        imgHeight = (imgSize.height * scale).toInt()
                    }
                }
                binding?.ivPicture?.let { picture ->
                    ImageLoader.with(picture).setOverrideSize(imgWidth, imgHeight).setModel(it).into(picture)
                }
            }
            .subscribe()
        // The cut status controls a dialog that belongs to this screen. The lambda given to
        // `showDialog` calls `clearSelection` on the view model.
        viewModel.statusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when(it){
                    is PageRequestStatus.Idle -> {}

                    is PageRequestStatus.Loading -> {
                        loadingDialog = PagDialogFragment.showDialog(getSafelyFragmentManager()) {
                            viewModel.clearSelection()
                        }
                    }

                    is PageRequestStatus.Success -> {
                        loadingDialog?.dismissAllowingStateLoss()
                        loadingDialog = null
                    }

                    is PageRequestStatus.Failure -> {
                        loadingDialog?.dismissAllowingStateLoss()
                        loadingDialog = null
                        // Failures on this stream always show a toast, unlike upload failures,
                        // which only show one for `ApiException`.
                        ToastUtils.show(ThrowableUtils.getErrorDescription(it.error))
                    }
                }
            }
            .subscribe()

        // Keeps the buttons in line with the index the view model reports. `setOperateItem`
        // toggles off a view that is already selected, so it is only called for an unselected one.
        // Values other than 4, 3, 2, 1 and -1 are ignored.
        viewModel.indexSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when(it){
                    4 -> {
                        binding?.tvCutGeneral?.let {ittt->
                            if(!ittt.isSelected){
                                setOperateItem(ittt)
                            }
                        }

                    }
                    3 -> {
                        binding?.tvCutAvatar?.let {ittt->
                            if(!ittt.isSelected){
                                setOperateItem(ittt)
                            }
                        }
                    }
                    2 -> {
                        binding?.tvCutItem?.let {ittt->
                            if(!ittt.isSelected){
                                setOperateItem(ittt)
                            }
                        }
                    }
                    1 -> {
                        binding?.tvCutPortrait?.let {ittt->
                            if(!ittt.isSelected){
                                setOperateItem(ittt)
                            }
                        }
                    }
                    -1 -> {
                        setOperateItem(null)
                    }
                }
            }
            .subscribe()

        // The upload uses the base activity's loading dialog rather than `loadingDialog`. On
        // success that dialog is not dismissed here, because the screen finishes.
        viewModel.uploadStatus
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when(it){
                    is PageRequestStatus.Idle -> {}

                    is PageRequestStatus.Loading -> {
                        showLoadingDialog("", false, false)
                    }

                    is PageRequestStatus.Success -> {
                        // The success value is cast to `String` and returned to the caller under
                        // `PIC_RESULT_PATH`.
                        val result = it.value as String
                        val intent = Intent()
                        intent.putExtra(PIC_RESULT_PATH, result)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        // Errors that are not `ApiException` only dismiss the dialog and show no
                        // message.
                        if(it.error is ApiException)
                            ToastUtils.show(ThrowableUtils.getErrorDescription(it.error))
                    }
                }
            }
            .subscribe()
    }

    /**
     * The guide animator repeats forever, so it is cancelled and its listeners removed here to
     * stop it running after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
        guideAnim?.cancel()
        guideAnim?.removeAllUpdateListeners()
        guideAnim?.removeAllListeners()
        guideAnim = null
    }

    override fun onPageEnter() {
        ProviderRegistry.spineClothingEditor?.onStickersEditShown()
    }

    /**
     * The result is set before the base handling, so a back press reports `RESULT_CANCELED` just
     * like the back button does.
     */
    override fun safeOnBackPressed(isFinish: Boolean) {
        setResult(Activity.RESULT_CANCELED)
        super.safeOnBackPressed(isFinish)
    }
}
