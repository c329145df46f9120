/*
 * Full-window guide overlay attached to a view's root: a LightView mask and a content layer sit in
 * a focusable container raised to the highest translation Z. One instance is cached per root view
 * through a view tag. show() adds the container and, on the next pre-draw pass, builds the
 * GuidePage's view and sizes the content to the visible area. dismiss() or a back press removes
 * the container and releases GuideFlags. Drawing, touch and navigation calls are forwarded to the
 * current page and return false or do nothing when none is set.
 */
package app.guide

import android.content.Context
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.util.DisplayUtils
import com.evneren.gugu.app.base.R
import com.evneren.lib.app.component.guide.LightView
import guide.highlight.GuidePage

class GuideOverlay private constructor(context: Context, group: ViewGroup) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var root: ViewGroup = group.rootView as ViewGroup
    private val container: FrameLayout = FrameLayout(context)
    private val lightView: LightView = LightView(context, this)
    private val contentLayer: FrameLayout = FrameLayout(context)

    private var page: GuidePage? = null
    private var showing = false

    init {
        // 添加蒙层
        container.addView(lightView, createLayoutParams())
        // 设置真正页面内容的区域不遮挡状态栏
        contentLayer.setPadding(0, ScreenUtils.getStatusBarHeight(root), 0, 0)
        val bottomParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // This initial height is replaced during show()'s pre-draw pass with the visible bottom of
        // the root.
        bottomParams.height = DisplayUtils.getStatusBarHeight()
        container.addView(contentLayer, bottomParams)
        // The maximum translation Z draws the container above its siblings in the root.
        ViewCompat.setTranslationZ(container, Int.MAX_VALUE.toFloat())
        container.isFocusable = true
        container.isFocusableInTouchMode = true
        // Back is consumed whenever the focused container receives it, even with no page. When the
        // page was ready at show time, it is advanced through notifyNext and then dismissed.
        container.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (showing) {
                    hidePage()
                    dismiss()
                }
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // A window that closes with a page still up (its dialog dismissed) frees the GuideFlags
        // slot; the page's callbacks do not run.
        container.viewTreeObserver.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() = Unit
            override fun onWindowDetached() {
                (container.parent as? ViewGroup)?.removeView(container)
                if (page != null) GuideFlags.release()
                page = null
            }
        })
    }

    private fun createLayoutParams(): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

    fun draw(canvas: Canvas) {
        page?.drawHighlights(canvas)
    }

    /**
     * True only when a page is set and it reports hasSkip.
     */
    fun canGoBack(): Boolean {
        return page?.hasSkip == true
    }

    fun canGoForward(): Boolean {
        return page?.hasNext == true
    }

    fun handleTouchDown(x: Int, y: Int): Boolean {
        return page?.containsPoint(x, y) == true
    }

    fun isAttached(): Boolean = container.parent != null

    fun hidePage() {
        page?.notifyNext(this)
    }

    fun resetPage() {
        page?.notifyShow(this)
    }

    fun onSizeChanged(w: Int, h: Int) {
        page?.dispatchTouch(this, w, h)
    }

    fun dispatchTouch(x: Int, y: Int) = page?.consumeTouch(this, x, y) == true

    fun isGuideActive() = page?.isTouchable == true

    fun show(page: GuidePage): Boolean {
        // Fails when the container is already in a window or when GuideFlags.isShowing() is false;
        // in both cases the page is not stored.
        if (isAttached()) return false
        if (!GuideFlags.isShowing()) {
            return false
        }
        this.page = page
        root.addView(container, createLayoutParams())
        container.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // 内容区域的高度取可见区域的底部
                val pageLp = contentLayer.layoutParams
                pageLp.height = ScreenUtils.getVisibleBottom(root)
                // 检查root是否变了
                if (root.rootView !== root) {
                    root.removeView(container)
                    root = root.rootView as ViewGroup
                    root.addView(container, createLayoutParams())
                }
                // 重新初始化内容
                contentLayer.removeAllViews()
                val contentView = page.createView(inflater, this@GuideOverlay)
                this@GuideOverlay.showing = page.isReady
                lightView.visibility = if (page.isFirst) View.VISIBLE else View.GONE
                contentLayer.addView(contentView)
                container.requestLayout()
                lightView.invalidate()
                contentLayer.invalidate()
                container.invalidate()
                container.requestFocus()
                // The listener removes itself and returns false, so this frame is skipped and the
                // page is first drawn after the requested layout.
                container.viewTreeObserver.removeOnPreDrawListener(this)
                page.onShow()
                return false
            }
        })
        // Forces a frame so the pre-draw listener fires.
        container.postInvalidate()
        return true
    }

    fun dismiss() {
        ((container.parent as? ViewGroup)?.removeView(container))
        // page is cleared before onDismiss, so a second dismiss does nothing and GuideFlags is
        // released once per stored page.
        page?.let {
            page = null
            GuideFlags.release()
            it.onDismiss()
        }
    }


    companion object {

        private fun get(context: Context, view: View): GuideOverlay {
            // 给rootView设置tag
            val rootView = view.rootView as ViewGroup
            // Reuses the overlay tagged on the root, so every view in a window shares one overlay
            // and one container.
            val tag = rootView.getTag(R.id.id_tag_guide)
            if (tag != null && tag is GuideOverlay) {
                return tag
            }
            val overlay = GuideOverlay(context, rootView)
            rootView.setTag(R.id.id_tag_guide, overlay)
            return overlay
        }

        operator fun get(view: View): GuideOverlay = get(view.context, view)

    }


}
