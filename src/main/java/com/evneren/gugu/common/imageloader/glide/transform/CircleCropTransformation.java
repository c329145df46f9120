/*
 * Glide bitmap transformation that crops the image to a circle with
 * TransformationUtils.circleCrop. When strokeWidth is positive, it also draws a ring of
 * strokeColor over the edge. equals, hashCode and updateDiskCacheKey all depend on strokeWidth and
 * strokeColor, so Glide's memory and disk caches keep results with different borders apart. The
 * constructors chain down to the two-argument form, which substitutes the default colour for 0.
 */
package com.evneren.gugu.common.imageloader.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide的图片圆形裁剪
 */
public class CircleCropTransformation extends BitmapTransformation {
    /**
     * The cache key, equals() and hashCode() combine this prefix with stroke width and colour.
     * Instances with the same stroke width and colour count as the same transformation.
     */
    public static final byte[] cacheKeyBytes = "com.evneren.gugu.common.imageloader.glide.transform.CircleCropTransformation.1".getBytes(CHARSET);
    /**
     * Parsed once and used when no colour, or 0, is given.
     */
    public static final int DEFAULT_STROKE_COLOR = Color.parseColor("#FFE2E2E2");

    public int strokeWidth;
    public int strokeColor;

    public CircleCropTransformation() {
        this(0);
    }

    public CircleCropTransformation(int strokeWidth) {
        this(strokeWidth, DEFAULT_STROKE_COLOR);
    }

    public CircleCropTransformation(int strokeWidth, int strokeColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        // Since 0 is Color.TRANSPARENT, a transparent stroke cannot be requested; 0 always means
        // the default colour.
        if(strokeColor == 0){
            this.strokeColor = DEFAULT_STROKE_COLOR;
        }
    }

    /**
     * The stroke is centred on the radius. For example, w 100 and strokeWidth 4 give radius 48, so
     * the ring spans 46 to 50 and its outer edge meets the bitmap edge.
     */
    public final void drawCircleBorder(Canvas canvas, int w, int h) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(w/2.0f, h/2.0f, (w-strokeWidth)/2.0f, paint);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        Bitmap result = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if(strokeWidth > 0) {
            result.setHasAlpha(true);
            Canvas canvas = new Canvas(result);
            drawCircleBorder(canvas, result.getWidth(), result.getHeight());
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // An instanceof check, so a subclass with the same width and colour counts as equal.
        if (!(o instanceof CircleCropTransformation)) {
            return false;
        }
        CircleCropTransformation other = (CircleCropTransformation) o;
        return other.strokeWidth == strokeWidth && other.strokeColor == strokeColor;
    }

    @Override
    public int hashCode() {
        // Derived only from the two fields equals compares, so equal instances hash alike.
        return -416799684 + 31 * (strokeWidth * 31 + strokeColor);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // Eight bytes, holding strokeWidth then strokeColor as 4-byte ints, so each border gets
        // its own disk-cache entry.
        messageDigest.update(ByteBuffer.allocate(8).putInt(strokeWidth).putInt(strokeColor).array());
    }
}
