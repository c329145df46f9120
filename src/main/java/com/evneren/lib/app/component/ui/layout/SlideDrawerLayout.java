/*
 * Moves its content down by a top padding, the slide Y, that travels between a minimum height, an
 * optional middle height and a maximum height. A gesture that starts inside the handle view is
 * intercepted once it passes the touch slop. Each move then goes through setSlideY, which clamps
 * the value, derives the state, and either pads the view or hands the value to a
 * SlideChangedListener. On release, startAnim picks a target from the fling velocity or the
 * position and animates to it, and setExpanded settles the expand flag at either end.
 */
package com.evneren.lib.app.component.ui.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.evneren.gugu.app.base.R;

public class SlideDrawerLayout extends FrameLayout {

	/** 显示最大高度 */
	public static final int STATE_MAX = 1;
	/** 显示中间高度 */
	public static final int STATE_MIDDLE = 2;
	/** 显示最小高度 */
	public static final int STATE_MIN = 3;

	/**
	 * A move must exceed this many pixels before a drag starts.
	 */
	private int mTouchSlop;
	/**
	 * Floor for animation speed in pixels per second, six times the platform minimum fling
	 * velocity; a platform minimum of 50 gives 300.
	 */
	private float minAnimFlingVelocity;
	/**
	 * Release speed in pixels per second above which a release counts as a fling; twice the
	 * platform minimum.
	 */
	private float minFlingVelocity;

	/**
	 * -1 means no handle; resolved to a view in onAttachedToWindow.
	 */
	protected int handleViewId = -1;

	private View handleView = null;
	private Rect handleViewRect = null;

	private int slideMaxHeight = 0;
	private int slideMinHeight = 0;
	private int slideMiddleHeight = 0;
	/**
	 * Kept between slideMinHeight and slideMaxHeight by setSlideY.
	 */
	private int currentSlideY = 0;

	private VelocityTracker velocityTracker;
	/**
	 * Set on each down event, true only when it lands in the handle; onTouchEvent ignores gestures
	 * without it.
	 */
	private boolean shouldHandle = false;
	private boolean isBeingDragged = false;
	/**
	 * Starts true because init moves the slide Y to the maximum height.
	 */
	private boolean isExpand = true;
	/**
	 * Y of the previous event in this view's coordinates, used for the slop check and drag deltas.
	 */
	private int mLastMotionY;

	protected int currentState = STATE_MIN;

	private ValueAnimator animator;
	private boolean enableSlide = true;

    /**
     * 高度变化回调类，设置后本布局不再自行修改偏移
     */
    private SlideChangedListener onSlideChangedListener;

    /**
     * 高度变化后回调类，本布局自行修改偏移后调用
     */
    private SlideAfterListener mOnSlideAfterListener;

    /**
     * 状态回调类
     */
    private SlideStateChangedListener mOnSlideStateChangedListener;

    /**
     * 自动展开状态回调类
     */
    private AutoSlideToExpandStatusListener onAutoSlideToExpandStatusListener;

	public SlideDrawerLayout(Context context) {
		super(context);
		init(context, null);
	}

	public SlideDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SlideDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The bounds are rebuilt from the handle's window position only when its left or top is above
	 * 0, otherwise the last bounds are kept. With no bounds yet the answer is false. Rect.contains
	 * treats the right and bottom edges as outside.
	 */
	private boolean inHandleViewRect(int x, int y) {

		if (handleView != null) {
			final int[] location = new int[2];
			handleView.getLocationInWindow(location);
			final int left = location[0];
			final int top = location[1];
			if (left > 0 || top > 0) {
				final int width = handleView.getWidth();
				final int height = handleView.getHeight();

				if (handleViewRect == null) {
					handleViewRect = new Rect();
				}
				handleViewRect.left = left;
				handleViewRect.right = left + width;
				handleViewRect.top = top;
				handleViewRect.bottom = top + height;
			}
		}
		return (handleViewRect != null && handleViewRect.contains(x, y));
	}

	private void init(Context context, AttributeSet attrs) {

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideDrawerLayout);
			final int _handleViewId = a.getResourceId(R.styleable.SlideDrawerLayout_handleViewId, -1);
			slideMaxHeight = a.getDimensionPixelSize(R.styleable.SlideDrawerLayout_slideMaxHeight, 0);
			slideMinHeight = a.getDimensionPixelSize(R.styleable.SlideDrawerLayout_slideMinHeight, 0);
			slideMiddleHeight = a.getDimensionPixelSize(R.styleable.SlideDrawerLayout_slideMidHeight, 0);
			a.recycle();

			// Resource ids are positive, so a missing attribute (-1) leaves handleViewId at -1.
			if (_handleViewId > 0) {
				handleViewId = _handleViewId;
			}
			// Starts at the maximum height. With no attributes the maximum stays 0, which turns
			// sliding off in both touch handlers.
			setSlideY(slideMaxHeight);
		}

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();

		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 2f;
		minAnimFlingVelocity = minFlingVelocity * 3f;
	}

	private void startAnim(final float velocity, final boolean expand) {

		int height = 0;
		float speed = 0f;
		if (expand) {
			// Speed never falls below minAnimFlingVelocity, so the duration division below never
			// divides by zero; a velocity of 2000 with a floor of 300 stays 2000.
			speed = Math.abs((velocity > minAnimFlingVelocity) ? velocity : minAnimFlingVelocity);
			// With no middle height, or when already at the middle, go to the end height.
			// Otherwise stop at the middle first if the slide Y has not passed it.
			if (slideMiddleHeight <= 0 || currentState == STATE_MIDDLE) {
				height = slideMaxHeight;
				currentState = STATE_MIN;
			} else {
				if (currentSlideY <= slideMiddleHeight) {
					height = slideMiddleHeight;
					currentState = STATE_MIDDLE;
				} else {
					height = slideMaxHeight;
					currentState = STATE_MIN;
				}
			}
		} else {
			// Mirror of the expand case for negative velocities: with a floor of 300, 0 gives
			// speed 300 and -1000 gives 1000.
			speed = Math.abs((velocity > -minAnimFlingVelocity) ? -minAnimFlingVelocity : velocity);
			if (slideMiddleHeight <= 0 || currentState == STATE_MIDDLE) {
				height = slideMinHeight;
				currentState = STATE_MAX;
			} else {
				// Collapsing from at or above the middle stops at the middle first.
				if (currentSlideY >= slideMiddleHeight) {
					height = slideMiddleHeight;
					currentState = STATE_MIDDLE;
				} else {
					height = slideMinHeight;
					currentState = STATE_MAX;
				}
			}
		}

		if (mOnSlideStateChangedListener != null) {
            mOnSlideStateChangedListener.onSlideStateChanged(currentState);
        }

        onStateChanged(currentState);

		if (animator != null) {
			// Listeners are removed before cancel, because cancel would otherwise run the old end
			// listener and call setExpanded for an abandoned target.
			animator.removeAllListeners();
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(currentSlideY, height);
		// Distance over speed, in milliseconds: moving from 200 to 800 at 3000 px/s takes 200 ms.
		animator.setDuration((long) ((Math.abs(height - currentSlideY) * 1000) / speed));
		// The overshoot passes the target briefly, but setSlideY clamps every frame to the min and
		// max heights.
		animator.setInterpolator(new OvershootInterpolator());

		final int targetHeight = height;
		animator.addUpdateListener(animation -> {
            setSlideY((Integer) (animation.getAnimatedValue()));
        });

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
                if (onAutoSlideToExpandStatusListener != null) {
					// isExpand still holds the value from before this animation, since setExpanded
					// runs after this call.
					onAutoSlideToExpandStatusListener.onAutoSlideToExpandStatus(expand, isExpand);
                }
				// A middle target leaves isExpand unchanged.
				if (targetHeight == slideMaxHeight || targetHeight == slideMinHeight) {
					setExpanded(expand);
				}
			}
		});
		animator.start();
	}

    /**
     * Only stores the value; unlike setSlideMiddleHeight it neither moves the slide Y nor requests
     * layout.
     */
    public void changeSlideMiddleHeight(int height) {
		slideMiddleHeight = height;
	}

    public void changeSlideMinHeight(int height) {
		slideMinHeight = height;
	}

    public int getCurrentSlideY() {
		return currentSlideY;
	}

    public int getSlideMaxHeight() {
		return slideMaxHeight;
	}

    public int getSlideMiDHeight() {
		return slideMiddleHeight;
	}

    public int getSlideMinHeight() {
		return slideMinHeight;
	}

    /**
     * 是否展开
     */
    public boolean isExpand() {
		return isExpand;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (handleView == null) {
			if (handleViewId != -1) {
				handleView = findViewById(handleViewId);
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		if (animator != null) {
			// Listeners stay attached here, so cancelling still runs the end listener.
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (slideMaxHeight <= 0 || !enableSlide) {
			return false;
		}

		final int action = ev.getAction();
		// During a drag every move is taken from the children; moves in a gesture that missed the
		// handle are left to them.
		if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE && !shouldHandle) {
			return false;
		}

		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_MOVE: {

			/*
			 * Locally do absolute value. mLastMotionY is set to the
			 * y value of the down event.
			 */
			final int y = (int) ev.getY();
			final int yDiff = Math.abs(y - mLastMotionY);

			// Past the slop the gesture is taken, and the parent is told not to intercept so it
			// cannot take the drag back.
			if (yDiff > mTouchSlop) {
				isBeingDragged = true;
				mLastMotionY = y;

				final ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		}

		case MotionEvent.ACTION_DOWN: {

			/*
			 * Remember location of down touch. ACTION_DOWN always refers to
			 * pointer index 0.
			 */
			mLastMotionY = (int) ev.getY();
			isBeingDragged = false;
			shouldHandle = inHandleViewRect((int) ev.getRawX(), (int) ev.getRawY());
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag.
			isBeingDragged = false;
			break;
		}

		// True only once a drag has started, which routes the rest of the gesture to onTouchEvent.
		return isBeingDragged;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Returning false lets a gesture that did not begin in the handle fall through.
		if (!shouldHandle || slideMaxHeight <= 0 || !enableSlide) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {

		case MotionEvent.ACTION_DOWN: {

			/*
			 * Remember where the motion event started
			 */
			mLastMotionY = (int) ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE:

			final int y = (int) ev.getY();
			// Negative when the finger moves down; subtracting it below raises the slide Y.
			int deltaY = mLastMotionY - y;

			if (!isBeingDragged && Math.abs(deltaY) > mTouchSlop) {
				final ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				isBeingDragged = true;
				// The slop is taken off the first delta so the drawer does not jump: a 40 px
				// downward move with slop 8 moves it 32.
				if (deltaY > 0) {
					deltaY -= mTouchSlop;
				} else {
					deltaY += mTouchSlop;
				}
			}

			if (isBeingDragged) {
				// Scroll to follow the motion event
				mLastMotionY = y;
				setSlideY(currentSlideY - deltaY);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isBeingDragged = false;
			if (velocityTracker != null) {
				// Pixels per second; a positive Y velocity is a downward fling, which expands.
				velocityTracker.computeCurrentVelocity(1000);
				final float yVelocity = velocityTracker.getYVelocity();
				velocityTracker.clear();
				velocityTracker.recycle();
				// Released after every gesture and obtained again on the next event.
				velocityTracker = null;
				if (Math.abs(yVelocity) > minFlingVelocity) {
					startAnim(yVelocity, (yVelocity > 0));
					break;
				}
			}
			// On a slow release, expand when the slide Y is at least half the max; with a max of
			// 800, slide Y 400 expands. While a SlideChangedListener is set, this class does not
			// move the padding.
			startAnim(0f, currentSlideY >= slideMaxHeight * 0.5);
			break;
		}

		// Claims every event of a handle gesture so the rest of it keeps arriving here.
		return true;
	}

    public void setCurrentState(int state) {
		// Only the three state constants, 1 to 3, are accepted.
		if (state < STATE_MAX || state > STATE_MIN) {
			return;
		}

		currentState = state;
		if (state == STATE_MAX) {

			setSlideY(slideMaxHeight);
			isExpand = true;
		} else if (state == STATE_MIDDLE) {

			// With no middle height only the state changes, and isExpand is untouched in this
			// branch.
			if (slideMiddleHeight != 0) {
				setSlideY(slideMiddleHeight);
			}
		} else {
			setSlideY(slideMinHeight);
			isExpand = false;
		}
	}

    /**
     * 设置是否可以 Touch
     */
    public void setEnableSlide(boolean enableSlide) {
		this.enableSlide = enableSlide;
		// Disabling sliding also snaps the drawer fully open.
		if (!enableSlide) {
			setExpanded(true);
		}
	}

    /**
     * 自动展开
     */
    public void setExpanded(boolean expand) {

		isExpand = expand;
		if (expand) {
			setSlideY(slideMaxHeight);
		} else {
			setSlideY(slideMinHeight);
		}
	}

    /**
     * 设置偏移距离
     */
    public void setOffsetY(int offset) {

		// The top padding never drops below the minimum height, and the other three paddings are
		// reset to 0.
		setPadding(0, Math.max(offset, slideMinHeight), 0, 0);
	}

    public void setOnAutoSlideToExpandStatusListener(AutoSlideToExpandStatusListener listener) {
		this.onAutoSlideToExpandStatusListener = listener;
	}

    public void setOnSlideAfterListener(SlideAfterListener listener) {
        this.mOnSlideAfterListener = listener;
    }

    public void setOnSlideChangedListener(SlideChangedListener listener) {
        this.onSlideChangedListener = listener;
    }

    public void setOnSlideStateChangedListener(SlideStateChangedListener listener) {
        this.mOnSlideStateChangedListener = listener;
    }

    public void setSlideMaxHeight(int height) {
		slideMaxHeight = height;
		setSlideY(slideMaxHeight);
		requestLayout();
	}

    public void setSlideMiddleHeight(int height) {
		slideMiddleHeight = height;
		// A middle height of 0 or less turns the middle stop off and leaves the slide Y where it
		// is.
		if (slideMiddleHeight > 0) {
			setSlideY(slideMiddleHeight);
			requestLayout();
		}
	}

    public void setSlideMinHeight(int height) {
		slideMinHeight = height;
		setSlideY(slideMinHeight);
		requestLayout();
	}

	public void setSlideY(int height) {
		// The state comes from the unclamped height: below the middle is STATE_MAX, equal is
		// STATE_MIDDLE, above is STATE_MIN. Without a middle height the state is kept.
		if (slideMiddleHeight > 0) {
			if (height < slideMiddleHeight) {
				currentState = STATE_MAX;
			} else if (height == slideMiddleHeight) {
				currentState = STATE_MIDDLE;
			} else {
				currentState = STATE_MIN;
			}
		}
		// Runs on every call, even when the height is unchanged.
		onStateChanged(currentState);

		if (currentSlideY == height) {
			return;
		}
		// With min 100 and max 800, a request for 900 is stored as 800.
		if (height < slideMinHeight) {
			height = slideMinHeight;
		}
		if (height > slideMaxHeight) {
			height = slideMaxHeight;
		}
		currentSlideY = height;

		// With a SlideChangedListener set, this class applies no padding and SlideAfterListener is
		// not called.
		if (onSlideChangedListener != null) {
            onSlideChangedListener.onSlideChanged(currentSlideY);
        } else {
            setOffsetY(currentSlideY);
            if (mOnSlideAfterListener != null) {
                mOnSlideAfterListener.onSlideAfter(currentSlideY);
            }
        }
	}

    /**
     * 自动展开回调类
     */
    public interface AutoSlideToExpandStatusListener {

		/**
		 * 自动展开状态
		 *
		 * @param expand
		 *            自动滑动的目标展开状态
		 * @param isExpand
         *            滑动前的展开状态
         */
        void onAutoSlideToExpandStatus(boolean expand, boolean isExpand);
	}

    /**
     * Empty hook for subclasses, called from setSlideY and startAnim, possibly with an unchanged
     * state.
     */
    public void onStateChanged(int currentState) {
    }

    /**
     * 高度变化后回调
     */
    public interface SlideAfterListener {

        /**
         * 高度变化后回调
         * @param height 变化后的高度
         */
        void onSlideAfter(int height);
    }

    /**
     * 高度变化回调
     */
    public interface SlideChangedListener {

        /**
         * 高度变化回调
         * @param height 变化的高度
         */
        void onSlideChanged(int height);
    }

    /**
     * 状态发生变化后的回调
     */
    public interface SlideStateChangedListener {

        /**
         * 状态回调
         * @param currentState 当前状态
         */
        void onSlideStateChanged(int currentState);
    }
}
