/*
 * Draws an HSV color picker: a rounded saturation/value square, filled by multiplying a horizontal
 * gradient toward the pure hue with a vertical gradient, and a tracker drawable marking the pick.
 * All geometry and paints are built in onSizeChanged: padded bounds, then layoutRects,
 * updateHueBarRect and initPaints. Touch handling, setHsv, setHue and resetColor dereference these
 * rects and paints, so they must run only after the view has been sized. A touch selects a region
 * on press and then updates hue, saturation or value. The compose shader is rebuilt whenever the
 * hue changes, and the listener gets the resulting color with an event code.
 */
package cn.sydelia.android.character.clothing.editor.menu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DisplayUtils;
import app.util.ResourceUtils;

import cn.sydelia.android.character.R;

import com.evneren.lib.core.common.LogUtils;

public class ColorPickerView
        extends View {
    public Paint colorAreaPaint;
    public RectF colorAreaRect;
    public Shader composeShader;
    public OnColorChangeListener colorChangeListener;
    /**
     * Hue is in degrees from 0 to 360. Saturation and value are fractions up to 1, held at 0.02 or
     * more by clampSelection after touches and setHsv.
     */
    public float hue = 180f;
    public Paint hueBarPaint;
    public RectF hueBarRect;
    /**
     * huePoint and touchPoint hold the last clamped touch offsets inside the hue bar and color
     * area, in whole pixels.
     */
    public Point huePoint = new Point(0, 0);
    public Paint ovalTrackerPaint;
    public RectF paddedBounds;
    public Paint rectTrackerPaint;
    public float saturation = 0.5F;
    public Shader saturationShader;
    public boolean touchHandled;
    /**
     * These two flags are set only on touch down, so the region chosen at the press governs the
     * whole gesture.
     */
    public boolean touchInColorArea;
    public boolean touchInHueBar;
    public Point touchPoint = new Point(0, 0);
    public RectF trackerRect;
    public Drawable trackerDrawable = ResourceUtils.getDrawable2(R.drawable.icon_color_dian_56);
    public int trackerRadius;
    public int trackerOvalColor = -1;
    public int trackerRectColor = -16777216;
    public int trackerWidth;
    public int trackerOverBorderLength;
    /**
     * initTrackerSizes sets this to 0, in which case colorAreaRect matches paddedBounds exactly.
     */
    public int trackerOffset;
    public float value = 0.5F;
    public Shader valueShader;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    /**
     * Builds 361 colors in reverse hue order, so index 0 is hue 360 (the top of the gradient) and
     * index 360 is hue 0 (the bottom). This matches hueFromY, which maps the top of the bar to
     * 360.
     */
    public final int[] buildHueSpectrum() {
        int[] colors = new int[361];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{colors.length - i - 1, 1.0F, 1.0F});
        }
        return colors;
    }

    /**
     * Updates only the region the press landed in: the color area sets saturation and value from
     * the touch, and the hue bar sets hue. It returns false when the press hit neither region, so
     * later moves of that gesture are ignored even if they enter one.
     */
    public final boolean handleTouch(MotionEvent motionEvent) {
        if (touchInColorArea) {
            float[] sv = touchToSv(motionEvent.getX(), motionEvent.getY());
            saturation = sv[0];
            value = sv[1];
            clampSelection();
        }
        if (touchInHueBar) {
            hue = hueFromY(motionEvent.getY());
        }
        return (touchInHueBar) || (touchInColorArea);
    }

    /**
     * Clears any local matrix on the current shaders. Every hue change calls this before building
     * replacements.
     */
    public final void resetShaderMatrices() {
        if (saturationShader != null) {
            saturationShader.setLocalMatrix(null);
        }
        if (valueShader != null) {
            valueShader.setLocalMatrix(null);
        }
        if (composeShader != null) {
            composeShader.setLocalMatrix(null);
        }
    }

    /**
     * Runs after initTrackerSizes, so XML values override the density-based defaults. Any
     * attribute left out keeps its current value, and a null attribute set changes nothing.
     */
    public final void readAttributes(Context ctx, AttributeSet attributes) {
        if (attributes != null) {
            TypedArray a = ctx.obtainStyledAttributes(attributes, R.styleable.ColorPickerView);
            trackerRadius = a.getDimensionPixelOffset(R.styleable.ColorPickerView_tracker_radius, trackerRadius);
            trackerWidth = a.getDimensionPixelOffset(R.styleable.ColorPickerView_tracker_width, trackerWidth);
            trackerOverBorderLength = a.getDimensionPixelOffset(R.styleable.ColorPickerView_tracker_over_border_length, trackerOverBorderLength);
            trackerOvalColor = a.getColor(R.styleable.ColorPickerView_tracker_oval_color, trackerOvalColor);
            trackerRectColor = a.getColor(R.styleable.ColorPickerView_tracker_rect_color, trackerRectColor);
            a.recycle();
        }
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Halves the display density. Example: density 3.0 gives 1.5, and 5 × 1.5 = 7.5 truncates to 7
     * px. In the layout editor preview the factor is 1, giving 5 px.
     */
    public final void initTrackerSizes() {
        float density = (isInEditMode()) ? 1.0F : DisplayUtils.getDensity() / 2.0F;
        int size = (int) (5.0F * density);
        trackerRadius = size;
        trackerWidth = size;
        trackerOverBorderLength = size;
        trackerOffset = 0;
    }

    /**
     * The tracker starts as a 20 px square centered in the view. The color area is paddedBounds
     * inset by trackerOffset on every side, because left + offset + width − 2 × offset equals
     * right − offset.
     */
    public final void layoutRects() {
        trackerRect = new RectF(getMeasuredWidth() / 2.0F - 10.0F,
                getMeasuredHeight() / 2.0F - 10.0F,
                getMeasuredWidth() / 2.0F + 10.0F,
                getMeasuredHeight() / 2.0F + 10.0F);
        colorAreaRect = new RectF(paddedBounds.left + trackerOffset,
                paddedBounds.top + trackerOffset,
                paddedBounds.left + trackerOffset + paddedBounds.width() - trackerOffset * 2,
                paddedBounds.bottom - trackerOffset);
    }

    /**
     * Depends on colorAreaRect, so layoutRects must run first. The hue gradient runs vertically
     * over the color area's height. The saturation gradient runs left to right, ending at the hue
     * at full saturation and value. The value gradient runs top to bottom. MULTIPLY combines them,
     * so each pixel's color follows its x and y. The color-area paint is drawn on a software
     * layer.
     */
    public final void initPaints() {
        hueBarPaint = new Paint();
        LinearGradient hueGradient = new LinearGradient(colorAreaRect.left, colorAreaRect.top, colorAreaRect.left, colorAreaRect.bottom, buildHueSpectrum(), null, Shader.TileMode.CLAMP);
        hueBarPaint.setShader(hueGradient);
        saturationShader = new LinearGradient(colorAreaRect.left, colorAreaRect.top, colorAreaRect.right, colorAreaRect.top, -1, Color.HSVToColor(new float[]{hue, 1.0f, 1.0f}), Shader.TileMode.CLAMP);
        valueShader = new LinearGradient(colorAreaRect.left, colorAreaRect.top, colorAreaRect.left, colorAreaRect.bottom, -1, -16777216, Shader.TileMode.CLAMP);
        colorAreaPaint = new Paint();
        composeShader = new ComposeShader(saturationShader, valueShader, PorterDuff.Mode.MULTIPLY);
        colorAreaPaint.setShader(composeShader);
        setLayerType(View.LAYER_TYPE_SOFTWARE, colorAreaPaint);
        ovalTrackerPaint = new Paint();
        ovalTrackerPaint.setStyle(Paint.Style.STROKE);
        ovalTrackerPaint.setStrokeWidth(2.0F);
        ovalTrackerPaint.setColor(trackerOvalColor);
        ovalTrackerPaint.setAntiAlias(true);
        rectTrackerPaint = new Paint();
        rectTrackerPaint.setColor(trackerRectColor);
        rectTrackerPaint.setAntiAlias(true);
    }

    /**
     * HSVToColor returns a fully opaque color, so the alpha of the result is always 255.
     */
    public int getSelectedColor() {
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }

    /**
     * Places the bar to the right of the color area, with a gap of one twentieth of the area's
     * height and a width of one tenth. Example: an area 400 px tall with right edge 600 gives a
     * bar from x 620 to 660.
     */
    public final void updateHueBarRect() {
        hueBarRect = new RectF(colorAreaRect.right + colorAreaRect.height() / 20,
                colorAreaRect.top,
                colorAreaRect.right + colorAreaRect.height() / 20 + colorAreaRect.height() / 10,
                colorAreaRect.bottom);
    }

    /**
     * Raises only the lower bounds. touchToSv never exceeds 1, but values above 1 passed to setHsv
     * are kept as they are.
     */
    public final void clampSelection() {
        if (saturation < 0.02f) {
            saturation = 0.02f;
        }
        if (value < 0.02f) {
            value = 0.02f;
        }
    }

    /**
     * Clamps y into the bar, stores the offset in huePoint.y, and maps top to bottom linearly from
     * 360 to 0. Example: bar top 100, height 400, y 200 gives offset 100 and hue 360 − 90 = 270.
     * Touches above the bar give 360, and touches below it give 0.
     */
    public final float hueFromY(float y) {
        float height = hueBarRect.height();
        float clampedY;
        if (y < hueBarRect.top) {
            y = 0.0F;
            clampedY = y;
        } else if (y > hueBarRect.bottom) {
            clampedY = height;
        } else {
            clampedY = y - hueBarRect.top;
        }
        huePoint.y = (int) clampedY;
        return 360.0F - 360.0F * clampedY / height;
    }

    /**
     * Clamps the touch into the color area, records the offset in touchPoint, and returns
     * saturation as x/width and value as 1 − y/height. Example: a 300 × 300 area at the origin
     * touched at (75, 225) gives saturation 0.25 and value 0.25.
     */
    public final float[] touchToSv(float touchX, float touchY) {
        float s_touchX;
        float s_touchY;
        float width = colorAreaRect.width();
        float height = colorAreaRect.height();

        if (touchX < colorAreaRect.left) {
            s_touchX = 0.0F;
        } else if (touchX > colorAreaRect.right) {
            s_touchX = width;
        } else {
            s_touchX = touchX - colorAreaRect.left;
        }

        if (touchY < colorAreaRect.top) {
            s_touchY = 0.0F;
        } else if (touchY > colorAreaRect.bottom) {
            s_touchY = height;
        } else {
            s_touchY = touchY - colorAreaRect.top;
        }
        touchPoint.x = ((int) s_touchX);
        touchPoint.y = ((int) s_touchY);
        return new float[]{
                (1.0F / width * s_touchX),
                1.0F - (1.0F / height * s_touchY)
        };
    }

    /**
     * Resets to hue 180 with saturation and value 0.5, and layoutRects moves the tracker back to
     * the view center. valueShader is reused because it depends only on colorAreaRect. The
     * listener is not notified.
     */
    public void resetColor() {
        layoutRects();
        hue = 180f;
        saturation = 0.5F;
        value = 0.5F;
        resetShaderMatrices();
        saturationShader = new LinearGradient(colorAreaRect.left, colorAreaRect.top, colorAreaRect.right, colorAreaRect.top, -1, Color.HSVToColor(new float[]{hue, 1.0f, 1.0f}), Shader.TileMode.CLAMP);
        composeShader = new ComposeShader(saturationShader, valueShader, PorterDuff.Mode.MULTIPLY);
        colorAreaPaint.reset();
        colorAreaPaint.setShader(composeShader);
        invalidate();
    }

    /**
     * Rebuilds the color-area shader for the new hue without notifying the listener. The tracker
     * position is measured against the whole view, not colorAreaRect.
     */
    public void setHsv(float hue, float saturation, float value) {
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
        clampSelection();
        resetShaderMatrices();
        saturationShader = new LinearGradient(colorAreaRect.left, colorAreaRect.top, colorAreaRect.right, colorAreaRect.top, -1, Color.HSVToColor(new float[]{this.hue, 1.0f, 1.0f}), Shader.TileMode.CLAMP);
        composeShader = new ComposeShader(saturationShader, valueShader, PorterDuff.Mode.MULTIPLY);
        colorAreaPaint.reset();
        colorAreaPaint.setShader(composeShader);
        // The tracker is placed from the values as passed in, before clamping.
        float x = getMeasuredWidth() * saturation;
        float y = getMeasuredHeight() * (1 - value);
        trackerRect.set(x - 5, y - 5, x + 5, y + 5);
        invalidate();
    }

    /**
     * Keeps saturation and value and leaves the tracker where it is. It rebuilds the shader and
     * passes the caller's event code to the listener unchanged.
     */
    public void setHue(float hue, int event) {
        this.hue = hue;
        resetShaderMatrices();
        saturationShader = new LinearGradient(colorAreaRect.left, colorAreaRect.top, colorAreaRect.right, colorAreaRect.top, -1, Color.HSVToColor(new float[]{this.hue, 1.0f, 1.0f}), Shader.TileMode.CLAMP);
        composeShader = new ComposeShader(saturationShader, valueShader, PorterDuff.Mode.MULTIPLY);
        colorAreaPaint.reset();
        colorAreaPaint.setShader(composeShader);
        if ((null != colorChangeListener)) {
            colorChangeListener.onColorChanged(Color.HSVToColor(new float[]{this.hue, this.saturation, this.value}), event);
        }
        invalidate();
    }

    /**
     * Draws the color area with a corner radius of cm_px_16 on both axes. The tracker drawable is
     * drawn at its intrinsic size, centered on trackerRect. save and restore keep the translate
     * from shifting later drawing.
     */
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        c.drawRoundRect(colorAreaRect,
                ResourceUtils.getDimension2(R.dimen.cm_px_16),
                ResourceUtils.getDimension2(R.dimen.cm_px_16),
                colorAreaPaint);
        trackerDrawable.setBounds(0, 0, trackerDrawable.getIntrinsicWidth(), trackerDrawable.getIntrinsicHeight());
        c.save();
        c.translate(trackerRect.centerX() - trackerDrawable.getIntrinsicWidth() / 2.0F, trackerRect.centerY() - trackerDrawable.getIntrinsicHeight() / 2.0F);
        trackerDrawable.draw(c);
        c.restore();
    }

    /**
     * Uses the sizes from the measure specs as given, with no intrinsic size of its own, so
     * resolveSize returns the spec size in both exactly and at-most modes.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Rebuilds all geometry and paints on each size change. layoutRects re-centers the tracker,
     * and initPaints rebuilds the shaders using the current hue.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paddedBounds = new RectF();
        paddedBounds.left = getPaddingLeft();
        paddedBounds.right = (w - getPaddingRight());
        paddedBounds.top = getPaddingTop();
        paddedBounds.bottom = (h - getPaddingBottom());
        layoutRects();
        updateHueBarRect();
        initPaints();
    }

    /**
     * Action codes are the MotionEvent constants: 0 is down, 2 is move and 1 is up. They are
     * reported to the listener as 1, 2 and 3. The down case falls through into default, which does
     * nothing more. The listener is called before the shader rebuild and the redraw below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 2:
                touchHandled = handleTouch(event);
                if ((touchHandled) && (null != colorChangeListener)) {
                    colorChangeListener.onColorChanged(Color.HSVToColor(new float[]{hue, saturation, value}), 2);
                }
                break;
            case 1:
                touchHandled = handleTouch(event);
                if ((touchHandled) && (null != colorChangeListener)) {
                    LogUtils.i("colorpicker", "original-hsv:" + hue + "," + saturation + "," + value);
                    colorChangeListener.onColorChanged(Color.HSVToColor(new float[]{hue, saturation, value}), 3);
                }
                break;
            case 0:
                touchInColorArea = colorAreaRect.contains(event.getX(), event.getY());
                touchInHueBar = hueBarRect.contains(event.getX(), event.getY());
                touchHandled = handleTouch(event);
                if ((touchHandled) && (null != colorChangeListener)) {
                    colorChangeListener.onColorChanged(Color.HSVToColor(new float[]{hue, saturation, value}), 1);
                }
            default:
                break;
        }
        // A hue-bar gesture rebuilds the shader for the new hue. A color-area gesture moves the
        // tracker to touchPoint, widened by trackerRadius on each side. Either one triggers a
        // redraw.
        if (touchHandled) {
            if (touchInHueBar) {
                resetShaderMatrices();
                saturationShader = new LinearGradient(colorAreaRect.left, colorAreaRect.top, colorAreaRect.right, colorAreaRect.top, -1, Color.HSVToColor(new float[]{hue, 1.0f, 1.0f}), Shader.TileMode.CLAMP);
                composeShader = new ComposeShader(saturationShader, valueShader, PorterDuff.Mode.MULTIPLY);
                colorAreaPaint.reset();
                colorAreaPaint.setShader(composeShader);
            }
            if (touchInColorArea) {
                trackerRect.left = (colorAreaRect.left + touchPoint.x - trackerRadius);
                trackerRect.top = (colorAreaRect.top + touchPoint.y - trackerRadius);
                trackerRect.right = (touchPoint.x + colorAreaRect.left + trackerRadius);
                trackerRect.bottom = (colorAreaRect.top + touchPoint.y + trackerRadius);
            }
            invalidate();
        }
        return touchHandled;
    }

    /**
     * Holds a single listener, and each call replaces the previous one. With null, changes are
     * simply not reported.
     */
    public void setOnColorChangeListener(OnColorChangeListener listener) {
        colorChangeListener = listener;
    }

    /**
     * Sets the density-based tracker sizes before reading XML attributes, so that any values from
     * XML take precedence.
     */
    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTrackerSizes();
        readAttributes(context, attrs);
    }

    public interface OnColorChangeListener {
        // event: 1 = touch down, 2 = move, 3 = up; setHue passes its own value through.
        void onColorChanged(int color, int event);
    }
}
