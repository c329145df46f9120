/*
 * Ignores any background drawable. The platform TextureView throws on a non-null background in
 * newer Android releases, so a background set from XML or styles is dropped instead.
 */
package com.evneren.lib.gdx.multisurface

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

class TextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : android.view.TextureView(context, attrs, defStyle) {

    override fun setBackground(drawable: Drawable?) {
        //no-op
    }

    override fun setBackgroundDrawable(drawable: Drawable?) {
        //no-op
    }
}
