/*
 * Displays a shared-suit card built from five strings passed in the launching intent, and lets the
 * user save that card to the album. open packs the strings into extras, the lazy fields read them
 * back, and onCreate fills the views and then hands the shared code to the activity-scoped
 * ShareCodeViewModel. Two status streams from that view model drive the loading dialog, the QR
 * image and the result toasts. Saving first checks storage permission; if it is missing, a request
 * is made, and onRequestPermissionsResult replays the save click once it is granted.
 */
package cn.sydelia.android.character.editor.spine.menu.shared_suit

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import app.permission.ContextProxy
import app.provider.ProviderRegistry
import app.util.ResourceUtils
import cn.sydelia.android.character.R
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.CornerType
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.permissions.PermissionDialogs
import com.evneren.lib.app.component.permissions.PermissionPageManager
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.ToastUtils
import dimen.DimenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SharedSuitCardActivity : AppBaseActivity() {
    companion object {
        private const val EXTRA_KEY_CHARACTER_THUMB = "key_character_thumb"
        private const val EXTRA_KEY_CHARACTER_NAME = "key_character_name"
        private const val EXTRA_KEY_AUTHOR_NAME = "key_author_name"
        private const val EXTRA_KEY_AUTHOR_AVATAR = "key_author_avatar"
        private const val EXTRA_KEY_SHARED_CODE = "key_shared_code"
        /**
         * onRequestPermissionsResult matches this code to recognise the storage request made from
         * the save button.
         */
        private const val REQUEST_CODE_GET_PERMISSIONS = 1009

        @JvmStatic
        fun open(
            context: ContextProxy,
            characterThumb: String,
            characterName: String,
            authorName: String,
            authorAvatar: String,
            sharedCode: String,
        ) {
            // The intent is built from the proxy's context but started through the proxy; the five
            // values travel as string extras under the keys above.
            val intent = Intent(context.getContext(), SharedSuitCardActivity::class.java)
            intent.putExtras(Bundle().apply {
                putString(EXTRA_KEY_CHARACTER_THUMB, characterThumb)
                putString(EXTRA_KEY_CHARACTER_NAME, characterName)
                putString(EXTRA_KEY_AUTHOR_NAME, authorName)
                putString(EXTRA_KEY_AUTHOR_AVATAR, authorAvatar)
                putString(EXTRA_KEY_SHARED_CODE, sharedCode)
            })
            context.startActivity(intent)
        }
    }

    /**
     * Each extra is read once, on first access; a missing extra or intent yields an empty string,
     * so the text views below show blank text rather than failing.
     */
    private val characterThumb: String by lazy { intent?.getStringExtra(EXTRA_KEY_CHARACTER_THUMB) ?: "" }
    private val characterName: String by lazy { intent?.getStringExtra(EXTRA_KEY_CHARACTER_NAME) ?: "" }
    private val authorName: String by lazy { intent?.getStringExtra(EXTRA_KEY_AUTHOR_NAME) ?: "" }
    private val authorAvatar: String by lazy { intent?.getStringExtra(EXTRA_KEY_AUTHOR_AVATAR) ?: "" }
    private val sharedCode: String by lazy { intent?.getStringExtra(EXTRA_KEY_SHARED_CODE) ?: "" }
    private val viewModel: ShareCodeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.spine_character_activity_shared_suit_card)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        ProviderRegistry.requireSpineEditor().notifyDataChanged()

        // Clicks pass through throttleFirst with 500 ms and are disposed with the lifecycle.
        RxView.clicks(findViewById<ImageView>(R.id.iv_back))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .doOnNext { finish() }
            .subscribe()

        // Save flow: with storage permission, the card layout is handed to the view model together
        // with the activity; otherwise a permission dialog either shows a denial toast or issues
        // the system request for both storage permissions under REQUEST_CODE_GET_PERMISSIONS.
        RxView.clicks(findViewById<TextView>(R.id.btn_save))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .doOnNext {
                // Reported to the editor on every click that passes the throttle, before the
                // permission check and regardless of its result.
                ProviderRegistry.requireSpineEditor().onSaveToAlbumClick()
                if (PermissionPageManager.hasStoragePermission(this)) {
                    viewModel.callback.bindItem(findViewById<ConstraintLayout>(R.id.cl_shared_card), this)
                } else {
                    PermissionDialogs.showStoragePermissionDialog(this, {
                        ToastUtils.showRes(R.string.error_permission_denied)
                    }, {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ), REQUEST_CODE_GET_PERMISSIONS
                        )
                    })
                }
            }
            .subscribe()

        // The character image comes from the cache path with only its bottom corners rounded; the
        // avatar is requested as a 34 dp square thumbnail, converted to pixels, with a default
        // avatar as placeholder.
        ImageLoader.with(this)
            .setModel(ImageUrlProvider.DEFAULT.getCachePath(characterThumb))
            .setCornerType(CornerType.BOTTOM)
            .setDefaults()
            .into(findViewById<ImageView>(R.id.iv_character))
        ImageLoader.with(this)
            .setModel(ImageUrlProvider.DEFAULT.getThumbnailUri(authorAvatar, DimenUtils.dpToPx(34), DimenUtils.dpToPx(34)))
            .setNoTransition()
            .setPlaceholderResId(R.drawable.img_moren_tx)
            .into(findViewById<ImageView>(R.id.iv_author_avatar))
        findViewById<TextView>(R.id.tv_character_name).text = characterName
        findViewById<TextView>(R.id.tv_author_name).text = authorName
        findViewById<TextView>(R.id.tv_shared_code).text = sharedCode

        // Observed on the main thread because the handler touches views and dialogs; Idle and
        // Loading both show the loading dialog, and Success or Failure dismiss it.
        viewModel.statusProvider.observeSuitClicks()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when (it) {
                    is PageRequestStatus.Idle -> {
                        showLoadingDialog(null, false, false)
                    }
                    is PageRequestStatus.Loading -> {
                        showLoadingDialog(null, false, false)
                    }
                    is PageRequestStatus.Success -> {
                        dismissLoadingDialog()
                        // A Success whose value is not a Bitmap only dismisses the dialog and
                        // leaves the QR image unchanged.
                        if (it.value is Bitmap) {
                            findViewById<SimpleImageView>(R.id.iv_shared_qr_code).setImageBitmap(it.value as Bitmap)
                        }
                    }
                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        ToastUtils.showText(it.error.message)
                    }
                }
            }
            .subscribe()
        // Handles status the same way as above, except that a Success shows the saved-to-album
        // toast.
        viewModel.statusProvider.observeDeleteSuitClicks().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when (it) {
                    is PageRequestStatus.Idle -> {
                        showLoadingDialog(null, false, false)
                    }
                    is PageRequestStatus.Loading -> {
                        showLoadingDialog(null, false, false)
                    }
                    is PageRequestStatus.Success -> {
                        dismissLoadingDialog()
                        ToastUtils.showText(ResourceUtils.getString(R.string.spine_edit_shared_suit_dialog_save_to_album_successfully))
                    }
                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        ToastUtils.showText(it.error.message)
                    }
                }
            }
            .subscribe()

        // Called after both subscriptions are attached, so any statuses this produces reach the
        // handlers above; an empty code is passed on as is.
        viewModel.callback.onSuitSelected(sharedCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_GET_PERMISSIONS -> {
                // On grant, performClick fires the RxView click listener, so the save flow above
                // runs again and now takes the permission branch.
                if (PermissionPageManager.allGranted(grantResults)) {
                    findViewById<TextView>(R.id.btn_save).performClick()
                } else {
                    // After a denial, false from both calls means the user can no longer be asked
                    // from here, so the app opens the permission page instead; any other request
                    // code is ignored.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        PermissionPageManager.jumpPermissionPage(ContextProxy(this))
                    }
                }
            }
        }
    }

}
