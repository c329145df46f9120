/*
 * Shows a bottom-sheet grid of share targets and sends the ShareData given to newInstance to the
 * tapped one through an ACTION_SEND chooser. The host Activity, or else the parent fragment,
 * becomes the Callbacks if it implements the interface. Every callback call is null-safe, so a
 * host without Callbacks still gets default sharing. A tap goes from the delegate's
 * notifyItemEvent to shareTo, where onClickShare can take over before any intent is built.
 */
package sharedialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.binding.ShareBottomDialogBinding
import app.recyclerview.decor.GridSpacingDecoration
import app.util.ResourceUtils
import com.valtevex.avacut.common.R
import com.valtevex.avacut.common.share.ShareData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import androidx.core.os.bundleOf

class ShareDialogFragment : LoadingFragment() {
    companion object {
        @JvmField
        val platforms = listOf(
                SharePlat.facebook,
                SharePlat.twitter,
                SharePlat.discord,
                SharePlat.instagram,
                SharePlat.more
        )

        /**
         * Stores data under "data", the key shareTo reads back, so the two must stay the same.
         */
        fun newInstance(data: ShareData) = ShareDialogFragment().apply {
            arguments = bundleOf("data" to data)
        }
    }

    /**
     * Every method has an empty default, so a host overrides only what it needs.
     */
    interface Callbacks {
        fun onShow() {}

        fun onDismiss() {}

        fun onClickCancel() {}

        /**
         * 如果返回true就不会继续分享
         *
         * @param plat 分享的平台
         * @param shareData 数据
         */
        fun onClickShare(plat: SharePlat, shareData: ShareData): Boolean = false
    }

    /**
     * Set in onCreateView; until then the ?. in onViewCreated skips all setup.
     */
    private var binding: ShareBottomDialogBinding? = null
    private var callbacks: Callbacks? = null

    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialogTheme
    }

    /**
     * The Activity wins if both it and the parent fragment implement Callbacks; if neither does,
     * callbacks stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callbacks) {
            callbacks = context
        } else {
            val pf = parentFragment
            if (pf is Callbacks) {
                callbacks = pf
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ShareBottomDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Cleared so that no callback reaches a host after detach.
     */
    override fun onDetach() {
        callbacks = null
        super.onDetach()
    }

    /**
     * Runs for every dismissal of the dialog, so hosts get onDismiss after cancel and after a
     * started share as well as after other closings.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callbacks?.onDismiss()
    }

    /**
     * onStart runs on every start, so onShow can fire more than once for one dialog, for example
     * after the app returns from the background.
     */
    override fun onStart() {
        super.onStart()
        callbacks?.onShow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            cancel.setOnClickListener {
                dismissAllowingStateLoss()
                callbacks?.onClickCancel()
            }

            recyclerView.addItemDecoration(
                    GridSpacingDecoration(
                            false,
                            ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_48),
                            0
                    )
            )
            // Every item is a SharePlat from the shared platforms list, so the one delegate
            // registered below covers all rows.
            val adapter = MultiTypeAdapter.create(requireContext())
            adapter.contents.addAll(platforms)
            recyclerView.adapter = adapter
                    .register(object : ItemViewDelegate<SharePlat>() {

                        override fun bind(helper: ViewHelper, item: SharePlat, position: Int) {
                            helper.findViewById<ImageView>(
                                    R.id.iv_share_icon
                            ).setImageResource(item.iconRes)
                            helper.setText(R.id.tv_share_name, item.title)
                        }

                        override fun getItemViewType(item: SharePlat): Int = R.layout.view_share_button

                        // A tap on a row ends up here and starts the share.
                        override fun notifyItemEvent(data: SharePlat, position: Int) {
                            super.notifyItemEvent(data, position)
                            shareTo(data)
                        }

                    })
        }
    }

    /**
     * Without ShareData in arguments nothing happens. Otherwise the intent carries data.uri as
     * EXTRA_STREAM with read permission, and setPackage limits it to the target app; the empty
     * package of SharePlat.more leaves it open to every matching app. The dialog is dismissed only
     * when startActivity returns; if it throws, the error is logged and the dialog stays open.
     */
    private fun shareTo(plat: SharePlat) {
        val data = arguments?.getParcelable<ShareData>("data") ?: return

        if (callbacks?.onClickShare(plat, data) == true) {
            return
        }

        val uri = data.uri
        val intent = Intent(Intent.ACTION_SEND).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = data.type
            putExtra(Intent.EXTRA_STREAM, uri)
        }

        val p = plat.packageName
        if (p.isNotEmpty()) {
            intent.setPackage(p)
        }
        try {
            requireContext().startActivity(Intent.createChooser(intent, data.title))
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
