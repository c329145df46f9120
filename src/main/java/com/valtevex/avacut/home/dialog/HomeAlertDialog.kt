/*
 * Shows a full-screen, non-cancelable promo dialog whose image is loaded from info.image through
 * Glide into a stateful container. A click on the close view reports onClosedClickListener and a
 * click on the image or its container reports onImageClickListener, each with the same data before
 * the dialog is dismissed. ImageLoadListener switches the container between loading, content and
 * failure states, and its retry reruns the same load. Dismissing cancels the pending Glide
 * request.
 */
package com.valtevex.avacut.home.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import ui.binding.ImageStatefulBinding
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.home.R
import com.valtevex.avacut.home.dialog.api.AlertDialogData
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.evneren.lib.app.utils.ImageUrlProvider
import stateful.FailureStateView
import stateful.StatefulLayout2
import java.lang.ref.WeakReference

class HomeAlertDialog(
    context: Context,
    private val info: AlertDialogData,
    private val onImageClickListener: (AlertDialogData) -> Unit,
    private val onClosedClickListener: (AlertDialogData) -> Unit,
) : Dialog(context, R.style.NoBackgroundDialog) {

    /**
     * Glide target of the latest load, kept so dismiss can clear its request; loadImage replaces
     * it on each retry.
     */
    private var viewTarget: Target<*>? = null

    private val binding = ImageStatefulBinding.inflate(layoutInflater)

    /**
     * Held as a field so the listener's WeakReference to it stays reachable for as long as this
     * dialog is.
     */
    private val reloadImage: () -> Unit = {
        loadImage(ImageUrlProvider.DEFAULT.getOriginalPath(info.image))
    }

    init {
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // imageView is the close control; the other two views count as an image click.
        binding.imageView.setOnClickListener {
            onClosedClickListener.invoke(info)
            dismiss()
        }
        binding.simpleImageView.setOnClickListener {
            onImageClickListener.invoke(info)
            dismiss()
        }
        binding.statefulView.setOnClickListener {
            onImageClickListener.invoke(info)
            dismiss()
        }
        // Back press and outside touches do nothing, so only the three click listeners can close
        // the dialog.
        setCancelable(false)
        loadImage(ImageUrlProvider.DEFAULT.getOriginalPath(info.image))
    }

    private fun loadImage(path: String?) {
        // The loading state shows first; ImageLoadListener later swaps it for content or a failure
        // view.
        binding.statefulView.showStateful(
            StatefulLayout2(
                com.tencent.qcloud.tuikit.tuichat.R.color.transparent,
                StatefulLayout2.Size.MEDIUM
            )
        )
        // The listener holds the view and the retry only weakly, and the load bypasses Glide's
        // memory cache.
        viewTarget = GlideWith.with(context)
            .load(path)
            .skipMemoryCache(true)
            .listener(ImageLoadListener(WeakReference(binding.statefulView), WeakReference(reloadImage)))
            .into(binding.simpleImageView)
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing after dismissal cancels a load still in flight and releases its resource.
        viewTarget?.request?.clear()
        viewTarget = null
    }

    override fun onStart() {
        super.onStart()
        // Logged on every start of the dialog, not once per instance.
        BiTracker.trackEventWithParams("SCREEN_VIEW", "suggest")
    }

    class ImageLoadListener(
        val statefulView: WeakReference<StatefulView>,
        val reloadCallback: WeakReference<() -> Unit>
    ) : RequestListener<Drawable> {

        override fun onResourceReady(
            resource: Drawable,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            statefulView.get()?.showContent()
            // Returning false lets Glide still set the drawable on the target.
            return false
        }

        override fun onLoadFailed(
            glideException: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // The failure view's click reruns reloadImage only while it is still reachable.
            statefulView.get()?.showStateful(FailureStateView { reloadCallback.get()?.invoke() })
            return false
        }
    }
}
