/*
 * Shows up to two dress items as small icons with "new" badges and reports taps on them.
 * bindDresses fills the two slots from the list, and bindDress stores each item in its icon's tag.
 * A tap reads that tag back and passes the item to onDressClick.
 */
package com.valtevex.avacut.square.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import square.binding.AvaDressPartsBinding
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.utils.ImageUrlProvider
import api.square.AvaDressInfo
import app.process.StateChecks

internal class AVADressPartsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = AvaDressPartsBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set by the owner. While it is null, taps do nothing.
     */
    var onDressClick: ((AvaDressInfo) -> Unit)? = null

    init {
        binding.ivDress1.setOnClickListener(this::onDress1Click)
        binding.ivDress2.setOnClickListener(this::onDress2Click)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDress1Click(view: View) {
        dispatchDressClick(view)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDress2Click(view: View) {
        dispatchDressClick(view)
    }

    /**
     * A view whose tag holds no AvaDressInfo, such as one never bound, is ignored.
     */
    private fun dispatchDressClick(view: View) {
        (view.tag as? AvaDressInfo)?.let {
            onDressClick?.invoke(it)
        }
    }

    fun bindDresses(dressItems: List<AvaDressInfo>) {
        // An empty list returns early, so both slots keep their previous state instead of being
        // hidden.
        if (dressItems.isEmpty()) return
        dressItems.firstOrNull().let {
            bindDress(it, binding.ivDress1, binding.ivDress1New)
        }
        // A one-item list passes null here, which hides the second slot.
        dressItems.getOrNull(1).let {
            bindDress(it, binding.ivDress2, binding.ivDress2New)
        }
    }

    private fun bindDress(
        dressInfo: AvaDressInfo?, dressIcon: SimpleImageView, dressNew: View
    ) {
        if (dressInfo == null) {
            dressIcon.isGone = true
            dressNew.isGone = true
            return
        }
        // Requests the image resized to 36 by 36.
        dressIcon.setImageURI(
            ImageUrlProvider.DEFAULT.getResizedUri(
                dressInfo.image, 36, 36
            )
        )

        // The badge shows only when isNew passes StateChecks.isOne, and it is rebound on every
        // call.
        dressNew.isGone = !StateChecks.isOne(dressInfo.isNew)
        dressIcon.isVisible = true
        dressIcon.tag = dressInfo
    }
}
