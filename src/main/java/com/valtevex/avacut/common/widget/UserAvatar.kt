/*
 * A ViewGroup that inflates view_user_avater into itself, then sizes and centers a square frame
 * layout that holds the avatar, frame and identity level images. Sizes come from XML or
 * setAvatarSize, with the avatar and frame sizes tied by AVATAR_FRAME_PERCENT. onMeasure clamps
 * the frame to the available space and derives the avatar size again from it, and onLayout centers
 * the frame in the measured bounds. Image sources, placeholder and failure images, and border
 * settings are passed on to the SimpleImageView.
 */
package com.valtevex.avacut.common.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.valtevex.avacut.common.R
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.utils.ImageUrlProvider

class UserAvatar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        const val AVATAR_FRAME_PERCENT = 0.65217394f
    }

    init {
        // Must stay above the findViewById properties: Kotlin runs initializers in declaration
        // order, so those lookups need the inflated children to exist.
        inflate(context, R.layout.view_user_avater, this)
    }

    private val frameLayout: ViewGroup = findViewById(R.id.frame_layout)

    private val avatarImage: SimpleImageView = findViewById(R.id.sdv_avatar)
    private val frameImage: ImageView = findViewById(R.id.sdv_frame)
    private val identityLevelImage: ImageView = findViewById(R.id.iv_identity_level)

    private var avatarSize = 0
    private var frameSize = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.UserAvatar, defStyleAttr, 0)
        avatarSize = a.getDimensionPixelSize(R.styleable.UserAvatar_avatarSize, 0)
        frameSize = a.getDimensionPixelSize(R.styleable.UserAvatar_frameSize, 0)
        val imgRes = a.getResourceId(R.styleable.UserAvatar_avatarPlaceHolderImg, 0)
        val failImgRes = a.getResourceId(R.styleable.UserAvatar_avatarFailImg, 0)
        val color = a.getColor(R.styleable.UserAvatar_avatarBorderColor, 0)
        val width = a.getDimension(R.styleable.UserAvatar_avatarBorderWidth, 0f)
        a.recycle()
        // frameSize wins when both are set. Example: frameSize 100 gives avatarSize 65 (65.217
        // truncated), while avatarSize 65 alone gives frameSize 99, because truncation drops the
        // fraction.
        if (frameSize > 0) {
            avatarSize = (frameSize * AVATAR_FRAME_PERCENT).toInt()
        } else if (avatarSize > 0) {
            frameSize = (avatarSize / AVATAR_FRAME_PERCENT).toInt()
        }
        // Zero means the attribute was not given, so a resource id, color or width of 0 leaves the
        // image view as it is.
        if (imgRes != 0) setPlaceHolderImage(imgRes)
        if (failImgRes != 0) setFailImage(failImgRes)
        if (color != 0) avatarImage.setBorderColor(color)
        if (width != 0f) avatarImage.setBorderSize(width.toInt())
    }

    fun setAvatarUri(uri: Uri?) {
        avatarImage.setImageURI(uri ?: Uri.EMPTY)
    }

    /**
     * Null or empty URLs become Uri.EMPTY; the view itself is returned so calls can be chained.
     */
    fun setAvatarUrl(url: String?): UserAvatar {
        setAvatarUri(
            if (url.isNullOrEmpty()) Uri.EMPTY else ImageUrlProvider.DEFAULT.getResizedUri(
                url,
                40,
                40
            )
        )
        return this
    }

    /**
     * Holds the value from the latest measure pass, because onMeasure overwrites avatarSize from
     * frameSize.
     */
    fun getAvatarSize() = avatarSize

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val layoutWidth = measuredWidth
        val layoutHeight = measuredHeight
        // Only frameLayout is positioned, and it lays out its own children. Placement uses the
        // measured size rather than l, t, r and b.
        val left = (layoutWidth - frameSize) / 2
        val top = (layoutHeight - frameSize) / 2
        frameLayout.layout(left, top, left + frameSize, top + frameSize)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val expWidth = MeasureSpec.getSize(widthMeasureSpec)
        val expWMode = MeasureSpec.getMode(widthMeasureSpec)
        val expHeight = MeasureSpec.getSize(heightMeasureSpec)
        val expHMode = MeasureSpec.getMode(heightMeasureSpec)
        // frameSize is stored, so clamping lasts. It is replaced only when unset or larger than
        // the space offered, and it does not grow on a later, larger spec unless setAvatarSize
        // resets it. Example with neither mode EXACTLY: an offer of 200 by 150 with frameSize 0
        // gives 200, then 150, and a measured size of 150 by 150.
        if (expWMode == MeasureSpec.EXACTLY && expHMode == MeasureSpec.EXACTLY) {
            if (frameSize <= 0 || frameSize > expWidth) frameSize = expWidth
            if (frameSize <= 0 || frameSize > expHeight) frameSize = expHeight
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
        } else if (expWMode == MeasureSpec.EXACTLY) {
            if (frameSize <= 0 || frameSize > expWidth) frameSize = expWidth
            // Height is not exact here, so a height size of 0 sets no limit and is ignored.
            if (expHeight > 0 && frameSize > expHeight) frameSize = expHeight
            setMeasuredDimension(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(frameSize, MeasureSpec.EXACTLY)
            )
        } else if (expHMode == MeasureSpec.EXACTLY) {
            if (frameSize <= 0 || frameSize > expHeight) frameSize = expHeight
            if (expWidth > 0 && frameSize > expWidth) frameSize = expWidth
            setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(frameSize, MeasureSpec.EXACTLY),
                heightMeasureSpec
            )
        } else {
            if (frameSize <= 0 || expWidth > 0 && frameSize > expWidth) frameSize = expWidth
            if (frameSize <= 0 || expHeight > 0 && frameSize > expHeight) frameSize = expHeight
            setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(frameSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(frameSize, MeasureSpec.EXACTLY)
            )
        }
        // Any avatarSize set from XML or setAvatarSize is replaced here by the value derived from
        // the frame.
        avatarSize = (frameSize * AVATAR_FRAME_PERCENT).toInt()
        frameLayout.measure(
            MeasureSpec.makeMeasureSpec(frameSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(frameSize, MeasureSpec.EXACTLY)
        )
    }

    fun setAvatar(data: Int) {
        avatarImage.setImageURI(data)
    }

    fun setAvatarBorder(color: Int, border: Int) {
        avatarImage.setBorderColor(color)
        avatarImage.setBorderSize(border)
    }

    fun setAvatarBorderColor(color: Int) {
        avatarImage.setBorderColor(color)
    }

    fun setAvatarBorderWidth(border: Int) {
        avatarImage.setBorderSize(border)
    }

    fun setAvatarSize(avatarSize: Int) {
        this.avatarSize = avatarSize
        // A size of zero or less leaves frameSize unchanged. requestLayout makes onMeasure apply
        // the new frame size.
        if (avatarSize > 0) frameSize = (avatarSize / AVATAR_FRAME_PERCENT).toInt()
        requestLayout()
    }

    fun setFailImage(resource: Int) {
        avatarImage.setFailureImage(resource)
    }

    fun setPlaceHolderImage(resource: Int) {
        avatarImage.setPlaceHolderImage(resource)
    }

}
