/*
 * Shows a screen where the user picks one of two share styles for a character passed in the
 * launching Intent, previews it, and then saves it to the gallery or shares it. Button clicks and
 * list taps go into ShareViewModel's input, and the activity reacts to its output streams on the
 * main thread: it swaps the preview fragment, opens the attribute editor, writes the image, or
 * hands a URI to ShareManager. selectedPosition is shared by the style-list binder and the save
 * and share handlers, and it changes only when the view model emits a selected style. The first
 * selectStyle(0) is sent only after every output subscription is in place. Attribute edits return
 * through onActivityResult and are passed on to this activity's own caller.
 */
package com.valtevex.avacut.character.gallery

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import character.CharacterData
import com.valtevex.avacut.character.R
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.widget.titlebar.TitleBar
import com.evneren.lib.app.widget.titlebar.TitleBarAction
import com.evneren.lib.core.common.ToastUtils
import app.permission.ContextProxy
import decoration.SpaceItemDecoration
import imageloader.Pmap
import immersive.ImmersiveHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import listadapter.ItemBinder
import listadapter.VideoListAdapter
import listadapter.ViewHolderHelper
import permission.PermissionRequest
import permission.Permissions
import resource.ResourceHelper
import shareevent.CEventHelper
import shareevent.ShareManager
import shareimage.ShareImageHelper
import sharepage.ShareBriefStyleFragment
import sharepage.ShareFullStyleFragment
import sharepage.ShareViewModel
import sharestyle.ShareStyle
import java.util.concurrent.TimeUnit
import cn.sydelia.android.character.R as CharacterR

class CharacterShareActivity : AppBaseActivity() {
    private val viewModel: ShareViewModel by viewModels()
    /**
     * Stays null if the extra is missing or is not a CharacterData, because of the as? cast below.
     * Every later use either null-guards it or passes it on as it is.
     */
    private var characterData: CharacterData? = null
    /**
     * Index into the adapter's style list: 0 is the full style and 1 is the brief style. The same
     * index also picks the fragment and is passed to ShareImageHelper.
     */
    private var selectedPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersiveHelper.setImmersive(this, true, false)
        setContentView(R.layout.gallery_activity_character_share)
        CEventHelper.getInstance().trackShareOpen()

        characterData =
            intent?.getSerializableExtra(EXTRA_CHARACTER_DATA) as? CharacterData

        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        val rcList = findViewById<RecyclerView>(R.id.rv_share_style)
        val btnSave = findViewById<View>(R.id.btn_save)
        val btnShare = findViewById<View>(R.id.btn_share)

        // Saving needs storage permission; ask for it first when missing
        RxView.clicks(btnSave).throttleFirst(500L, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
            .doOnNext {
                if (Permissions.hasStoragePermission(this)) {
                    viewModel.input().save()
                } else {
                    PermissionRequest.show(this, {
                        ToastUtils.showRes(CharacterR.string.error_permission_denied)
                    }, {
                        // The answer to this system request arrives in onRequestPermissionsResult
                        // under REQUEST_CODE_GET_PERMISSIONS, which retries save() if every
                        // permission is granted.
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            REQUEST_CODE_GET_PERMISSIONS
                        )
                    })
                }
            }.subscribe()

        // throttleFirst lets only the first click through in each 500 ms window. For example, taps
        // at 0, 200 and 600 ms produce shares at 0 and 600 ms. bindToLifecycle ends the
        // subscription together with the activity.
        RxView.clicks(btnShare).throttleFirst(500L, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
            .doOnNext {
                viewModel.input().share()
            }.subscribe()

        // The editor opens only when characterData is not null. The request goes through the view
        // model and comes back on editAttributeEvent below.
        titleBar.addRightAction(
            TitleBarAction("action_text", contextProxy.getContext()).apply {
                setTextSize(ResourceHelper.getDimension(R.dimen.cm_px_28))
                setText(R.string.gallery_edit_attribute)
                getTextView().apply {
                    setTextColor(ResourceHelper.getColor(R.color.color_9e72ca))
                }
                setOnClickListener {
                    characterData?.let {
                        viewModel.input().editAttribute(it)
                    }
                }
            }
        )

        rcList.addItemDecoration(
            SpaceItemDecoration(
                0,
                ResourceHelper.getDimensionPixelSize(R.dimen.cm_px_32)
            )
        )
        // Rows are added after the adapter is attached. Their order (full, then brief) must match
        // the index mapping in the styleSelected handler.
        val adapter = VideoListAdapter.create(rcList.context)
        // A tap does not set selectedPosition directly: it calls selectStyle(p), and the border
        // moves only after styleSelected emits.
        adapter.register(object : ItemBinder<ShareStyle>() {
            override fun getLayoutId(item: ShareStyle): Int {
                return R.layout.gallery_item_share_style
            }

            override fun bindView(helper: ViewHolderHelper, item: ShareStyle, i: Int) {
                val imgThumb = helper.getView<SimpleImageView>(R.id.iv_thumb)
                Pmap.with(this@CharacterShareActivity)
                    .load(item.icon)
                    .scaleType(
                        ImageView.ScaleType.CENTER_CROP
                    )
                    .into(imgThumb)
                helper.setText(R.id.tv_style_name, item.name)
                // Highlight the selected style
                if (selectedPosition == i) {
                    imgThumb.setBorderColor(ResourceHelper.getColor(R.color.color_ffc820))
                } else {
                    imgThumb.setBorderColor(ResourceHelper.getColor(R.color.transparent))
                }
                // The border width is set on every row, so selecting a style changes only the
                // colour (yellow or transparent) and never the size.
                imgThumb.setBorderSize(ResourceHelper.getDimensionPixelSize(R.dimen.cm_px_4))
            }

        }.setOnItemClickListener { v, p ->
            viewModel.input().selectStyle(p)
        })
        rcList.adapter = adapter

        adapter.itemList().add(
            ShareStyle(
                R.drawable.icon_character_share_style_full,
                ResourceHelper.getString(R.string.gallery_character_share_style_name_full)
            )
        )
        adapter.itemList().add(
            ShareStyle(
                R.drawable.icon_character_share_style_brief,
                ResourceHelper.getString(R.string.gallery_character_share_style_name_brief)
            )
        )

        // Uses request code 1005, the same code that open() uses, so onActivityResult handles both
        // with one check.
        viewModel.output().editAttributeEvent().compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                EditSpineCharacterActivity.openForResult(
                    contextProxy,
                    it.character_id,
                    it.name,
                    it.sex,
                    it.avatar,
                    it.json_data,
                    it.title_thumb,
                    it.attribute,
                    1005
                )
            }.subscribe()

        // Swap the preview fragment for the selected style and refresh the selection borders
        viewModel.output().styleSelected().compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                safelyFragmentManager.beginTransaction()
                    .replace(
                        R.id.fl_content, when (it) {
                            // Any index other than 1 falls back to the full style. For example, 0
                            // gives the full fragment, 1 gives the brief one, and 2 gives the full
                            // one.
                            0 -> ShareFullStyleFragment.newInstance(characterData)
                            1 -> ShareBriefStyleFragment.newInstance(characterData)
                            else -> ShareFullStyleFragment.newInstance(characterData)
                        }
                    )
                    .commit()
                selectedPosition = it
                // Rebinds every row with a payload, so the old selection loses its border and the
                // new one gains it in one pass.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, Unit)
            }.subscribe()

        // The emitted view is what gets written to the gallery. The tracked label is the name of
        // the style at selectedPosition, and the as? cast skips tracking when that item is not a
        // ShareStyle.
        viewModel.output().saveEvent().compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext { view ->
                val model = adapter.itemList()
                    .get(selectedPosition) as? ShareStyle
                model?.let {
                    CEventHelper.getInstance().trackSave(it.name)
                }
                val characterFile =
                    ShareImageHelper.saveToGallery(characterData, view, selectedPosition)
                // A null file is treated as a failed save, and the user sees the failure toast.
                if (characterFile == null) {
                    ToastUtils.show(ResourceHelper.getString(R.string.gallery_character_share_save_fail))
                } else {
                    ToastUtils.show(ResourceHelper.getString(R.string.gallery_character_share_save_success))
                }
            }.subscribe()
        // Unlike saving, sharing asks for no storage permission. If createShareUri returns null,
        // nothing is shown to the user.
        viewModel.output().shareEvent().compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext { view ->
                val model = adapter.itemList()
                    .get(selectedPosition) as? ShareStyle
                model?.let {
                    CEventHelper.getInstance().trackShare(it.name)
                }
                val imgUri =
                    ShareImageHelper.createShareUri(characterData, view, selectedPosition)
                if (imgUri != null) {
                    ShareManager.getInstance().shareFile(
                        "image/*",
                        imgUri,
                        ResourceHelper.getString(R.string.gallery_character_share_title),
                        safelyFragmentManager
                    )
                }
            }.subscribe()
        // Selects the full style at start-up, which makes the styleSelected handler load the first
        // preview and highlight row 0.
        viewModel.input().selectStyle(0)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Codes other than REQUEST_CODE_GET_PERMISSIONS are ignored here. A full grant retries the
        // save that triggered the request.
        if (REQUEST_CODE_GET_PERMISSIONS == requestCode) {
            if (Permissions.isAllGranted(grantResults)) {
                viewModel.input().save()
            } else {
                // shouldShowRequestPermissionRationale returns false for both permissions when the
                // user has refused them permanently. In that case the settings guide is opened,
                // because the system dialog would no longer appear.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    Permissions.openSettingsGuide(ContextProxy(this))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Answers only the editor launched with code 1005. A non-empty attribute string overwrites
        // characterData.attribute and is pushed to the view model, and an empty one changes
        // nothing.
        if (resultCode == RESULT_OK && requestCode == 1005) {
            data?.getStringExtra("extra_edit_attribute")?.let {
                if (it.isNotEmpty()) {
                    characterData?.attribute = it
                    characterData?.let {
                        viewModel.input().updateCharacter(it)
                    }
                }
            }
            // The editor's result data is forwarded to this activity's caller whenever the result
            // is RESULT_OK, even if no attribute came back.
            setResult(RESULT_OK, data)
        }
    }

    companion object {
        private const val REQUEST_CODE_GET_PERMISSIONS = 1009
        private const val EXTRA_CHARACTER_DATA = "character_data"

        @JvmStatic
        fun open(context: ContextProxy, characterData: CharacterData) {
            Intent(context.getContext(), CharacterShareActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putSerializable(EXTRA_CHARACTER_DATA, characterData)
                })
                context.startActivityForResult(this, 1005)
            }
        }
    }
}
