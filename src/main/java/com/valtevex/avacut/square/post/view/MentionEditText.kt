/*
 * Lets mentions be inserted as atomic ClickableSpan runs in an edit text. Selection changes and
 * touch releases widen any selection that partly covers a mention to the whole span, and they keep
 * the cursor out of an optional pinned mention at the start. A TextWatcher rechecks every mention
 * after each edit and deletes any mention whose covered text no longer matches its own text. The
 * pinned mention is re-inserted instead of deleted. getContent and getMentionSpans report text and
 * offsets relative to the end of the pinned mention.
 */
package com.valtevex.avacut.square.post.view

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

class MentionEditText @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

  companion object {
    private const val TAG = "MentionEditText"
  }

  /**
   * Guards against re-entry. The setSelection calls made during expansion fire onSelectionChanged
   * again, and the flag makes those nested calls return early until the expansion finishes.
   */
  private var disabledSelectionChange = false
  /**
   * Is true only while super.onTouchEvent runs. Selection changes caused by a touch are then
   * deferred with post until the framework has placed the cursor.
   */
  private var isInTouch = false

  var showUnderline = false
  private var pinAtStartMentionSpan: MentionSpan? = null

  init {
    val spans = mutableListOf<MentionSpan>()
    addTextChangedListener(MentionTextWatcher(spans, this))
  }

  /**
   * Returns the widened range, or null when nothing changes. If either end falls inside the pinned
   * text, the start moves to the pinned text's length and the end to at least that length. For
   * example, with a pinned length of 5, a selection of 2..2 becomes 5..5. This branch also calls
   * setSelection itself. If the text is shorter than the pinned mention, it returns length to
   * length and selects nothing.
   */
  private fun calcExpandSelectionWrapSpansIndex(selStart: Int, selEnd: Int): Pair<Int, Int>? {
    val editable = text ?: return null
    val pinSpan = pinAtStartMentionSpan
    if (pinSpan != null && (selEnd < pinSpan.text.length || selStart < pinSpan.text.length)) {
      val newStart = pinSpan.text.length
      val newEnd = selEnd.coerceAtLeast(pinSpan.text.length)
      if (editable.length < newStart) {
        return editable.length to editable.length
      }
      this.setSelection(newStart, newEnd)
      return newStart to newEnd
    }
    val mentionSpans = editable.getSpans(selStart, selEnd, MentionSpan::class.java)
    if (mentionSpans.isEmpty()) return null
    var newStart = selStart
    var newEnd = selEnd
    // Takes the union of all overlapping spans. For example, a span at 3..8 with a selection of
    // 5..6 gives 3..8, while a collapsed cursor at 3 or 8 stays where it is.
    mentionSpans.forEach { span ->
      val spanStart = editable.getSpanStart(span)
      val spanEnd = editable.getSpanEnd(span)
      if (selStart == selEnd && (spanStart == selStart || spanEnd == selEnd)) {
        // a collapsed cursor at a span edge does not expand
      } else {
        if (spanStart < newStart) {
          newStart = spanStart
        }
        if (spanEnd > newEnd) {
          newEnd = spanEnd
        }
      }
    }
    return if (newStart == selStart && newEnd == selEnd) {
      null
    } else {
      newStart to newEnd
    }
  }

  private fun expandSelectionWrapSpans(selStart: Int, selEnd: Int): Boolean {
    val (newStart, newEnd) = calcExpandSelectionWrapSpansIndex(selStart, selEnd) ?: return false
    Log.d(TAG, "expand selection:$newStart~$newEnd")
    setSelection(newStart, newEnd)
    return true
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
  }

  override fun onSelectionChanged(selStart: Int, selEnd: Int) {
    if (disabledSelectionChange) return
    disabledSelectionChange = true
    super.onSelectionChanged(selStart, selEnd)

    if (isInTouch) {
      post {
        expandSelectionWrapSpans(selStart, selEnd)
        disabledSelectionChange = false
      }
    } else {
      expandSelectionWrapSpans(selStart, selEnd)
      disabledSelectionChange = false
    }
  }

  /**
   * On ACTION_UP the final selection is expanded again, because the deferred expansion used
   * positions reported during the touch.
   */
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    if (event == null) return false
    isInTouch = true
    val handleTouch = super.onTouchEvent(event)
    isInTouch = false

    when (event.action) {
      MotionEvent.ACTION_UP -> {
        expandSelectionWrapSpans(selectionStart, selectionEnd)
      }
    }
    return handleTouch
  }

  /**
   * Deletes using the span's stored start and end fields, which the watcher keeps as absolute
   * offsets, rather than querying the editable.
   */
  fun clearPinnedMention() {
    val ssb = text ?: return
    pinAtStartMentionSpan?.let {
      ssb.delete(it.start, it.end)
      ssb.removeSpan(it)
    }
    pinAtStartMentionSpan = null
  }

  fun getContent(): CharSequence {
    val ssb = text ?: return ""
    // getSpanEnd gives -1 for a span that is no longer attached, and coerceIn turns that into 0,
    // so the whole text is returned.
    val start = pinAtStartMentionSpan?.let { ssb.getSpanEnd(it) } ?: 0
    val clampStart = start.coerceIn(0, ssb.length)
    return ssb.substring(clampStart until ssb.length)
  }

  val getMentionSpanCount: Int
    get() {
      val ssb = text ?: return 0
      val start = pinAtStartMentionSpan?.end ?: 0
      val allSpans = ssb.getSpans(start, ssb.length, MentionSpan::class.java)
      return allSpans?.size ?: 0
    }

  fun getMentionSpans(): Array<MentionSpan> {
    val ssb = text ?: return emptyArray()
    val start = pinAtStartMentionSpan?.end ?: 0
    val allSpans = ssb.getSpans(start, ssb.length, MentionSpan::class.java) ?: return emptyArray()
    // Rewrites each span's fields to be relative to getContent. For example, with a pinned "@Ann "
    // of length 5, a span at 8..12 becomes 3..7. The watcher resets them to absolute offsets on
    // the next edit.
    allSpans.forEach {
      if (it !== pinAtStartMentionSpan) {
        it.start = ssb.getSpanStart(it) - start
        it.end = ssb.getSpanEnd(it) - start
      }
    }
    return allSpans
  }

  /**
   * Empty text with pinAtStart clears the pin. A pinned insert replaces the old pinned span's
   * range, or goes in at 0 if that span is detached. Any other insert replaces the selection or
   * goes in at the cursor.
   */
  fun insertMention(
    text: CharSequence,
    data: Any? = null,
    pinAtStart: Boolean = false
  ) {
    if (text.isEmpty()) {
      if (pinAtStart) {
        clearPinnedMention()
      }
      return
    }
    val ssb = this.text ?: return
    val mentionSpan = MentionSpan(text, data, showUnderline)
    val spannableString = SpannableString(mentionSpan.text)
    // With SPAN_EXCLUSIVE_EXCLUSIVE, typing at either edge does not extend the span, so the
    // watcher's check trips only when characters inside the span are changed.
    spannableString.setSpan(
      mentionSpan, 0, mentionSpan.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    if (pinAtStart) {
      val oldMentionSpan = pinAtStartMentionSpan
      mentionSpan.start = 0
      mentionSpan.end = text.length
      pinAtStartMentionSpan = mentionSpan
      oldMentionSpan?.let {
        val beginIndex = ssb.getSpanStart(it)
        val endIndex = ssb.getSpanEnd(it)
        ssb.removeSpan(it)
        if (beginIndex in 0 until endIndex) {
          ssb.replace(beginIndex, endIndex, spannableString)
        } else {
          ssb.insert(0, spannableString)
        }
      } ?: let {
        ssb.insert(0, spannableString)
      }
    } else {
      if (hasSelection()) {
        ssb.replace(selectionStart, selectionEnd, spannableString)
      } else {
        ssb.insert(selectionStart, spannableString)
      }
    }
  }

  /**
   * Orders spans by descending end so that deleting from the back does not shift the offsets of
   * spans still waiting to be processed.
   */
  class SpanEndComparator : Comparator<MentionSpan> {
    override fun compare(o1: MentionSpan, o2: MentionSpan): Int = o2.end.compareTo(o1.end)
  }

  private class MentionTextWatcher(
    private val spans: MutableList<MentionSpan>,
    private val editText: MentionEditText
  ) : TextWatcher {
    /**
     * Is true while the watcher's own deletes and insertMention calls run, so the afterTextChanged
     * calls they trigger return at once.
     */
    private var changed = false
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
      if (changed) return
      s ?: return
      Log.d(TAG, "textChanged")
      val allSpans = s.getSpans(0, s.length, MentionSpan::class.java)
      if (allSpans.isNullOrEmpty()) return

      spans.clear()

      allSpans.forEach { span ->
        val spanStart = s.getSpanStart(span)
        val spanEnd = s.getSpanEnd(span)
        span.start = spanStart
        span.end = spanEnd
        // For example, if the span "@Bob" sits at 0..4 and a backspace removes the "b", the range
        // becomes 0..3. Its length of 3 differs from 4, so the remaining "@Bo" is deleted whole.
        if (spanEnd - spanStart != span.text.length
          || span.text != s.subSequence(spanStart, spanEnd).toString()
        ) {
          Log.d(TAG, "bad span:$span")
          spans.add(span)
        }
      }

      if (spans.isNotEmpty()) {
        changed = true

        spans.sortedWith(SpanEndComparator()).forEach { span ->
          val spanStart = span.start
          val spanEnd = span.end
          // The pinned span is rebuilt through insertMention, which replaces its current range
          // with a fresh copy of its full text.
          if (span === editText.pinAtStartMentionSpan) {
            editText.insertMention(span.text, span.data, pinAtStart = true)
          } else {
            s.delete(spanStart, spanEnd)
          }
        }
        spans.clear()
        changed = false
      }
    }
  }

  class MentionSpan(
    val text: CharSequence,
    val data: Any? = null,
    val showUnderline: Boolean = false,
  ) : ClickableSpan() {
    /**
     * Both are -1 until the watcher or insertMention assigns them.
     */
    var start: Int = -1
    var end: Int = -1

    override fun onClick(widget: View) {
    }

    override fun updateDrawState(ds: TextPaint) {
      ds.color = ds.linkColor
      ds.isUnderlineText = showUnderline
    }

    /**
     * Equality ignores start and end, so it matches any span with the same text, data and
     * underline setting; the pinned check above compares identity instead.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is MentionSpan) return false

      if (text != other.text) return false
      if (data != other.data) return false
      if (showUnderline != other.showUnderline) return false

      return true
    }

    override fun hashCode(): Int {
      var result = text.hashCode()
      result = 31 * result + (data?.hashCode() ?: 0)
      result = 31 * result + (if (showUnderline) 1 else 0)
      return result
    }

    override fun toString(): String {
      return "MentionSpan(text=$text, data=$data, showUnderline=$showUnderline)"
    }
  }
}
