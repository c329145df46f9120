/*
 * Reveals text as a growing prefix with highlighted keywords, one segment at a time. setPrintText
 * splits the input into segments and calls startPrintAnim. That method pops the next segment,
 * locates the special words in it and runs a 500 ms animator whose evaluator rebuilds the shown
 * text on every frame. When the animation ends, delayDismiss waits three seconds and then prints
 * the next segment or calls onTextShowFinish. The timer and the animator are shared state that is
 * torn down by cancelDelay and onDetachedFromWindow.
 */
package com.valtevex.avakuma.walk.guide.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Property
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.evneren.lib.app.component.rx.RxHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import cyvobex.TextRange
import java.util.concurrent.TimeUnit

class PrinterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val ssb by lazy {
        SpannableStringBuilder()
    }
    /**
     * The evaluator builds each frame's text, so get only supplies an empty start value and set
     * pushes each frame into the view.
     */
    private val TEXT_PROPERTY by lazy {
        object : Property<TextView, SpannableStringBuilder>(SpannableStringBuilder::class.java, "text") {
            override fun get(text: TextView) = SpannableStringBuilder()

            override fun set(textView: TextView, value: SpannableStringBuilder) {
                textView.text = value
            }
        }
    }
    private var printAnim: ValueAnimator? = null
    private var textContent: String? = null
    private var indexList: List<TextRange>? = null
    private var specialList: List<String>? = null
    var onTextShowFinish: (() -> Unit)? = null

    private var textList: MutableList<String>? = null
    private var dispose: Disposable? = null

    companion object {
        private const val DISMISS_DELAY_DURATION = 3000L
    }

    private fun cancelDelay() {
        if (dispose?.isDisposed == false) {
            dispose?.dispose()
        }
    }

    /**
     * Cancelling first keeps at most one timer pending. Each segment stays fully shown for 3000 ms
     * before the next one starts or, after the last, onTextShowFinish runs on the main thread.
     */
    private fun delayDismiss() {
        cancelDelay()
        dispose = Observable.timer(DISMISS_DELAY_DURATION, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxHelper.bindView(this))
            .doOnNext {
                if (textList.isNullOrEmpty()) {
                    onTextShowFinish?.invoke()
                } else {
                    startPrintAnim()
                }
            }
            .subscribe()
    }

    /**
     * Only the first occurrence of each word is recorded, and a missing word gives no range.
     * Sorting by inPoint is what lets the evaluator pair its partial matches with indexList by
     * position.
     */
    private fun findSpecialIndex(textContent: String?): List<TextRange>? {
        val specialList = specialList
        if (specialList.isNullOrEmpty()) return null
        if (textContent.isNullOrEmpty()) return null
        val list = mutableListOf<TextRange>()
        for (content in specialList) {
            if (textContent.contains(content)) {
                val start = textContent.indexOf(content)
                list.add(TextRange(start, start + content.length))
            }
        }
        return list.sortedWith(Comparator { first, second -> compareValues(first.inPoint, second.inPoint) })
    }

    private fun startPrintAnim(): Boolean {
        // Consumes the head of textList. An exhausted or empty list returns true without
        // animating, so no finish callback follows.
        textContent = textList?.removeFirstOrNull()
        if (textContent.isNullOrEmpty()) return true
        indexList = findSpecialIndex(textContent)
        // Listeners are removed before cancel because cancelling also calls onAnimationEnd, which
        // would schedule a dismiss for the replaced segment.
        printAnim?.removeAllListeners()
        printAnim?.cancel()
        printAnim = ObjectAnimator.ofObject(
            this,
            TEXT_PROPERTY,
            { fraction, _, _ ->
                ssb.clear()
                // Example: for "hello world" with the word "world" (range 6 to 11) at fraction
                // 0.8, shownLength is 8. The range is clipped to 6 to 8, so the plain "hello " is
                // appended and then a highlighted "wo".
                val shownLength = (fraction * (textContent?.length ?: 0)).toInt()
                // Special words that are already (partly) printed get highlighted
                val spannedCompareAnchorList = mutableListOf<String?>()
                indexList?.forEach {
                    // Ranges are sorted, so those starting inside the shown part form a prefix of
                    // indexList, and entry n here matches indexList[n] below.
                    if (it.inPoint < shownLength) {
                        val outPoint = it.outPoint.coerceAtMost(shownLength)
                        spannedCompareAnchorList.add(textContent?.substring(it.inPoint, outPoint))
                    }
                }
                if (spannedCompareAnchorList.isNullOrEmpty()) {
                    ssb.append(if (shownLength > 0) textContent?.substring(0, shownLength) else "")
                } else {
                    var lastSpannedCompareAnchor: TextRange? = null
                    spannedCompareAnchorList.forEachIndexed { index, s ->
                        val lastOutPoint = lastSpannedCompareAnchor?.outPoint ?: 0
                        lastSpannedCompareAnchor = indexList?.get(index)
                        val inPoint = lastSpannedCompareAnchor?.inPoint ?: 0
                        if (lastOutPoint < inPoint) {
                            ssb.append(textContent?.substring(lastOutPoint, inPoint))
                        }
                        val content = SpannableString(s)
                        content.setSpan(
                            ForegroundColorSpan(Color.parseColor("#46FFDF")),
                            0,
                            content.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        ssb.append(content)
                    }
                    // This uses the unclipped outPoint of the last range, so trailing plain text
                    // is added only once the shown length passes the end of that word.
                    val lastOutPoint = lastSpannedCompareAnchor?.outPoint ?: 0
                    if (lastOutPoint < shownLength) {
                        ssb.append(textContent?.substring(lastOutPoint, shownLength))
                    }
                }
                ssb
            },
            SpannableStringBuilder(textContent)
        )
            .apply {
                // Fixed duration: a segment is fully revealed in 500 ms whatever its length.
                duration = 500L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        delayDismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
                start()
            }
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer and the animation so neither updates a detached view. Listeners go
        // first, so the cancel cannot schedule a new delay.
        cancelDelay()
        printAnim?.removeAllListeners()
        printAnim?.cancel()
    }

    /**
     * Text segments are separated by "/p" and printed one after another.
     */
    fun setPrintText(text: String?, specialList: List<String>?) {
        // A pending dismiss of the previous text must not consume the new segments.
        cancelDelay()
        // For example, "a/pb" becomes ["a", "b"]; empty segments are dropped. A null text leaves no
        // segments, and nothing is printed.
        textList = text?.split("/p")?.filter { it.isNotEmpty() }?.toMutableList()
        // Stored before printing starts because findSpecialIndex reads this field for every
        // segment, so the words apply to all segments of this text.
        this.specialList = specialList
        startPrintAnim()
    }
}
