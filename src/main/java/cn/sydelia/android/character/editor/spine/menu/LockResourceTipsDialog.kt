/*
 * Shows a small modal tip for a locked resource: a rounded thumbnail, an optional scrollable
 * description, and close and confirm buttons that both just dismiss it. The companion show() packs
 * the thumbnail path and description into the fragment arguments, and the desc and thumb getters
 * read them back, so the content comes from arguments rather than constructor fields.
 * onCreateDialog sizes the window, onCreateView inflates the layout, and onViewCreated fills it
 * from those arguments.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import app.util.ResourceUtils
import cn.sydelia.android.character.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.utils.ImageUrlProvider

class LockResourceTipsDialog : LoadingFragment() {
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Each access reads the arguments again and yields null when there are no arguments or the key
     * is absent; the keys must match those written in show().
     */
    val desc get() = arguments?.getString("extra_desc")
    val thumb get() = arguments?.getString("extra_thumb")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window can be null. Clearing the decor padding and using a transparent background
        // leaves the inflated layout as the only visible card. The width is fixed to the cm_px_600
        // dimension and the height wraps the content.
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setLayout(ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_600), WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.spine_character_dialog_lock_resource_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val ivThumb = view.findViewById<ImageView>(R.id.iv_res_thumb)
        val nvDesc = view.findViewById<NestedScrollView>(R.id.nv_desc)
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
        val vScrollEdge = view.findViewById<View>(R.id.v_scroll_edge)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        // Dismissing while allowing state loss avoids an exception if the click arrives after the
        // host's state has been saved.
        ivClose.setOnClickListener { dismissAllowingStateLoss() }
        // The thumbnail is requested as a square of cm_px_360 pixels per side, rounded by
        // cm_px_16, with a solid placeholder colour shown while loading.
        val thumbSize = ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_360)
        ImageLoader.with(this)
                .setModel(ImageUrlProvider.getScaledUri(ImageUrlProvider.getFullPath(thumb), thumbSize, thumbSize))
                .setDefaults()
                .setTransformation(RoundedCorners(ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_16)))
                .setPlaceholderColor(ResourceUtils.getColor(R.color.color_f8f8f8))
                .into(ivThumb)
        // Trimming first means a blank description is treated like a missing one. For example, "
        // " trims to "", so the scroll container and its edge view are hidden instead of showing
        // an empty box.
        val content = desc?.trim()
        if (content.isNullOrEmpty()) {
            nvDesc.visibility = View.GONE
            vScrollEdge.visibility = View.GONE
        } else {
            tvDesc.text = content
        }
        tvConfirm.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {
        fun show(fm: FragmentManager, thumb: String?, desc: String?) {
            val dialog = LockResourceTipsDialog()
            dialog.arguments = bundleOf(
                    "extra_thumb" to thumb,
                    "extra_desc" to desc
            )
            // The class name is used as the fragment tag.
            dialog.show(fm, dialog::class.java.name)
        }
    }
}
