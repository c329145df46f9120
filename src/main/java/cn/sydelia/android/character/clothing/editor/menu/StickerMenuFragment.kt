/*
 * Shows the clothing editor's sticker panel and runs its upload flow. Three view model streams
 * drive it: categories build the pager tabs, page status switches the stateful layout, and loading
 * events show content, an empty state or an error toast. An upload goes click, login check, photo
 * picker, size check, picture editor; the edited file's path then becomes the selected sticker.
 * Each step returns through onActivityResult, which tells results apart by request code. The
 * binding exists only while the view does, so every later callback reaches views through safe
 * calls.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelLazy
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import cn.sydelia.android.character.clothing.editor.data.StickerCategoryInfo
import cn.sydelia.android.character.clothing.editor.data.StickerInfo
import cn.sydelia.android.character.clothing.editor.picture.PictureOperateActivity
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubViewModelFactory
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.ImageUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.core.filetype.FileType
import dimen.DimenUtils
import app.binding2.StickerSelectMenuFragmentBinding
import app.media.picker.PhotoBridge
import app.provider.ProviderRegistry
import feedback.LoadingState
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import stateful.FailureStateView
import stateful.StatefulLayout2

/**
 * sticker panel
 * */

class StickerMenuFragment : LazyFragment() {

    // Sub view model whose factory takes the activity's ClothingEditorViewModel as parent
    private val viewModel: StickerPanelViewModel by ViewModelLazy(
        StickerPanelViewModel::class,
        { viewModelStore },
        {
            // The parent ClothingEditorViewModel is read from the activity scope when the factory
            // runs, so the panel's sub view model works with the same editor instance as the
            // activity.
            SubViewModelFactory(
                ClothingEditorViewModel::class,
                { activityViewModels<ClothingEditorViewModel>().value },
                this,
                arguments
            )
        }
    )

    /**
     * Non-null only between onCreateView and onDestroyView. Stream callbacks that arrive outside
     * that window do nothing because of the safe calls.
     */
    private var binding: StickerSelectMenuFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StickerSelectMenuFragmentBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.vUpload?.setOnClickListener { onAddClick(it) }

        // Each stream is moved to the main thread before its handler touches views, and each is
        // composed with bindToLifecycle.
        viewModel.categorySubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { bindTabs(it) }
            .subscribe()

        viewModel.statusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { onStateChanged(it) }
            .subscribe()

        viewModel.loadingState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { onUiEvent(it) }
            .subscribe()
    }

    /**
     * The upload click is reported before the login check, so it is recorded for logged-out users
     * too. A logged-out user is sent to log in with REQ_CODE_LOGIN, and the picker opens later
     * from onActivityResult.
     */
    private fun onAddClick(view: View) {
        if (ClickUtils.isFastClick()) return
        ProviderRegistry.requireSpineClothingEditor().onStickersUploadClick()

        if (!AccountProvider.isLoggedIn()) {
            val ctx = createContextProxy()
            AccountProvider.handleResult(ctx, REQ_CODE_LOGIN, false)
            return
        }

        openPicker()
    }

    private fun bindTabs(list: List<StickerCategoryInfo>) {
        // A new adapter is built on every category emission. Behavior 1 is
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page's fragment is resumed.
        val pagerAdapter = object : FragmentStatePagerAdapter(childFragmentManager, 1) {
            override fun getCount(): Int = list.size
            override fun getItem(position: Int): Fragment {
                return StickerListFragment.newInstance(list[position].id)
            }
        }
        binding?.vpContent?.adapter = pagerAdapter
        binding?.tabLayout?.setupWithViewPager(binding?.vpContent)
        // setupWithViewPager creates one tab per adapter page, so tabCount equals list.size and
        // list[i] stays in range.
        for (i in 0 until (binding?.tabLayout?.tabCount ?: 0)) {
            val tab = binding?.tabLayout?.getTabAt(i)
            val tabInfo = list[i]
            tab?.setCustomView(R.layout.item_sticker_tab)
            val icon = tab?.customView?.findViewById<ImageView>(R.id.iv_icon)
            icon?.let {
                val defaultResource = R.drawable.default_img_130_130
                val url = tabInfo.image
                // The thumbnail is requested at 72dp square, and the default image serves as both
                // placeholder and error image.
                ImageLoader.with(icon)
                    .setModel(
                        ImageUrlProvider.DEFAULT.getThumbnailUri(
                            url,
                            DimenUtils.dp(72),
                            DimenUtils.dp(72)
                        )
                    )
                    .setPlaceholderResId(defaultResource)
                    .setErrorResId(defaultResource)
                    .into(it)
            }
        }
    }

    /**
     * Idle shows a fresh StatefulLayout2 and Loading reveals the content. Any other status, such
     * as success, leaves the view as it is.
     */
    private fun onStateChanged(state: PageRequestStatus) {
        when (state) {
            is PageRequestStatus.Idle -> {
                binding?.statefulView?.showStateful(StatefulLayout2())
            }
            is PageRequestStatus.Loading -> {
                binding?.statefulView?.showContent()
            }
            is PageRequestStatus.Failure -> {
                // The failure view's retry action asks the view model to load again.
                val stateful = FailureStateView {
                    retryLoad()
                }
                binding?.statefulView?.showStateful(stateful)
            }
            else -> Unit
        }
    }

    private fun retryLoad() {
        viewModel.triggerLoad()
    }

    private fun onUiEvent(event: LoadingState) {
        // The background is reset for every event, including events that match none of the
        // branches below.
        binding?.statefulView?.setBackgroundResource(R.color.trans)

        // Error and Dismissed both reveal the content, and Error also shows its message as a
        // toast. Empty shows a StatefulLayout2.
        if (event is LoadingState.Error) {
            binding?.statefulView?.showContent()
            ToastUtils.showText(event.message)
        } else if (event == LoadingState.Dismissed) {
            binding?.statefulView?.showContent()
        } else if (event == LoadingState.Empty) {
            binding?.statefulView?.showStateful(StatefulLayout2())
        }
    }

    private fun openPicker() {
        val ctx = createContextProxy()
        // Only JPG and PNG files are offered. The chosen file returns through onActivityResult and
        // PhotoBridge.
        PhotoBridge.createSelector(ctx)
            .setFileTypes(FileType.JPG, FileType.PNG) //设置查询文件
            .setMaxCount(1) // one file: the selector hides the camera and returns the first tap (single mode)
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PhotoBridge gets the first look at every result. If it consumes the result, the picked
        // files go to handlePickResult and no other branch runs.
        if (PhotoBridge.onImageSelectorResult(requestCode, resultCode, data) { res ->
                handlePickResult(res)
            }) {
            return
        } else if (requestCode == REQ_CODE_PIC_EDIT && resultCode == Activity.RESULT_OK) {
            // A null or empty path from the editor is ignored, so no sticker is selected.
            val path = data?.getStringExtra("pic_result_path")
            if (!path.isNullOrEmpty()) {
                viewModel.selectSticker(StickerInfo(image = path))
            }
            return
        } else if (requestCode == REQ_CODE_PIC_EDIT && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the editor reopens the picker so the user can pick another image.
            openPicker()
            return
        } else if (requestCode == REQ_CODE_LOGIN && AccountProvider.isLoggedIn()) {
            openPicker()
        }
    }

    /**
     * Only the first file is used, and an empty list does nothing. The limit is inclusive on each
     * side: 4096x4096 passes, but 4096x5000 is rejected with a toast and never reaches the editor.
     */
    private fun handlePickResult(result: List<File>) {
        val selectedFile = result.firstOrNull()
        if (selectedFile != null) {
            val info = ImageUtils.getImageSize(selectedFile)
            if (info.height > MAX_PIXEL || info.width > MAX_PIXEL) {
                ToastUtils.showRes(R.string.picture_pix_size_limit_tip)
            } else {
                val ctx = createContextProxy()
                PictureOperateActivity.startForResult(
                    ctx,
                    selectedFile.absolutePath,
                    REQ_CODE_PIC_EDIT
                )
            }
        }
    }

    companion object {
        /**
         * Largest width or height, in pixels, allowed for an uploaded picture.
         */
        private const val MAX_PIXEL = 4096
        /**
         * Request codes that onActivityResult uses to tell editor results from login results.
         */
        private const val REQ_CODE_PIC_EDIT = 8009
        private const val REQ_CODE_LOGIN = 8100
    }

}
