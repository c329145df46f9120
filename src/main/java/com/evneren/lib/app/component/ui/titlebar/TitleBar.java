/*
 * A fixed-height title bar: a FrameLayout holding a left action container, a title TextView and a
 * right action container. It can also hold a content view, taken from the inflated children by id,
 * which replaces the title. Actions are added to either side and indexed by key in actionMap,
 * which findAction, showBack and setBackgroundAlpha read. onMeasure forces the height and narrows
 * the title so that the wider side's room is kept free on both sides. onLayout then places each
 * child by hand, centered vertically, with the title or content view centered horizontally. The
 * constructor reads the styled attributes and always adds a back action keyed "action_back" to the
 * left side.
 */
package com.evneren.lib.app.component.ui.titlebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.evneren.gugu.app.base.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitleBar extends FrameLayout {

    /**
     * Values accepted by setTitleGravity and the titleGravity attribute; LinearContainer also
     * reads GRAVITY_RIGHT to decide insertion order.
     */
    public static final int GRAVITY_LEFT     = 0;
    public static final int GRAVITY_MIDDLE   = 1;
    public static final int GRAVITY_RIGHT    = 2;

    /**
     * Set in onFinishInflate from mContentViewId. While it is null the title is laid out;
     * otherwise the title is still measured but not laid out.
     */
    protected View mContentView;
    protected int mContentViewId;
    protected boolean mShowBack;

    /**
     * Keys are shared across both sides. Two actions with the same key on different sides leave
     * only the later one mapped.
     */
    protected final Map<String, Action> actionMap = new HashMap<>();
    protected ActionContainer mLeftContainer;
    protected ActionContainer mRightContainer;
    protected TextView mTitleTextView;

    protected boolean mShowUnderLine;
    protected Paint mUnderLinePaint;
    protected int mUnderLineSize;

    /**
     * Height in pixels of the bar's content band, from the size attribute; onMeasure adds the
     * padding and the underline to it.
     */
    protected int mSize;

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public void addLeftAction(Action action) {
        // hasAction stops the same instance being added twice; the map entry is written only when
        // the view is actually added.
        if(!mLeftContainer.hasAction(action)) {
            mLeftContainer.addActions(action);
            actionMap.put(action.getKey(), action);
        }
    }

    public void addRightAction(Action action) {
        if(!mRightContainer.hasAction(action)) {
            mRightContainer.addActions(action);
            actionMap.put(action.getKey(), action);
        }
    }

    public Action findAction(@NonNull String key) {
        // Returns null for an unknown key.
        return actionMap.get(key);
    }

    public List<Action> getAllActions() {
        // Returns a new list: left actions first, each side in the order its list holds them,
        // which need not be on-screen order.
        List<Action> list = new ArrayList<>();
        list.addAll(mLeftContainer.getActions());
        list.addAll(mRightContainer.getActions());
        return list;
    }

    public View getContentView() {
        return mContentView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    // Empty action containers are skipped so they take no space.
    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if(child instanceof ViewGroup) {
            if(((ViewGroup) child).getChildCount() <= 0) {
                return;
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mShowUnderLine) {
            // Fills the last mUnderLineSize rows of the bar, below the padded band. With no
            // padding, mSize 144 and a 2 px line, this covers rows 144 to 146.
            canvas.drawRect(0, getMeasuredHeight() - mUnderLineSize, getMeasuredWidth(), getMeasuredHeight(), mUnderLinePaint);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so the content view can be any inflated child. A
        // bar built in code keeps mContentView null and shows the title.
        mContentView = mContentViewId != 0 ? findViewById(mContentViewId) : null;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Containers with no actions were skipped during measurement, so they are not laid out
        // either.
        boolean hasLeftAction = mLeftContainer != null && mLeftContainer.getActionCount() > 0;
        boolean hasRightAction = mRightContainer != null && mRightContainer.getActionCount() > 0;

        // Converts the bounds to this view's own coordinates inside the padding, and removes the
        // underline from the bottom so children center in the band above it. Example: bounds
        // 0..1080 by 0..146, no padding and a 2 px underline give r 1080 and b 144.
        r = r - l - getPaddingRight();
        b = b - t - getPaddingBottom() - (mShowUnderLine ? mUnderLineSize : 0);
        l = getPaddingLeft();
        t = getPaddingTop();

        if(hasLeftAction && mLeftContainer.getContainer().getVisibility() != GONE) {
            int childWidth    = mLeftContainer.getContainer().getMeasuredWidth();
            int childHeight   = mLeftContainer.getContainer().getMeasuredHeight();

            FrameLayout.LayoutParams params = (LayoutParams) mLeftContainer.getContainer().getLayoutParams();
            int left    = l + params.leftMargin;
            // Centered vertically in the band, then moved down by topMargin and up by
            // bottomMargin. With b 144 and a child 100 high, top is (144 - 100) / 2 = 22.
            int top     = t + (b - t - childHeight) / 2 + params.topMargin - params.bottomMargin;
            int right   = left + childWidth;
            int bottom  = top + childHeight;
            mLeftContainer.getContainer().layout(left, top, right, bottom);
        }

        // The title and the content view exclude each other: the title is placed only when there
        // is no content view.
        if(mContentView == null && mTitleTextView.getVisibility() != GONE) {
            int childWidth    = mTitleTextView.getMeasuredWidth();
            int childHeight   = mTitleTextView.getMeasuredHeight();

            FrameLayout.LayoutParams params = (LayoutParams) mTitleTextView.getLayoutParams();
            // Centered across the full width, not between the containers; this works because
            // onMeasure kept equal room on both sides. Example: r 1080 and a title 680 wide give
            // left 200.
            int left    = l + (r - l - childWidth) / 2 + params.leftMargin - params.rightMargin;
            int top     = t + (b - t - childHeight) / 2 + params.topMargin - params.bottomMargin;
            int right   = left + childWidth;
            int bottom  = top + childHeight;
            mTitleTextView.layout(left, top, right, bottom);

        } else if(mContentView != null && mContentView.getVisibility() != GONE) {
            int childWidth    = mContentView.getMeasuredWidth();
            int childHeight   = mContentView.getMeasuredHeight();

            FrameLayout.LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
            int left    = l + (r - l - childWidth) / 2 + params.leftMargin - params.rightMargin;
            int top     = t + (b - t - childHeight) / 2 + params.topMargin - params.bottomMargin;
            int right   = left + childWidth;
            int bottom  = top + childHeight;
            mContentView.layout(left, top, right, bottom);
        }

        if(hasRightAction) {
            int childWidth    = mRightContainer.getContainer().getMeasuredWidth();
            int childHeight   = mRightContainer.getContainer().getMeasuredHeight();

            FrameLayout.LayoutParams params = (LayoutParams) mRightContainer.getContainer().getLayoutParams();
            // Right-aligned against the right padding, less its right margin.
            int left    = r - childWidth - params.rightMargin;
            int top     = t + (b - t - childHeight) / 2 + params.topMargin - params.bottomMargin;
            int right   = left + childWidth;
            int bottom  = top + childHeight;
            mRightContainer.getContainer().layout(left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: mSize 144, a shown 2 px underline and 8 px of padding at top and bottom give
        // 162. The spec is EXACTLY, so the parent's height request is ignored.
        int getHeight   = mSize + (mShowUnderLine ? mUnderLineSize : 0) + getPaddingTop() + getPaddingBottom();

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight, MeasureSpec.EXACTLY);

        // Measures every child at the forced height; the measureChildWithMargins override above
        // skips empty containers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        boolean hasLeftAction = mLeftContainer != null && mLeftContainer.getActionCount() > 0;
        boolean hasRightAction = mRightContainer != null && mRightContainer.getActionCount() > 0;

        int leftMeasureWidth = 0;
        int rightMeasureWidth = 0;

        // The title's own horizontal margins are counted into each side's width.
        FrameLayout.LayoutParams params = (LayoutParams) mTitleTextView.getLayoutParams();
        if(hasLeftAction) {
            FrameLayout.LayoutParams leftMargin = (LayoutParams) mLeftContainer.getContainer().getLayoutParams();
            // Example: padding 0, container margin 0, a container 120 wide and title margin 0 give
            // 120.
            leftMeasureWidth = getPaddingLeft() + leftMargin.leftMargin + mLeftContainer.getContainer().getMeasuredWidth() + params.leftMargin;
        }

        if(hasRightAction) {
            FrameLayout.LayoutParams rightMargin = (LayoutParams) mRightContainer.getContainer().getLayoutParams();
            rightMeasureWidth = getPaddingRight() + rightMargin.rightMargin + mRightContainer.getContainer().getMeasuredWidth() + params.rightMargin;
        }
        // Reserve the wider side on both sides so the title stays centered.
        int max = Math.max(leftMeasureWidth, rightMeasureWidth) * 2;
        // Example: width 1080 with sides of 120 and 200 gives the title exactly 1080 - 400 = 680,
        // so long text is ellipsized at the end.
        int widthMeasureSpecChild = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - max, MeasureSpec.EXACTLY);

        measureChild(mTitleTextView, widthMeasureSpecChild, heightMeasureSpec);

        // The content view's width comes from the title's measured width, so the title must be
        // measured first.
        if(mContentView != null) {
            int measureWidth = ((LayoutParams) mContentView.getLayoutParams()).width;
            if(measureWidth == LayoutParams.WRAP_CONTENT) {
                // A WRAP_CONTENT content view keeps the size super.onMeasure gave it.
                return;
            } else if(measureWidth == LayoutParams.MATCH_PARENT) {
                widthMeasureSpecChild = MeasureSpec.makeMeasureSpec(mTitleTextView.getMeasuredWidth(), MeasureSpec.EXACTLY);
                measureChild(mContentView, widthMeasureSpecChild, heightMeasureSpec);
            } else {
                // A fixed width is clamped to the title width, so 800 against 680 gives 680.
                widthMeasureSpecChild = MeasureSpec.makeMeasureSpec(Math.min(measureWidth, mTitleTextView.getMeasuredWidth()), MeasureSpec.EXACTLY);
                measureChild(mContentView, widthMeasureSpecChild, heightMeasureSpec);
            }
        }
    }

    public void removeLeftAction(Action action) {
        // The key leaves actionMap only when this side actually held the action.
        if(mLeftContainer.hasAction(action)) {
            mLeftContainer.removeAction(action);
            actionMap.remove(action.getKey());
        }
    }

    public void removeRightAction(Action action) {
        if(mRightContainer.hasAction(action)) {
            mRightContainer.removeAction(action);
            actionMap.remove(action.getKey());
        }
    }

    public void setBackgroundAlpha(int alpha) {
        // Without a background, neither the background nor the underline alpha changes, but the
        // actions still receive the value.
        Drawable background = getBackground();
        if(background != null) {
            // mutate() keeps the alpha change from reaching other views that share this drawable's
            // state.
            Drawable wrapper = background.mutate();
            wrapper.setAlpha(alpha);
            mUnderLinePaint.setAlpha(alpha);
            ViewCompat.postInvalidateOnAnimation(this);
        }
        for (Action action : actionMap.values()) {
            action.dispatchAlpha(alpha);
        }
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public void setTitleAlpha(float alpha) {
        mTitleTextView.setAlpha(alpha);
    }

    public void setTitleColor(@ColorInt int color) {
        mTitleTextView.setTextColor(color);
    }

    public void setTitleColor(ColorStateList color) {
        mTitleTextView.setTextColor(color);
    }

    @SuppressLint("RtlHardcoded")
    public void setTitleGravity(int gravity) {
        // Positions the text inside the title view, whose width is the space between the sides.
        // Any value other than GRAVITY_MIDDLE or GRAVITY_RIGHT means left.
        if(gravity == GRAVITY_MIDDLE) {
            mTitleTextView.setGravity(Gravity.CENTER);
        } else if(gravity == GRAVITY_RIGHT){
            mTitleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            mTitleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    public void setTitle(int id) {
        setTitle(getResources().getString(id));
    }

    public void setTitleSize(int size) {
        // Size is in pixels, matching how the constructor applies the titleSize attribute.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setUnderLineColor(@ColorInt int color) {
        mUnderLinePaint.setColor(color);
        postInvalidate();
    }

    public void setUnderLineSize(int mUnderLineSize) {
        // When the underline is shown, the bar's height includes this value, so a new layout pass
        // is requested.
        this.mUnderLineSize = mUnderLineSize;
        requestLayout();
    }

    public void setupContainer(Context context) {
        // Called from the constructor before the containers are added as children, so an override
        // must assign both containers.
        mLeftContainer = new LinearContainer(context);
        mRightContainer = new LinearContainer(context);
    }

    public void showBack(boolean show) {
        mShowBack = show;
        // Looks up the back action by the key the constructor gave it; if that action was removed,
        // nothing changes.
        Action action = findAction("action_back");
        if(action != null) {
            action.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void showUnderLine(boolean show) {
        mShowUnderLine = show;
        // onDraw is skipped for a view that will not draw, so this flag follows the underline
        // setting.
        setWillNotDraw(!show);
        postInvalidate();
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Falls back to the theme's defaultTitleBarStyle for attributes not set in XML.
        this(context, attrs, R.attr.defaultTitleBarStyle);
    }

    @SuppressWarnings("ResourceType")
    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTitleTextView = new TextView(context);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);

        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        mUnderLinePaint = new Paint(1);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        // A missing size gives 0, leaving only the padding and underline as height.
        mSize = typedArray.getDimensionPixelOffset(R.styleable.TitleBar_size, 0);
        mShowBack = typedArray.getBoolean(R.styleable.TitleBar_showBack, false);

        // A missing backDrawable falls back to the library's icon_back_dark drawable.
        Drawable backDrawable = typedArray.getDrawable(R.styleable.TitleBar_backDrawable);
        if(backDrawable == null) {
            backDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_back_dark);
        }
        String backText = typedArray.getString(R.styleable.TitleBar_backText);
        // The defaults of 12 here are pixels, not sp, since getDimensionPixelSize returns a
        // default unchanged.
        int backTextSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_backTextSize, 12);
        int backTextColor = typedArray.getColor(R.styleable.TitleBar_backTextColor, Color.BLACK);

        String title = typedArray.getString(R.styleable.TitleBar_title);
        int titleSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_titleSize, 12);
        int titleColor = typedArray.getColor(R.styleable.TitleBar_titleColor, Color.BLACK);
        int titleGravity = typedArray.getInt(R.styleable.TitleBar_titleGravity, GRAVITY_LEFT);

        mTitleTextView.setText(title);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        mTitleTextView.setTextColor(titleColor);
        setTitleGravity(titleGravity);
        
        mContentViewId = typedArray.getResourceId(R.styleable.TitleBar_contentViewId, 0);

        mShowUnderLine = typedArray.getBoolean(R.styleable.TitleBar_showUnderLine, false);
        // Size and color are read only when the underline is enabled in XML. Turning it on later
        // through showUnderLine keeps a size of 0 until setUnderLineSize is called.
        if(mShowUnderLine) {
            mUnderLineSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_underLineSize, 0);
            mUnderLinePaint.setStyle(Paint.Style.FILL);
            mUnderLinePaint.setColor(typedArray.getColor(R.styleable.TitleBar_underLineColor, Color.BLACK));
        }
        // Every value needed from the TypedArray has been read above, so it can be recycled here.
        typedArray.recycle();

        setupContainer(context);
        // Children go in as left container, title, right container. onLayout positions them by
        // hand, so this order only decides drawing order, with later children drawn over earlier
        // ones.
        addView(mLeftContainer.getContainer());
        addView(mTitleTextView);
        addView(mRightContainer.getContainer());

        Action backAction;
        // A non-empty backText makes a text back action; otherwise an image action with the back
        // drawable is made. Both use the key action_back, which showBack relies on.
        if (!TextUtils.isEmpty(backText)){
            backAction = new TitleBarTextItem.Builder("action_back", context)
                    .setText(backText)
                    .setTextSize(backTextSize)
                    .setTextColor(backTextColor)
                    .setClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an Activity context is sent back; in any other context the
                            // click does nothing.
                            if(getContext() instanceof Activity) {
                                ((Activity) getContext()).onBackPressed();
                            }
                        }
                    }).build();
        }else {
            backAction = new ImageAction.ImageActionBuilder("action_back", context)
                    .imageDrawable(backDrawable)
                    .onClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(getContext() instanceof Activity) {
                                ((Activity) getContext()).onBackPressed();
                            }
                        }
                    }).build();
        }
        // Visibility follows mShowBack. The action is added either way, so showBack can reveal it
        // later.
        backAction.setVisibility(mShowBack ? VISIBLE : GONE);
        addLeftAction(backAction);
        // The view draws only when the underline is shown.
        setWillNotDraw(!mShowUnderLine);
    }

    public static class LinearContainer extends ActionContainer {

        /**
         * GRAVITY_RIGHT inserts each new action at index 0, so the latest one is leftmost; any
         * other value appends.
         */
        public int gravity = GRAVITY_MIDDLE;

        public LinearContainer(Context context) {
            super(context);
        }

        @Override
        public void addViewToGroup(ViewGroup viewGroup, View view) {
            if(gravity == GRAVITY_RIGHT) {
                viewGroup.addView(view, 0);
            } else {
                viewGroup.addView(view);
            }
        }

        @Override
        public ViewGroup createContainer(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // These are FrameLayout params because the container is a direct child of the bar,
            // whose onMeasure and onLayout cast them to that type. The MATCH_PARENT height lets
            // actions fill the bar height.
            layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return layout;
        }
    }

    public abstract static class ActionContainer {
        /**
         * A raw list in insertion order. getActions returns this list itself, so callers see and
         * can change the live list.
         */
        public final List actions = new ArrayList();
        public final ViewGroup container;

        public abstract void addViewToGroup(ViewGroup viewGroup, View view);
        public abstract ViewGroup createContainer(Context context);

        public ActionContainer(Context context) {
            // Runs before subclass field initializers, so createContainer must not depend on
            // subclass fields.
            container = createContainer(context);
        }

        public void addActions(Action...actions) {
            for (Action action : actions) {
                this.actions.add(action);
                // Adds without a duplicate check; TitleBar calls hasAction first.
                addViewToGroup(container, action.getView());
            }
        }

        public List getActions() {
            return actions;
        }

        public int getActionCount() {
            return actions.size();
        }

        public ViewGroup getContainer() {
            return container;
        }

        public boolean hasAction(Action action) {
            // contains matches by key through equals, so the second test also requires this
            // instance's own view to be a child. A new instance with an equal key and its own view
            // gives false.
            return actions.contains(action) && container.indexOfChild(action.getView()) != -1;
        }

        public void removeAction(Action action) {
            if(hasAction(action)) {
                // Removes this exact action instance, not just one with an equal key.
                for (int i = 0; i < actions.size(); i++) {
                    if (actions.get(i) == action) {
                        actions.remove(i);
                        break;
                    }
                }
                container.removeView(action.getView());
            }
        }
    }

    /**
     * Base of every bar item: a key that defines equality and hashing, a view, and one optional
     * alpha listener.
     */
    public abstract static class Action {

        public final String key;
        public ActionListener listener;

        /**
         * The key must be non-null, because equals and hashCode call methods on it.
         */
        public Action(@NonNull String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public final void dispatchAlpha(int alpha) {
            if(listener != null) {
                // Called by TitleBar.setBackgroundAlpha for each mapped action.
                listener.onAlphaChanged(this, alpha);
            }
        }

        @Override
        public boolean equals(Object obj) {
            if(this == obj) {
                return true;
            }
            if(!(obj instanceof Action)) {
                return false;
            }
            Action other = (Action) obj;
            // Distinct actions with equal keys compare equal, so List.contains and HashMap treat
            // them as the same action.
            return key.equals(other.key);
        }

        public abstract View getView();
        public abstract void setEnabled(boolean enabled);
        public abstract void setOnClickListener(@Nullable OnClickListener l);
        public abstract void setVisibility(int visibility);

        public void setListener(ActionListener listener) {
            this.listener = listener;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        public interface ActionListener {
            void onAlphaChanged(Action action, int alpha);
        }
    }
}
