/*
 * Shows a character share screen that lets the user pick a share style, swap its background, save,
 * share or edit the profile, with most actions handed to CharacterShareViewModel through
 * actionCallback. onCreate reads a serialized CharacterInfo from the intent and finishes if it is
 * absent. It then wires throttled click streams and subscribes to three view-model streams:
 * sizeList fills the style list, templateList swaps the content fragment and moves the highlight,
 * and stickerList opens the profile screen. selectedPosition, selectedStyleData and
 * currentFragment are written by the templateList handler and read by the click handlers, the
 * adapter and onActivityResult.
 */
package com.valtevex.avacut.character.share

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.valtevex.avacut.character.avahome.AvaHomeBubbles
import com.valtevex.avacut.character.profile.AvaProfileActivity
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.share.ShareData
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.permissions.PermissionDialogs
import com.evneren.lib.app.component.permissions.PermissionPageManager
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.core.filetype.FileType
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.recyclerview.decor.GridSpacingDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import app.media.picker.ColorTheme
import app.media.picker.PhotoBridge
import app.permission.ContextProxy
import sharedialog.ShareDialogFragment
import sharedialog.SharePlat
import style.CharacterShareStyleData
import app.character3.CharacterTrackSupporter
import app.util.ResourceUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

class CharacterShareActivity : AppBaseActivity(), ShareDialogFragment.Callbacks {

    companion object {
        private const val EXTRA_CHARACTER_DATA = "character_data"
        /**
         * Request code for AvaProfileActivity, whose result onActivityResult reads from the
         * "extra_data" extra.
         */
        private const val REQUEST_CODE_PROFILE = 1
        /**
         * Request code for the storage permission request made from the save button and checked in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_GET_PERMISSIONS = 1009

        /**
         * Static entry point callable from Java; it always passes sourcePage explicitly to start.
         */
        @JvmStatic
        fun open(context: ContextProxy, characterData: CharacterInfo, sourcePage: String) {
            start(context, characterData, sourcePage)
        }

        /**
         * Sets characterData to null on the caller's own CharacterInfo object before serializing
         * it, so the caller sees that change afterwards. Launches for result with the fixed
         * request code 1005, and sourcePage defaults to "ava".
         */
        fun start(context: ContextProxy, characterData: CharacterInfo, sourcePage: String = "ava") {
            val intent = Intent(context.context, CharacterShareActivity::class.java)
            val bundle = Bundle()
            characterData.apply {
                this.characterData = null
            }
            bundle.putSerializable(EXTRA_CHARACTER_DATA, characterData)
            bundle.putString("extra_source_page", sourcePage)
            intent.putExtras(bundle)
            context.startActivityForResult(intent, 1005)
        }
    }

    private var characterData: CharacterInfo? = null

    private val viewModel by viewModels<CharacterShareViewModel>()
    /**
     * A missing extra becomes an empty string, which is then sent as ITEM_CATEGORY in every
     * tracking event.
     */
    private val sourcePage: String by lazy { intent.getStringExtra("extra_source_page") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        setContentView(R.layout.gallery_activity_character_share)

        CharacterTrackSupporter.proxy.onCharacterPageEnter()

        // The safe cast turns a missing extra or one of another type into null, which ends the
        // activity below.
        characterData = intent?.let { it.getSerializableExtra(EXTRA_CHARACTER_DATA) as? CharacterInfo }

        if (characterData == null) {
            finish()
            return
        }

        // The elvis is needed because characterData is a mutable property and cannot be
        // smart-cast, even though the null check above already returned.
        viewModel.actionCallback.onTemplateSelected(characterData ?: return)

        val rvShareStyle = findViewById<RecyclerView>(R.id.rv_share_style)
        val btnSave = findViewById<View>(R.id.btn_save)
        val btnShare = findViewById<View>(R.id.btn_share)
        val tvEditProfile = findViewById<View>(R.id.tv_edit_profile)
        val ivBack = findViewById<View>(R.id.iv_back)
        val btnPost = findViewById<View>(R.id.btn_post)
        val tvReplaceBg = findViewById<View>(R.id.tv_replace_bg)
        val tvRecoverBg = findViewById<View>(R.id.tv_recover_bg)

        //替换背景
        RxView.clicks(tvReplaceBg).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
            .doOnNext {
                // Each click is preceded by throttleFirst, which keeps only the first click in any
                // 500 ms window. The picker allows one compressed JPG or PNG, and its result is
                // cropped in onActivityResult.
                PhotoBridge.createSelector(contextProxy).apply {
                    setMaxCount(1)
                    setFileTypes(FileType.JPG, FileType.PNG)
                    setCompress(true)

                }.start()
                //打点:点击自定义背景图片
                BiTracker.trackEventWithParams("CLICK", "character_image", "TYPE" to "upload_background")
            }.subscribe()
        //恢复默认背景
        RxView.clicks(tvRecoverBg).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
            .doOnNext {
                // Passes an empty path with the current position, whereas onActivityResult passes
                // the cropped file's absolute path through the same call.
                viewModel.actionCallback.onShareFailed("", selectedPosition)
                ToastUtils.show(R.string.share_character_recover_bg)

                //打点:点击默认背景图片
                BiTracker.trackEventWithParams("CLICK", "character_image", "TYPE" to "default_background")
            }.subscribe()
        //预览并发布
        RxView.clicks(btnPost).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
            .doOnNext {
                viewModel.actionCallback.onPreviewShown()
            }.subscribe()
        //保存到相册
        RxView.clicks(btnSave).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
            .doOnNext {
                // Before templateList has emitted, selectedStyleData is null and the tracked name
                // is empty.
                val styleName = selectedStyleData?.name ?: ""
                BiTracker.trackEventWithParams(
                    "SAVE",
                    "character_image",
                    "VALUE" to "album",
                    "ITEM_NAME" to styleName,
                    "ITEM_CATEGORY" to sourcePage
                )
                // The permission dialog appears only below API 33 (TIRAMISU) when storage
                // permission is missing. On API 33 or higher the save goes straight to
                // onShareCancel, whatever the permission state.
                if (!PermissionPageManager.hasStoragePermission(this) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // The first lambda shows a denial toast. The second requests both storage
                    // permissions, and the answer arrives in onRequestPermissionsResult.
                    PermissionDialogs.showStoragePermissionDialog(
                        this,
                        { ToastUtils.show(cn.sydelia.android.character.R.string.error_permission_denied) }
                    ) {
                        //申请权限
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            REQUEST_CODE_GET_PERMISSIONS)
                    }
                } else {
                    // This is the same call that follows a successful grant in
                    // onRequestPermissionsResult.
                    viewModel.actionCallback.onShareCancel()
                }
            }.subscribe()
        //分享
        RxView.clicks(btnShare).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
            .doOnNext {
                viewModel.actionCallback.onShareStart()
            }.subscribe()

        //编辑头像信息
        tvEditProfile.setOnClickListener {
            // Uses ClickUtils debouncing instead of an Rx throttle, and ignores clicks when
            // characterData is null.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            val character = characterData ?: return@setOnClickListener
            viewModel.actionCallback.onItemShared(character)
        }
        //返回
        ivBack.setOnClickListener {
            finish()
        }

        //分享风格选择
        rvShareStyle.addItemDecoration(
            GridSpacingDecoration(
                0,
                ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_32))
        )
        // A single delegate renders every style item. A click only forwards the position to
        // onPageChanged, and the highlight moves once templateList emits and selectedPosition
        // changes.
        val adapter = MultiTypeAdapter.create(rvShareStyle.context).also { adapter ->
            adapter.register(object : ItemViewDelegate<CharacterShareStyleData>() {
                override fun bind(holder: ViewHelper, item: CharacterShareStyleData, position: Int) {
                    val ivThumb = holder.getView<SimpleImageView>(R.id.iv_thumb)
                    ivThumb.setImageResource(item.iconRes)
                    holder.setText(R.id.tv_style_name, item.name)
                    // Only the border color depends on selection; every item gets the same border
                    // size.
                    if (selectedPosition == position) {
                        ivThumb.setBorderColor(
                            ResourceUtils.getColor2(R.color.color_ffc820))
                    } else {
                        ivThumb.setBorderColor(
                            ResourceUtils.getColor2(R.color.transparent))
                    }
                    ivThumb.setBorderSize(
                        ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_4))

                }

                override fun getItemViewType(item: CharacterShareStyleData): Int {
                    // The layout id doubles as the view type.
                    return R.layout.gallery_item_share_style
                }
            }.apply {
                setOnItemClickListener { _, position ->
                    viewModel.actionCallback.onPageChanged(position)
                }
            })
        }.also { rvShareStyle.adapter = it }


        // throttleFirst over one second means repeated emissions open the profile screen at most
        // once per second. Its result returns with REQUEST_CODE_PROFILE.
        viewModel.subjectProvider.stickerList.throttleFirst(1, TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                AvaProfileActivity.start(
                    contextProxy, it, REQUEST_CODE_PROFILE, false)
            }.subscribe()

        //风格选择事件
        viewModel.subjectProvider.templateList
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                // Each emission is destructured into the style's index and its style data, whose
                // pageFactory builds the page for the current character.
                val (index, style) = it
                val factory = style.pageFactory
                val characterData = characterData ?: return@doOnNext
                val page = factory(characterData)
                // If the page is not a BaseCharacterShareFragment2, currentFragment becomes null,
                // and onActivityResult then skips cropping because no shareConfig is available.
                val fragment = page as? BaseCharacterShareFragment2
                this.currentFragment = fragment

                //打点:点击切换分享图风格
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "character_image",
                    "TYPE" to "choose",
                    "ITEM_NAME" to style.name,
                    "ITEM_CATEGORY" to sourcePage
                )

                viewModel.selectedIndex = index
                //切换到当前页面
                getSafelyFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, page)
                    .commit()
                // selectedPosition must change before the notify below, so that bind compares each
                // row against the new index.
                selectedPosition = index
                selectedStyleData = style
                // Refreshes the whole range so that both the previously highlighted row and the
                // new one redraw their borders.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, Unit)
            }.subscribe()
        //风格列表刷新
        viewModel.subjectProvider.sizeList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Replaces the whole style list with each emission.
                adapter.items.replace(it)
            }.subscribe()

        // Requests the first style only after all subscriptions exist, so anything the streams
        // emit in response reaches the handlers above.
        viewModel.actionCallback.onPageChanged(0)
    }

    /**
     * Property initializers run during construction, so these fields hold their defaults before
     * onCreate even though they are declared after it.
     */
    private var selectedPosition = 0
    private var currentFragment: BaseCharacterShareFragment2? = null
    private var selectedStyleData: CharacterShareStyleData? = null

    override fun onClickCancel() {
        super<ShareDialogFragment.Callbacks>.onClickCancel()
    }

    /**
     * Tracks a share only when the platform has a non-empty title. Locale.ROOT keeps the
     * lowercased method name independent of the device locale. The return value comes from the
     * interface default.
     */
    override fun onClickShare(plat: SharePlat, shareData: ShareData): Boolean {
        if (plat.title.isNotEmpty()) {
            val method = plat.title.lowercase(Locale.ROOT)
            val styleName = selectedStyleData?.name ?: ""
            BiTracker.trackEventWithParams("SHARE",
                "character_image",
                "METHOD" to method,
                "ITEM_NAME" to styleName,
                "ITEM_CATEGORY" to sourcePage)
        }
        return super<ShareDialogFragment.Callbacks>.onClickShare(plat, shareData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the image-selector result is handled here, the method returns early. The first
        // picked file is cropped as a circle at the current fragment's shareConfig aspect ratio,
        // for example width 3 and height 4 give a fixed 3:4 crop.
        if (PhotoBridge.onImageSelectorResult(requestCode, resultCode, data) { files ->
                files.firstOrNull()?.also { file ->
                    val style = currentFragment?.shareConfig ?: return@also
                    PhotoBridge.createCropper(contextProxy).setOutput(file).apply {
                        setCircleCrop(true)
                        setFreeCrop(false)
                        setAspectRatio(style.width, style.height)

                        setTargetActivity(ColorTheme.defaults.defaultClass)
                    }.start()
                }
            }) {
            return
        }
        // The cropped file's absolute path goes to onShareFailed with the current style position,
        // and a null file is ignored.
        PhotoBridge.onSingleFileResult(requestCode, resultCode, data) { file ->
            file?.absolutePath?.also {
                viewModel.actionCallback.onShareFailed(it, selectedPosition)
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful profile result carrying CharacterInfo data reaches update;
            // anything else returns silently.
            if (requestCode == REQUEST_CODE_PROFILE && data != null) {
                val extra = data.getSerializableExtra("extra_data")
                update(extra as? CharacterInfo ?: return)
            }
        }
    }

    /**
     * Copies only attribute and name onto the existing characterData object, leaving the rest of
     * the held object unchanged, then hands it to onItemSaved.
     */
    private fun update(data: CharacterInfo?) {
        data ?: return
        characterData?.apply {
            attribute = data.attribute
            name = data.name
        }

        characterData?.also {
            viewModel.actionCallback.onItemSaved(it)
        }
    }

    override fun onShow() {
        super<ShareDialogFragment.Callbacks>.onShow()
    }

    override fun onDismiss() {
        super<ShareDialogFragment.Callbacks>.onDismiss()
    }

    /**
     * Each page entry logs a screen view with the source page and dismisses the clothing DIY
     * bubble.
     */
    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "character_image",
            "ITEM_CATEGORY" to sourcePage
        )
        AvaHomeBubbles.dismissClothingDiyBubble()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If every permission is granted, the save continues through onShareCancel. If denied, the
        // settings page opens only when the system will show no rationale for either permission,
        // as after the user chose not to be asked again; otherwise nothing further happens.
        if (REQUEST_CODE_GET_PERMISSIONS == requestCode) {
            if (PermissionPageManager.allGranted(grantResults)) {
                viewModel.actionCallback.onShareCancel()
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    //跳转权限设置页
                    PermissionPageManager.jumpPermissionPage(ContextProxy(this))
                }
            }
        }
    }

}
