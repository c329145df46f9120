/*
 * Shows a content TextView as the first child above a trigger TextView as the second child. The
 * content collapses to a line limit or expands to full height, and the change is animated through
 * max height and alpha. setText sets mRelayout, so the next onMeasure measures the full text and
 * records both heights. The trigger is shown only when the text has more lines than the limit. A
 * click toggles the state directly in single-click mode; in double-click mode taps are counted
 * against the double-tap timeout, and a lone tap is later forwarded to the delegate listener.
 * Collapse state can be saved per position in a shared SparseBooleanArray.
 */
package com.valtevex.avacut.common.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevex.avacut.common.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

  public static final int TRIGGER_MODE_SINGLE_CLICK = 0;

  public static final int TRIGGER_MODE_DOUBLE_CLICK = 1;

  private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
  private static final int DEFAULT_ANIM_DURATION = 300;
  private static final int MAX_COLLAPSED_LINES = 8;

  /**
   * Read once from ViewConfiguration when the class loads.
   */
  private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

  /**
   * This is the line limit while collapsed, and also the line count above which the trigger
   * appears.
   */
  private int mMaxCollapsedLines;

  private int mAnimationDuration;

  private float mAnimAlphaStart;

  /**
   * True from changeState until the animation ends; onInterceptTouchEvent returns it to keep
   * touches from the children.
   */
  private boolean mAnimating;

  private boolean mCollapsed = true;

  private int mTriggerMode;
  /**
   * These track taps in double-click mode: the time of the last tap and how many fell within the
   * timeout.
   */
  private long mLastTriggerTime;
  private int mTriggerCount;
  /**
   * Posted after a lone tap in double-click mode, it hands the click to the delegate listener once
   * the timeout passes; a later tap cancels it through removeCallbacks in onClick.
   */
  private Runnable mDelegateRunnable = new Runnable() {
    @Override
    public void run() {
      if (mDelegateClickListener != null) {
        mDelegateClickListener.onClick(ExpandableTextView.this);
        removeCallbacks(mDelegateRunnable);
      }
    }
  };

  protected TextView mTvContent;
  protected TextView mTvTrigger;

  private String mExpandString;

  private String mCollapseString;

  /**
   * The collapsed and expanded heights are measured in onMeasure and become the endpoints of the
   * animation.
   */
  private int mCollapsedContentHeight;

  private int mExpendContentHeight;

  private ExpandStateListener mListener;

  /**
   * Set by setText so that the next onMeasure recomputes the trigger visibility and both heights.
   */
  private boolean mRelayout;

  private View.OnClickListener mDelegateClickListener;
  private View.OnClickListener mClickExpandListener;

  private int mPosition;
  /**
   * When set, it is shared with the caller and keyed by mPosition, so list rows keep their state.
   */
  private SparseBooleanArray mCollapsedStatus;

  public ExpandableTextView(Context context) {
    this(context, null);
  }

  public ExpandableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    TypedArray typedArray = getContext().obtainStyledAttributes(
        attrs, R.styleable.ExpandableTextView);

    mMaxCollapsedLines = typedArray.getInt(
        R.styleable.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
    mAnimationDuration = typedArray.getInt(
        R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
    mAnimAlphaStart = typedArray.getFloat(
        R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
    mExpandString = typedArray.getString(
        R.styleable.ExpandableTextView_expandText);
    mCollapseString = typedArray.getString(
        R.styleable.ExpandableTextView_collapseText);
    mTriggerMode = typedArray
        .getInt(R.styleable.ExpandableTextView_triggerMode, TRIGGER_MODE_SINGLE_CLICK);

    typedArray.recycle();

    setOrientation(LinearLayout.VERTICAL);
  }

  public interface ExpandStateListener {

    void onExpandStateChanged(TextView textView, TextView trigger, boolean isExpanded);
  }

  public TextView getContentTextView() {
    return mTvContent;
  }

  public CharSequence getText() {
    if (mTvContent == null) {
      return "";
    }
    return mTvContent.getText();
  }

  @Override
  public void onClick(View v) {
    // A click-expand listener replaces all built-in toggling.
    if (mClickExpandListener != null) {
      mClickExpandListener.onClick(v);
      return;
    }
    if (mTriggerMode == TRIGGER_MODE_SINGLE_CLICK) {
      changeState();
    } else {
      long now = SystemClock.elapsedRealtime();
      ++mTriggerCount;
      removeCallbacks(mDelegateRunnable);
      // With a 300 ms timeout, take a tap at 0 ms followed by one at 150 ms: the first posts the
      // runnable and sets the count to 1, and the second raises the count to 2, cancels the
      // runnable and toggles the state.
      if (now - mLastTriggerTime < DOUBLE_TAP_TIMEOUT) {
        if (mTriggerCount >= 2) {
          changeState();
          mTriggerCount = 0;
        } else {
          postDelayed(mDelegateRunnable, DOUBLE_TAP_TIMEOUT);
        }
      } else {
        postDelayed(mDelegateRunnable, DOUBLE_TAP_TIMEOUT);
        mTriggerCount = 1;
      }
      // The time is stored after every tap, so each gap is measured from the previous tap.
      mLastTriggerTime = SystemClock.elapsedRealtime();
    }
  }

  private void changeState() {
    // Clicks are ignored while the trigger is hidden, meaning the text fits within the limit or
    // has not been measured yet.
    if (mTvTrigger.getVisibility() != VISIBLE) {
      return;
    }
    mCollapsed = !mCollapsed;
    mTvTrigger.setText(mCollapsed ? mExpandString : mCollapseString);

    if (mCollapsedStatus != null) {
      mCollapsedStatus.put(mPosition, mCollapsed);
    }

    mAnimating = true;

    Animation animation;
    if (mCollapsed) {
      // The animation runs from the current height to the target height, based on the already
      // flipped mCollapsed.
      animation = new ExpandAnimation(mExpendContentHeight, mCollapsedContentHeight);
    } else {
      animation = new ExpandAnimation(mCollapsedContentHeight, mExpendContentHeight);
    }

    // fillAfter holds the last frame until the end listener clears the animation.
    animation.setFillAfter(true);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        clearAnimation();
        mAnimating = false;
        if (mCollapsed) {
          // The line limit is applied only after the animation, because during it the height is
          // driven by setMaxHeight.
          mTvContent.setMaxLines(mMaxCollapsedLines);
        } else {
          mTvContent.setMaxLines(Integer.MAX_VALUE);
        }
        if (mListener != null) {
          mListener.onExpandStateChanged(mTvContent, mTvTrigger, !mCollapsed);
        }
      }

      @Override
      public void onAnimationStart(Animation animation) {
        // The content drops to the start alpha here, and applyTransformation fades it back toward
        // 1.
        applyAlphaAnimation(mTvContent, mAnimAlphaStart);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    clearAnimation();
    startAnimation(animation);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    findViews();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return mAnimating;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Without a pending text change, a normal measure is enough.
    if (!mRelayout) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    mRelayout = false;

    // The trigger is hidden and the lines are unlimited so this pass measures the full text
    // height.
    mTvTrigger.setVisibility(View.GONE);
    mTvContent.setMaxLines(Integer.MAX_VALUE);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // For example, with a limit of 8 a five-line text returns here with the trigger GONE, so
    // changeState ignores clicks.
    if (mTvContent.getLineCount() <= mMaxCollapsedLines) {
      return;
    }

    mExpendContentHeight = mTvContent.getMeasuredHeight();

    // The second pass, with the limit and a visible trigger, gives the collapsed height.
    mTvContent.setMaxLines(mMaxCollapsedLines);
    mTvTrigger.setVisibility(View.VISIBLE);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    mCollapsedContentHeight = mTvContent.getMeasuredHeight();

    // In the expanded state a third pass restores the unlimited height, so the final size shows
    // the whole text.
    if (!mCollapsed) {
      mTvContent.setMaxLines(Integer.MAX_VALUE);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  public void setClickExpandListener(OnClickListener clickExpandListener) {
    mClickExpandListener = clickExpandListener;
  }

  @Override
  public void setOnClickListener(OnClickListener l) {
    // In double-click mode the layout keeps this object as its listener, and the delegate receives
    // only lone taps through the runnable.
    mDelegateClickListener = l;
    if (mTriggerMode == TRIGGER_MODE_SINGLE_CLICK) {
      super.setOnClickListener(l);
    }
  }

  public void setOnExpandStateChangeListener(ExpandStateListener listener) {
    mListener = listener;
  }

  @Override
  public void setOrientation(int orientation) {
    // The orientation is always vertical, and the argument is ignored.
    super.setOrientation(LinearLayout.VERTICAL);
  }

  @SuppressLint("ClickableViewAccessibility")
  public void setText(CharSequence text) {
    mRelayout = true;
    mTvContent.setFocusable(false);
    mTvContent.setFocusableInTouchMode(false);
    mTvContent.setClickable(false);
    mTvContent.setLongClickable(false);

    mTvContent.setText(text);
  }

  public void setText(CharSequence text, boolean collapsed) {
    clearAnimation();
    mCollapsed = collapsed;
    mTvTrigger.setText(collapsed ? mExpandString : mCollapseString);
    setText(text);
    // The height resets to WRAP_CONTENT after an animation has fixed it; getLayoutParams must be
    // non-null at this point.
    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    requestLayout();
  }

  public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
    mCollapsedStatus = collapsedStatus;
    mPosition = position;
    // A position that has not been stored yet defaults to collapsed.
    boolean isCollapsed = collapsedStatus.get(position, true);
    clearAnimation();
    mCollapsed = isCollapsed;
    mTvTrigger.setText(isCollapsed ? mExpandString : mCollapseString);
    setText(text);
    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    requestLayout();
  }

  public void setTextAsReset(CharSequence text) {
    clearAnimation();
    mCollapsed = true;
    mTvTrigger.setText(mExpandString);
    setText(text);
    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    requestLayout();
    // The listener is notified with isExpanded false even if the state was already collapsed.
    if (mListener != null) {
      mListener.onExpandStateChanged(mTvContent, mTvTrigger, !mCollapsed);
    }
  }

  public void setTextAsResetCanSelection(CharSequence text) {
    clearAnimation();
    mCollapsed = true;
    mTvTrigger.setText(mExpandString);
    setText(text);
    // These lines run after setText(text), which turns the same flags off, so the order keeps the
    // content selectable.
    mTvContent.setFocusable(true);
    mTvContent.setFocusableInTouchMode(true);
    mTvContent.setClickable(true);
    mTvContent.setLongClickable(true);
    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    requestLayout();
    if (mListener != null) {
      mListener.onExpandStateChanged(mTvContent, mTvTrigger, !mCollapsed);
    }
  }

  /**
   * The trigger always routes to onClick. In single-click mode the container carries the delegate
   * listener, so only the trigger toggles. This method needs mTvTrigger, so it must run after
   * findViews.
   */
  public void setTriggerMode(int mode) {
    mTriggerMode = mode;
    if (mTriggerMode == TRIGGER_MODE_SINGLE_CLICK) {
      mTvTrigger.setOnClickListener(this);
      super.setOnClickListener(mDelegateClickListener);
    } else {
      mTvTrigger.setOnClickListener(this);
      super.setOnClickListener(this);
    }
  }

  private void findViews() {
    // The child order matters: both children must be TextViews, the content first and the trigger
    // second.
    mTvContent = (TextView) getChildAt(0);
    mTvTrigger = (TextView) getChildAt(1);
    mTvTrigger.setText(mCollapsed ? mExpandString : mCollapseString);
    // The trigger starts hidden until onMeasure finds too many lines.
    mTvTrigger.setVisibility(View.GONE);
    setTriggerMode(mTriggerMode);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private static void applyAlphaAnimation(View view, float alpha) {
    if (isPostHoneycomb()) {
      view.setAlpha(alpha);
    } else {
      AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
      alphaAnimation.setDuration(0);
      alphaAnimation.setFillAfter(true);
      view.startAnimation(alphaAnimation);
    }
  }

  private static boolean isPostHoneycomb() {
    return true;
  }

  /**
   * Animates the content's max height between the two measured heights.
   */
  public class ExpandAnimation extends Animation {

    public final int startHeight;

    public final int endHeight;

    public ExpandAnimation(int startHeight, int endHeight) {
      this.startHeight = startHeight;
      this.endHeight = endHeight;
      setDuration(mAnimationDuration);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
      // For example, with a start of 200, an end of 480 and a time of 0.5, the height is 200 + 280
      // × 0.5 = 340.
      int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
      mTvContent.setMaxHeight(newHeight);
      // With a start alpha of 0.7 at time 0.5 the alpha is 0.85; the fade is skipped when the
      // start alpha is exactly 1.
      if (Float.compare(mAnimAlphaStart, 1.0f) != 0) {
        applyAlphaAnimation(mTvContent, mAnimAlphaStart + interpolatedTime * (1.0f - mAnimAlphaStart));
      }
    }

    @Override
    public boolean willChangeBounds() {
      return true;
    }
  }
}
