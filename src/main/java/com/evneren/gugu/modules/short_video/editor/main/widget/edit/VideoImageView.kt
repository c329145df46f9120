/*
 * Draws a bitmap repeated as square tiles along its width, clipping off a trailing spacer of
 * spaceWidth pixels unless the item is selected or last. Changing bitmap or lastItem redraws;
 * dragging only takes effect at the next draw.
 */
package com.evneren.gugu.modules.short_video.editor.main.widget.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.evneren.gugu.modules.short_video.data.VideoConstants

class VideoImageView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  View(context, attrs, defStyleAttr) {

  companion object

  var bitmap: Bitmap? = null
    set(value) {
      field = value
      invalidate()
    }

  var lastItem = false
    set(value) {
      field = value
      invalidate()
    }

  var dragging = false

  fun getRealWidth(): Int {
    // Excludes the spacer by the same rule as the clip, but does not look at dragging.
    return if (isSelected || lastItem) width else width - spaceWidth
  }

  private val spaceWidth: Int = VideoConstants.IMAGE_SPACE_WIDTH
  private val borderColor = Color.parseColor("#FF282D40")
  private val destRect = Rect()
  private val clipRect = Rect()
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = borderColor
  }

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    if(canvas == null) {
      return
    }

    val bitmap = this.bitmap
    if(bitmap == null) {
      return
    }

    // save and restore keep the clip from affecting later drawing on the canvas.
    canvas.save()
    // While dragging the spacer is always clipped, even when selected or last.
    if (dragging) {
      clipRect.set(0, 0, width - spaceWidth, height)
    } else if (!isSelected && !lastItem) {
        clipRect.set(0, 0, width - spaceWidth, height)
    } else {
      clipRect.set(0, 0, width, height)
    }
    canvas.clipRect(clipRect)

    // Tile the bitmap as squares of the view's height across the width
    var drawWidth = width
    val height = height
    var right: Int
    var left: Int
    // Each tile is height pixels wide and starts where the last ended: width 250 and height 100
    // draws tiles at 0, 100 and 200, the last cut at 250 by the clip.
    while (drawWidth > 0) {
      right = width - drawWidth
      left = right + height
      destRect.set(right, 0, left, height)
      canvas.drawBitmap(bitmap, null, destRect, paint)
      drawWidth -= left - right
    }
    canvas.restore()
  }
}
