/*
 * Dialog fragment that shows a character's title thumbnail and offers three actions: open the
 * spine editor's collocation menu, close, or save the thumbnail to the gallery. show() stores the
 * arguments, which are read lazily into characterData and sourcePage. Saving checks storage
 * permission below API 33 and, when it is missing, asks for it through a dialog and request code
 * 5001. Once saving proceeds, the thumbnail path is decoded as a local file on an IO thread,
 * written as a PNG under a generated name, and the result is reported by toast.
 */
package cn.sydelia.android.character.editor.spine.dialog

import android.Manifest
import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import app.binding2.SpineCaptureDialogBinding
import app.permission.ContextProxy
import app.provider.ProviderRegistry
import naming.NameGenerator

import cn.sydelia.android.character.R
import cn.sydelia.android.character.select.data.CharacterInfo

import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.permissions.PermissionDialogs
import com.evneren.lib.app.component.permissions.PermissionPageManager
import com.evneren.lib.app.utils.saveBitmapToGallery
import com.evneren.lib.core.common.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SpineResourceDetailDialog : LoadingFragment() {
    private var binding: SpineCaptureDialogBinding? = null
    /**
     * This is null when arguments are absent or the value is not a CharacterInfo; each use below
     * goes through a safe call.
     */
    private val characterData by lazy { arguments?.getSerializable("character_data") as? CharacterInfo }
    private val sourcePage by lazy { arguments?.getString("source_page") ?: "" }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A zero padding and a transparent background remove the window's default inset and
        // backdrop, so only the inflated layout is drawn.
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawable(ColorDrawable(0))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return SpineCaptureDialogBinding.inflate(inflater).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.ivCreateCard?.setOnClickListener {
            onConfirmClick(it)
        }
        binding?.ivClose?.setOnClickListener {
            onCloseClick(it)
        }
        binding?.ivSave?.setOnClickListener {
            onSaveClick(it)
        }
        binding?.ivCharacter?.let {
            ImageLoader.with(it).setModel(characterData?.titleThumb).into(it)
        }
    }

    fun onConfirmClick(v: View) {
        // Without character data no menu opens, but the dialog is still dismissed.
        characterData?.let {
            ProviderRegistry.requireSpineEditor().openCollocationMenu(ContextProxy(this), it, sourcePage)
        }
        // The state-loss variant avoids the exception a plain dismiss throws after the host's
        // state is saved.
        dismissAllowingStateLoss()
    }

    fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }

    fun onSaveClick(v: View) {
        val context = requireContext()
        // The prompt appears only when permission is missing on API levels below 33; on 33 and
        // above, saving starts without any permission check.
        if (!PermissionPageManager.hasAllPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The first callback only shows a denial toast; the second issues the request whose
            // result arrives in onRequestPermissionsResult under 5001.
            PermissionDialogs.showStoragePermissionDialog(
                context,
                {
                    ToastUtils.showToast(R.string.error_permission_denied)
                },
                {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 5001)
                }
            )
        } else {
            saveImage()
        }
    }

    private fun saveImage() {
        // A single Unit emission moves saveBitmap onto an IO thread, and bindToLifecycle ties the
        // chain to this fragment's lifecycle.
        Observable.just(Unit)
            .observeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .doOnNext {
                saveBitmap(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 5001: storage permission requested from onSaveClick
        if (5001 == requestCode) {
            // On a grant the save runs. Otherwise, when requestPermission returns false, the app's
            // permission page is opened.
            if (PermissionPageManager.allGranted(grantResults)) {
                saveImage()
            } else if (!PermissionPageManager.requestPermission(
                    ContextProxy(this), Manifest.permission.WRITE_EXTERNAL_STORAGE
                )) {
                PermissionPageManager.jumpPermissionPage(ContextProxy(this))
            }
        }
    }

    private fun saveBitmap(trigger: Unit) {
        // titleThumb is treated as a local file path; if the file cannot be decoded, the bitmap is
        // null and the failure toast shows.
        val bm = BitmapFactory.decodeFile(characterData?.titleThumb)
        if (bm == null) {
            ToastUtils.showToastText("Saved failed!")
            return
        }
        // A null result from the gallery save counts as failure; any other result counts as
        // success.
        bm.saveBitmapToGallery(
            "png",
            NameGenerator.generate() + ".png"
        ).also {
            if (it == null) {
                ToastUtils.showToastText("Saved failed!")
            } else {
                ToastUtils.showToastText("Saved successfully!")
            }
        }
    }

    companion object {
        /**
         * Because the character and source page are packed into arguments, the fragment can
         * rebuild them after recreation.
         */
        fun show(
            fm: FragmentManager,
            character: CharacterInfo,
            sourcePage:String
        ) {
            SpineResourceDetailDialog().apply {
                arguments = bundleOf(
                    "character_data" to character,
                    "source_page" to sourcePage
                )
            }.show(fm, "javaClass")
        }
    }
}
