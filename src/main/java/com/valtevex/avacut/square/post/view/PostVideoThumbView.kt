/*
 * Shows a video post's cover and opens the video preview when it is tapped. The cover spans the
 * full constraint width when squareCover is set, and 60% otherwise. setData picks a portrait or
 * landscape aspect ratio from the video's size and requests a cover resized to match.
 */
package com.valtevex.avacut.square.post.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.navigation.Navigator
import app.permission.ContextProxy
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostInfo
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.utils.ImageUrlProvider

class PostVideoThumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, squareCover: Boolean = false) : ConstraintLayout(context, attrs),
    PostDataView {

    val imageView: SimpleImageView
    var postInfo: PostInfo? = null

    init {
        inflate(context, R.layout.square_view_post_video, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageView = findViewById(R.id.siv_video_cover)
        (imageView.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth = if (squareCover) 1f else 0.6f
        // Does nothing until setData has supplied a post that has video info.
        imageView.setOnClickListener {
            postInfo?.apply {
                videoInfo?.apply {
                    Navigator.get().openVideoPostPreview(
                        ContextProxy(context),
                        this
                    )
                }
            }
        }
    }

    override fun setData(data: PostInfo) {
        postInfo = data
        val videoInfo = data.videoInfo
        val width = videoInfo?.width ?: 0
        val height = videoInfo?.height ?: 0
        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        // Portrait only when height exceeds width. Equal or missing sizes (both 0) use the
        // landscape ratio.
        if (height > width) {
            params.dimensionRatio = "626:834"
        } else {
            params.dimensionRatio = "626:470"
        }
        imageView.layoutParams = params
        // The requested size is roughly half of the chosen ratio's numbers: 313 is half of 626,
        // and 417 or 235 is about half of 834 or 470.
        imageView.setImageURI(ImageUrlProvider.DEFAULT.getResizedUri(videoInfo?.coverUrl, 313, if (height > width) 417 else 235))
    }

}
