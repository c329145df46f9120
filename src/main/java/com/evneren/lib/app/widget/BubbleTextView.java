/*
 * Badge view that shows either a plain colored dot or centered single-line text such as a count.
 * In dot mode, onMeasure forces a square of mDotSize and onDraw paints two concentric circles: an
 * outer one in the stroke color and an inner fill circle inset by the stroke size. In text mode
 * both methods defer to the TextView. Text-mode minimum size and padding are kept in fields so
 * setMode can reapply them when switching back to text. Counts pass through a NumberTextGenerator,
 * and setBubbleText hides the view for empty or "0" text.
 */
package com.evneren.lib.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evneren.lib.app.R;

/**
 * 泡泡字符，可设置显示模式，文字 或者 圆点
 */
public class BubbleTextView extends AppCompatTextView {

    /**
     * 以点的模式显示
     */
    public static final int MODE_DOT = 1;
    /**
     * 正常以文字模式显示
     */
    public static final int MODE_TEXT = 0;

    /**
     * 显示模式
     */
    private int mode = MODE_DOT;

    /**
     * 圆点宽高
     */
    private int mDotSize;
    /**
     * 圆点背景填充颜色
     */
    private int mDotFillColor;
    /**
     * 圆点描边颜色
     */
    private int mDotStokeColor;
    /**
     * 圆点描边尺寸
     */
    private int mDotStokeSize;


    /**
     * 最小宽度
     */
    private int minTextWidth;
    /**
     * 最小高度
     */
    private int minTextHeight;
    /**
     * 0左边距
     */
    private int textPaddingLeft;
    /**
     * 0顶边距
     */
    private int textPaddingTop;
    /**
     * 0右边距
     */
    private int textPaddingRight;
    /**
     * 0底边距
     */
    private int textPaddingBottom;

    /**
     * 数字文字生成器，主要是生成对应文字的显示内容,数字转化为字符
     */
    private NumberTextGenerator numberTextGenerator = new DefaultNumberTextGenerator();

    /**
     * 仿圆点的画笔
     */
    private Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public BubbleTextView(Context context) {
        this(context, null);
    }

    /**
     * dp2px
     */
    private int dp2Px(int dp) {
        // The cast truncates toward zero, so 10 dp at density 1.5 gives 15 px, while 1 dp at
        // density 1.5 gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * sp2px
     */
    private int sp2Px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }


    /**
     * 获取{@link #mode} 显示模式
     *
     * @return 参见{@link #MODE_TEXT}{@link #MODE_DOT}
     */
    public int getMode() {
        return mode;
    }

    /**
     * 获取{@link #numberTextGenerator} 数字文字生成器
     *
     * @return 返回{@link #numberTextGenerator}
     */
    public NumberTextGenerator getNumberTextGenerator() {
        return numberTextGenerator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mode == MODE_TEXT) {
            super.onDraw(canvas);
        } else {
            // The radius is half the measured width, and onMeasure makes both sides mDotSize in
            // dot mode. With mDotSize 30 px and stroke 3 px, the outer circle has radius 15 and
            // the fill circle radius 12, leaving a 3 px ring.
            int cx = getMeasuredWidth() / 2;
            int cy = getMeasuredHeight() / 2;
            // One paint is reused, so its color is reset before each circle. The stroke-colored
            // disc must be drawn first so the smaller fill disc covers all of it except the ring.
            mDotPaint.setColor(mDotStokeColor);
            canvas.drawCircle(cx, cy, cx, mDotPaint);
            mDotPaint.setColor(mDotFillColor);
            canvas.drawCircle(cx, cy, cx - mDotStokeSize, mDotPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dot mode ignores the measure specs, the text, the padding and the minimum sizes, so the
        // view is measured as mDotSize square.
        if (mode == MODE_TEXT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(mDotSize, mDotSize);
        }
    }

    /**
     * 使用默认气泡样式属性 defaultBubbleStyle
     */
    public BubbleTextView(Context context, AttributeSet attrs) {
        // Uses the defaultBubbleStyle theme attribute as the default style, so a theme can supply
        // every bubble attribute at once.
        this(context, attrs, R.attr.defaultBubbleStyle);
    }

    /**
     * 设置数字内容 -> 默认生成器下 n>99显示99+ ,n>0显示n ,其他显示0
     *
     * @param num 数字
     */
    public void setBubbleText(int num) {
        // A null generator falls back to the plain decimal string, so -3 shows as "-3" while 0
        // becomes "0" and still hides the view.
        if (numberTextGenerator != null) {
            setBubbleText(numberTextGenerator.generateText(num));
        } else {
            setBubbleText(String.valueOf(num));
        }
    }


    /**
     * 设置泡泡内文字显示，主要是显示字符
     * 如果没有文字或文字为"0"就会隐藏自身
     *
     * @param text 需要显示的文字
     */
    public void setBubbleText(CharSequence text) {
        setText(text);
        // Visibility follows the text. With the default generator, any num <= 0 gives "0" and the
        // view becomes GONE, removing it from layout, while 5 shows "5" and 150 shows "99+".
        if (TextUtils.isEmpty(text) || TextUtils.equals("0", text)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 显示在{@link #mode}为{@link #MODE_TEXT}模式,泡泡背景的xml资源id.用于自定义气泡
     *
     * @param mTextBg xml背景资源id
     */
    public void setTextBackgroundRes(int mTextBg) {
        setBackgroundResource(mTextBg);
    }

    /**
     * 设置{@link #mode}为{@link #MODE_TEXT}模式,textView四周的内边距
     *
     * @param textPaddingLeft   左边距
     * @param textPaddingTop    顶边距
     * @param textPaddingRight  右边距
     * @param textPaddingBottom 底边距
     */
    public void setTextPadding(int textPaddingLeft, int textPaddingTop, int textPaddingRight, int textPaddingBottom) {
        // The values are stored as well as applied because setMode restores them when returning to
        // text mode.
        this.textPaddingLeft = textPaddingLeft;
        this.textPaddingTop = textPaddingTop;
        this.textPaddingRight = textPaddingRight;
        this.textPaddingBottom = textPaddingBottom;
        setPadding(textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom);
    }

    /**
     * 设置{@link #mode}为{@link #MODE_DOT}模式,圆点描边颜色
     *
     * @param color 描边颜色资源id
     */
    public void setDotStorkColor(@ColorRes final int color) {
        // Takes a color resource id and resolves it to a color int here, which is the value onDraw
        // paints with.
        mDotStokeColor = ContextCompat.getColor(getContext(), color);
        postInvalidate();
    }

    /**
     * 设置{@link #mode}为{@link #MODE_DOT}模式,圆点描边宽度
     *
     * @param mBubbleStorkSize 描边宽度
     */
    public void setDotStorkSize(final int mBubbleStorkSize) {
        // Pixels, subtracted from the outer radius in onDraw to get the fill radius; a 10 px dot
        // with a 2 px stroke leaves a fill radius of 3.
        this.mDotStokeSize = mBubbleStorkSize;
        postInvalidate();
    }

    /**
     * 设置TextView在{@link #MODE_TEXT}时的最小高度
     *
     * @param minTextHeight 最小高度
     */
    public void setMinTextHeight(final int minTextHeight) {
        // Stored for setMode to reapply. It is applied to the TextView now even in dot mode, where
        // onMeasure ignores it.
        this.minTextHeight = minTextHeight;
        setMinHeight(minTextHeight);
    }

    /**
     * 设置TextView在{@link #MODE_TEXT}时的最小宽度
     *
     * @param minTextWidth 最小宽度
     */
    public void setMinTextWidth(final int minTextWidth) {
        this.minTextWidth = minTextWidth;
        setMinWidth(minTextWidth);
    }

    /**
     * 设置显示模式
     *
     * @param mode {@link #MODE_TEXT}{@link #MODE_DOT}
     */
    public void setMode(final int mode) {
        // Only a real change does any work. Switching to text reapplies the saved minimum size and
        // padding, while dot mode needs nothing extra because onMeasure and onDraw bypass them.
        // requestLayout is needed in both directions because the measuring rule changes.
        if (this.mode != mode) {
            this.mode = mode;
            if (mode == MODE_TEXT) {
                setMinWidth(minTextWidth);
                setMinHeight(minTextHeight);
                setPadding(textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom);
            }
            requestLayout();
        }
    }

    /**
     * 设置{@link #mode}为{@link #MODE_DOT}模式,圆点的填充背景色
     *
     * @param color 背景填充色
     */
    public void setDotColor(@ColorRes final int color) {
        mDotFillColor = ContextCompat.getColor(getContext(), color);
        postInvalidate();
    }

    /**
     * 设置圆点宽高
     *
     * @param size 像素
     */
    public void setDotSize(final int size) {
        // The size feeds onMeasure, so a new layout is requested as well as a redraw;
        // postInvalidate may be called from any thread.
        this.mDotSize = size;
        requestLayout();
        postInvalidate();
    }

    /**
     * 文字为空时显示圆点，否则以文字模式显示
     *
     * @param text 需要显示的文字
     */
    @Deprecated
    public void setNumberText(final String text) {
        // Empty or null text selects dot mode and leaves the current text as it was; any other
        // text selects text mode. Unlike setBubbleText, this never changes visibility.
        if (TextUtils.isEmpty(text)) {
            setMode(MODE_DOT);
        } else {
            setMode(MODE_TEXT);
            setText(text);
        }
    }

    /**
     * 大于99显示99+，大于0显示数字，否则显示圆点
     *
     * @param number 数字
     */
    @Deprecated
    public void setNumber(final int number) {
        // For example, 150 gives "99+", 7 gives "7", and 0 or a negative number gives null, which
        // selects dot mode.
        if (number > 99) {
            setNumberText("99+");
        } else if (number > 0) {
            setNumberText(String.valueOf(number));
        } else {
            setNumberText(null);
        }
    }

    /**
     * 设置数字文字生成器
     * 默认 99+ or >0 显示数字
     *
     * @param numberTextGenerator 数字文字生成器
     */
    public void setNumberTextGenerator(final NumberTextGenerator numberTextGenerator) {
        // Null is accepted, in which case setBubbleText(int) falls back to String.valueOf.
        this.numberTextGenerator = numberTextGenerator;
    }

    /**
     * 默认数字文字生成器
     */
    public static class DefaultNumberTextGenerator implements NumberTextGenerator {

        @Override
        public CharSequence generateText(final int num) {
            // For example, 100 gives "99+", 99 gives "99", and any value <= 0 gives "0", which
            // setBubbleText treats as hidden.
            if (num > 99) {
                return "99+";
            } else if (num > 0) {
                return String.valueOf(num);
            }
            return "0";
        }
    }

    /**
     * 数字文字生成器，主要是生成对应文字的显示内容,数字转化为字符
     */
    public interface NumberTextGenerator {
        /**
         * @param num 数字
         * @return 返回需要在bubble中显示的字符
         */
        CharSequence generateText(int num);
    }

    /**
     * @param context
     * @param attrs
     * @param decorStyle 默认样式属性
     */
    public BubbleTextView(Context context, AttributeSet attrs, int decorStyle) {
        super(context, attrs, decorStyle);
        mDotPaint.setStyle(Paint.Style.FILL);
        // Values come from the XML attributes first, then from the style referenced by the
        // decorStyle theme attribute; each getter below supplies the fallback when neither sets
        // the attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, decorStyle, 0);
        mode = typedArray.getInt(R.styleable.BubbleTextView_mode, MODE_DOT);
        mDotSize = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_dotSize, dp2Px(10));
        mDotStokeColor = typedArray.getColor(R.styleable.BubbleTextView_dotStorkColor, Color.WHITE);
        mDotStokeSize = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_dotStorkSize, dp2Px(1));
        mDotFillColor = typedArray.getColor(R.styleable.BubbleTextView_dotColor, ContextCompat.getColor(context, R.color.bubble_text_view_dot_fill_color));

        setTextColor(typedArray.getColor(R.styleable.BubbleTextView_textColor, Color.WHITE));
        // getDimensionPixelSize already returns pixels, so the size is set with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_textSize, sp2Px(9)));
        //气泡背景图
        setBackgroundResource(typedArray.getResourceId(R.styleable.BubbleTextView_textBg, R.drawable.shape_default_bubble_text_bg));

        minTextWidth = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_textMinWidth, dp2Px(12));
        minTextHeight = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_textMinHeight, dp2Px(12));
        textPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_textPaddingLeft, dp2Px(5));
        textPaddingTop = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_textPaddingTop, dp2Px(1));
        textPaddingRight = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_textPaddingRight, dp2Px(5));
        textPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_textPaddingBottom, dp2Px(1));

        // Every attribute has been copied into fields before the TypedArray is recycled, and it
        // must not be read after this.
        typedArray.recycle();

        // Text-mode sizing is applied even when the initial mode is dot, because dot mode's
        // onMeasure and onDraw do not use it.
        setMinWidth(minTextWidth);
        setMinHeight(minTextHeight);
        setPadding(textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom);
        // Centered, single-line text without font padding keeps a short count in the middle of the
        // badge with no extra top or bottom spacing.
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setIncludeFontPadding(false);

        // In the layout editor preview this sets "0", which setBubbleText turns into GONE.
        if (isInEditMode()) {
            setBubbleText(0);
        }
    }
}
