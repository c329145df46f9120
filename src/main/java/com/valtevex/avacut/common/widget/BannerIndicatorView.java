/*
 * Draws a row of dot images, one per count, where the dot at index shows the checked drawable and
 * the others show the unchecked one. The settings come first from XML attributes in parseAttr and
 * later from setters. Each setter stores its values and then calls initView, which either rebuilds
 * or restyles the children. All dots share one LayoutParams object, and its margins are refreshed
 * on every pass.
 */
package com.valtevex.avacut.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtevex.avacut.common.R;

public class BannerIndicatorView extends LinearLayout {

  private Context context;

  private int index = 0;
  private int count;
  private int checked;
  private int unchecked;
  private int leftMargin;
  private int topMargin;
  private int rightMargin;
  private int bottomMargin;
  private LayoutParams layoutParams;

  public BannerIndicatorView(Context context) {
    this(context, null);
  }

  public BannerIndicatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BannerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    // initView sets the gravity to CENTER on every pass, so this setting does not last.
    setHorizontalGravity(0);

    // parseAttr must run first because it creates layoutParams, which initView then writes to.
    parseAttr(attrs);
    initView();
  }

  private void initView() {
    // The margins are copied into the shared params on each call, so setter changes reach every
    // dot.
    layoutParams.leftMargin = leftMargin;
    layoutParams.topMargin = topMargin;
    layoutParams.rightMargin = rightMargin;
    layoutParams.bottomMargin = bottomMargin;

    setGravity(Gravity.CENTER);
    // A count of zero or less clears every dot.
    if (count <= 0) {
      removeAllViews();
      return;
    }
    // Children are recreated only when the count changes; otherwise the existing ImageViews are
    // restyled in place.
    if (count != getChildCount()) {
      removeAllViews();
      for (int i = 0; i < count; i++) {
        ImageView image = new ImageView(context);
        // For example, with count 3 and index 1 the dots show unchecked, checked, unchecked.
        if (i == index) {
          image.setImageResource(checked);
        } else {
          image.setImageResource(unchecked);
        }
        image.setLayoutParams(layoutParams);
        addView(image);
      }
    } else {
      for (int i = 0; i < count; i++) {
        View view = getChildAt(i);
        if (view instanceof ImageView) {
          ImageView image = (ImageView) view;
          if (i == index) {
            image.setImageResource(checked);
          } else {
            image.setImageResource(unchecked);
          }
          image.setLayoutParams(layoutParams);
        }
      }
    }
  }

  public int getIndex() {
    return index;
  }

  /**
   * The index is not clamped, so a value outside 0 to count-1 leaves every dot unchecked.
   */
  public void setIndex(int index) {
    this.index = index;
    initView();
  }

  /**
   * 修改圆点间距
   */
  public void setIndicatorDotMargin(int left, int top, int right, int bottom) {
    this.leftMargin = left;
    this.topMargin = top;
    this.rightMargin = right;
    this.bottomMargin = bottom;
    initView();
  }

  public void setStyle(int checked, int unchecked) {
    this.checked = checked;
    this.unchecked = unchecked;
    initView();
  }

  public void setStyle(int checked, int unchecked, int margin) {
    // The single margin goes to the left and right sides only, and the top and bottom margins
    // become 0.
    setStyle(checked, unchecked, margin, 0, margin, 0);
  }

  public void setStyle(int checked, int unchecked, int leftMargin, int topMargin, int rightMargin,
      int bottomMargin) {
    this.leftMargin = leftMargin;
    this.topMargin = topMargin;
    this.rightMargin = rightMargin;
    this.bottomMargin = bottomMargin;
    this.checked = checked;
    this.unchecked = unchecked;
    initView();
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    setCount(count, false);
  }

  /**
   * When focus is false, a count of 0 or 1 only makes the view INVISIBLE; the stored count and
   * dots stay as they were, and the view keeps its space.
   */
  public void setCount(int count, boolean focus) {
    if (focus) {
      this.count = count;
      initView();
      setVisibility(VISIBLE);
    } else if (count > 1) {
      this.count = count;
      initView();
      setVisibility(VISIBLE);
    } else {
      setVisibility(INVISIBLE);
    }
  }

  private void parseAttr(AttributeSet attrs) {
    TypedArray typedArray = getContext()
        .obtainStyledAttributes(attrs, R.styleable.BannerIndicatorView);
    count = typedArray.getInteger(R.styleable.BannerIndicatorView_biv_count, 0);
    checked = typedArray.getResourceId(R.styleable.BannerIndicatorView_biv_checked, 0);
    unchecked = typedArray.getResourceId(R.styleable.BannerIndicatorView_biv_unchecked, 0);
    // getDimension returns pixels as a float, and the cast truncates the fraction.
    leftMargin = (int) typedArray
        .getDimension(R.styleable.BannerIndicatorView_biv_left_margin, 0);
    topMargin = (int) typedArray.getDimension(R.styleable.BannerIndicatorView_biv_top_margin, 0);
    rightMargin = (int) typedArray
        .getDimension(R.styleable.BannerIndicatorView_biv_right_margin, 0);
    bottomMargin = (int) typedArray
        .getDimension(R.styleable.BannerIndicatorView_biv_bottom_margin, 0);

    // WRAP_CONTENT sizes each dot to its drawable.
    layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    typedArray.recycle();
  }
}
