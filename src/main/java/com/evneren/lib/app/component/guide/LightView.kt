/*
 * Full-screen touch layer for a guide overlay, which it draws through GuideOverlay.draw.
 * onTouchEvent records the touch point and a press state. The click and long-click listeners that
 * the view registers on itself then use both to reset the page, to resize at that point, or to
 * dispatch the touch.
 */
package com.evneren.lib.app.component.guide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import app.guide.GuideOverlay

/**
 * 遮罩视图
 */
@SuppressLint("ViewConstructor")
class LightView(context: Context, private val guide: GuideOverlay) : View(context), View.OnClickListener, View.OnLongClickListener {

    /**
     * Read by onClick and onLongClick when they fire later.
     */
    var touchX = 0f
    var touchY = 0f

    private var pressState = -1 //-1:没有状态, 1:底下的页面, 2:拖动区域

    init {
        isClickable = true
        setOnClickListener(this)
        setOnLongClickListener(this)
        setLayerType(LAYER_TYPE_SOFTWARE, null) //设置软层
    }

    override fun onClick(v: View) {
        when (pressState) {
            1 -> guide.resetPage()
            2 -> guide.onSizeChanged(touchX.toInt(), touchY.toInt())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        guide.draw(canvas)
    }

    override fun onLongClick(v: View): Boolean {
        return if (pressState == 2) {
            guide.dispatchTouch(touchX.toInt(), touchY.toInt())
        } else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (guide.isGuideActive()) {
            return false
        }
        touchX = event.x
        touchY = event.y
        val resetDrag = guide.handleTouchDown(event.x.toInt(), event.y.toInt()) //处理拖动
        val completeGuide = guide.canGoForward() //完成引导
        val return2LastGuide = guide.canGoBack() //返回上一步
        if (resetDrag) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                pressState = 2
            }
            if (completeGuide) {
                // With pressState 2, this calls guide.onSizeChanged at the recorded point at once,
                // without waiting for a click.
                onClick(this)
            } else {
                // Lets View's own handling detect a click or long press, which later reaches
                // onClick or onLongClick with pressState 2.
                return super.onTouchEvent(event)
            }
        } else {
            if (event.action == MotionEvent.ACTION_DOWN) {
                pressState = 1
            } else if (pressState == 2) {
                pressState = -1
            }
            if (return2LastGuide) {
                // After a down event pressState is 1 here, so onClick calls guide.resetPage. If
                // pressState was reset to -1, onClick does nothing.
                onClick(this)
            } else if (pressState != -1 && super.onTouchEvent(event)) {
                return true
            }
        }
        return false
    }
}
