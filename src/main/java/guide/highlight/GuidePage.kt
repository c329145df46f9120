/*
 * Base for one step of an on-screen guide: it gathers highlights around anchor views, builds the
 * step's content view and draws a dimmed mask with holes cut at those highlights. show() resolves
 * the weakly held anchor, builds each registered HighlightHolder's Highlight and attaches it,
 * which measures the anchor and adds the highlight to highlights, then hands the page to the
 * GuideOverlay. The overlay then uses createView, drawHighlights and the touch methods, and
 * dismissal runs onDismiss, which detaches every highlight.
 */
package guide.highlight

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.LayoutInflater
import android.view.View
import com.evneren.gugu.app.base.R
import app.guide.GuideOverlay
import app.guide.GuideSettings
import java.lang.ref.WeakReference
import app.util.DisplayUtils

abstract class GuidePage constructor(anchorView: View?) {
    companion object {
        private val statusBarHeight = DisplayUtils.getStatusBarHeight()
        private val MASK_COLOR = Color.argb(190, 0, 0, 0)
    }

    /**
     * Held weakly so a pending page does not keep the anchor alive; show() returns false once it
     * has been collected.
     */
    val pageRef = WeakReference(anchorView)

    val highlights: MutableList<Highlight> = ArrayList()
    private val highlightHolders = ArrayList<HighlightHolder>()

    val fillPaint = Paint()
    val maskPaint = Paint()

    private var onNextListener: ((GuideOverlay, GuidePage) -> Unit)? = null
    private var onShowListener: ((GuideOverlay, GuidePage) -> Unit)? = null
    private var onDismissListener: ((GuidePage) -> Unit)? = null

    var isReady: Boolean = false
    var isFirst: Boolean = true
    var hasNext: Boolean = false
    var hasSkip: Boolean = false
    var isTouchable: Boolean = false
        private set

    init {
        fillPaint.style = Paint.Style.FILL
        fillPaint.flags = Paint.ANTI_ALIAS_FLAG
        fillPaint.color = Color.WHITE
        fillPaint.isAntiAlias = true

        // SRC_OUT keeps the mask off the highlight shapes drawn before it
        maskPaint.style = Paint.Style.FILL
        maskPaint.flags = Paint.ANTI_ALIAS_FLAG
        maskPaint.isAntiAlias = true
        maskPaint.color = MASK_COLOR
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    fun setMaskColor(color: Int): GuidePage {
        maskPaint.color = color
        return this
    }

    fun setOnNextListener(e: ((GuideOverlay, GuidePage) -> Unit)?): GuidePage {
        onNextListener = e
        return this
    }

    fun setOnDismissListener(f: ((GuidePage) -> Unit)?): GuidePage {
        onDismissListener = f
        return this
    }

    abstract fun canShow(): Boolean

    fun show(): Boolean {
        // Stops only when the guide setting is off and canShow() is also false; either one being
        // true lets the page go on.
        if (!GuideSettings.proxy.isGuideEnabled() && !canShow()) {
            return false
        }
        val anchorView = pageRef?.get() ?: return false
        val guide = GuideOverlay.get(anchorView)
        if (guide.isAttached()) {
            return false
        }

        // Runs before the highlights are built, so state set up here is ready for the holders'
        // factories.
        onAnchorReady(anchorView)
        // Each holder's factory runs on its first getHighlight() call; attach() measures the
        // anchor, registers a layout listener and adds the highlight to highlights.
        highlightHolders.forEach {
            it.getHighlight().attach(this)
        }
        return guide.show(this)
    }

    protected open fun onAnchorReady(anchorView: View) {

    }

    protected abstract fun inflateView(inflater: LayoutInflater, guide: GuideOverlay): View

    open fun onShow() {

    }

    protected open fun onNext(v: View, guide: GuideOverlay) {

    }

    protected open fun onSkip(v: View, guide: GuideOverlay) {

    }

    /**
     * detach() clears each highlight's anchor and callbacks, so from then on they add no shape and
     * answer no touches; the entries stay in highlights.
     */
    open fun onDismiss() {
        highlights.forEach { it.detach() }
        onDismissListener?.invoke(this)
    }

    fun addHighlight(highlight: Highlight) {
        // Highlight does not override equals, so this is a same-instance check that keeps one
        // highlight from being drawn and hit-tested twice.
        if (highlights.contains(highlight)) {
            return
        }
        highlights.add(highlight)
    }

    /**
     * Only stores the factory; the Highlight is created and attached later, in show().
     */
    fun createHighlight(highlight: () -> Highlight): HighlightHolder {
        val holder = HighlightHolder(highlight)
        highlightHolders += holder
        return holder
    }

    open fun createView(inflater: LayoutInflater, guide: GuideOverlay): View {
        val view = inflateView(inflater, guide)
        val btnNext = view.findViewById<View>(R.id.btn_next)
        // Both buttons dismiss the overlay before running the subclass hook; a layout without the
        // id gets no handler.
        btnNext?.setOnClickListener { v ->
            guide.dismiss()
            onNext(v, guide)
        }
        val btnSkip = view.findViewById<View>(R.id.btn_skip)
        btnSkip?.setOnClickListener { v ->
            guide.dismiss()
            onSkip(v, guide)
        }
        // Ends layout tracking, so the stored bounds that drawing uses change only when
        // getBounds() remeasures them.
        highlights.forEach { highlight ->
            highlight.unregisterLayout()
        }
        return view
    }

    /**
     * Shapes are built from each highlight's stored window-coordinate bounds; the combined path is
     * returned to the caller after drawing.
     */
    open fun drawHighlights(canvas: Canvas): Path {
        val path = Path()
        highlights.forEach { highlight ->
            highlight.applyShape(path)
        }
        canvas.drawPath(path, fillPaint)
        canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), maskPaint)
        return path
    }

    /**
     * getBounds() shifts up by the status bar height, so adding it back tests in window
     * coordinates; with a 24 px bar, a top of 300 is returned as 276 and tested at 300 again.
     */
    fun containsPoint(x: Int, y: Int): Boolean {
        highlights.forEach { highlight ->
            val bounds = highlight.getBounds()
            bounds.offset(0, statusBarHeight)
            if (bounds.contains(x, y)) {
                return true
            }
        }
        return false
    }

    fun notifyNext(guide: GuideOverlay) {
        onNextListener?.invoke(guide, this)
    }

    fun notifyShow(guide: GuideOverlay) {
        onShowListener?.invoke(guide, this)
    }

    /**
     * Only the first highlight in list order that contains the point is notified, even when later
     * ones overlap it.
     */
    fun dispatchTouch(guide: GuideOverlay, x: Int, y: Int) {
        for (item in highlights) {
            val bounds = item.getBounds()
            bounds.offset(0, statusBarHeight)
            if (bounds.contains(x, y)) {
                item.notifyShape(guide)
                break
            }
        }
    }

    /**
     * Returns the first containing highlight's checkGuide() result, which is false without a
     * listener or anchor, and false when no highlight contains the point.
     */
    fun consumeTouch(guide: GuideOverlay, x: Int, y: Int): Boolean {
        for (item in highlights) {
            val bounds = item.getBounds()
            bounds.offset(0, statusBarHeight)
            if (bounds.contains(x, y)) {
                return item.checkGuide(guide)
            }
        }
        return false
    }
}
