package com.evneren.gugu.common.imageloader.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evneren.gugu.common.imageloader.CornerType;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * The rounded-corner step of GlideImageLoader (used when a request has a corner radius or a border):
 * rounds the corners named by cornerType with radius, inset by margin, and strokes a border of
 * borderWidth in borderColor along the same outline.
 */
public class BlurTransform extends BitmapTransformation {
    private static final byte[] ID_BYTES =
            "com.evneren.gugu.common.imageloader.glide.transform.BlurTransform.1".getBytes(CHARSET);

    private final int radius;
    private final int margin;
    private final CornerType cornerType;
    private final int borderWidth;
    private final int borderColor;

    public BlurTransform(int radius, int margin, CornerType cornerType, int borderWidth, int borderColor) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    /** Radii for the 4 corners (top-left, top-right, bottom-right, bottom-left), as Path.addRoundRect takes them. */
    private float[] radii() {
        float r = radius;
        boolean tl = false, tr = false, br = false, bl = false;
        switch (cornerType) {
            case ALL: tl = tr = br = bl = true; break;
            case TOP_LEFT: tl = true; break;
            case TOP_RIGHT: tr = true; break;
            case BOTTOM_LEFT: bl = true; break;
            case BOTTOM_RIGHT: br = true; break;
            case TOP: tl = tr = true; break;
            case BOTTOM: bl = br = true; break;
            case LEFT: tl = bl = true; break;
            case RIGHT: tr = br = true; break;
            case OTHER_TOP_LEFT: tr = br = bl = true; break;
            case OTHER_TOP_RIGHT: tl = br = bl = true; break;
            case OTHER_BOTTOM_LEFT: tl = tr = br = true; break;
            case OTHER_BOTTOM_RIGHT: tl = tr = bl = true; break;
            case DIAGONAL_FROM_TOP_LEFT: tl = br = true; break;
            case DIAGONAL_FROM_TOP_RIGHT: tr = bl = true; break;
        }
        return new float[]{tl ? r : 0, tl ? r : 0, tr ? r : 0, tr ? r : 0,
                br ? r : 0, br ? r : 0, bl ? r : 0, bl ? r : 0};
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        Path path = new Path();
        path.addRoundRect(rect, radii(), Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            canvas.drawPath(path, border);
        }
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlurTransform)) return false;
        BlurTransform other = (BlurTransform) o;
        return radius == other.radius && margin == other.margin && cornerType == other.cornerType
                && borderWidth == other.borderWidth && borderColor == other.borderColor;
    }

    @Override
    public int hashCode() {
        int h = radius;
        h = 31 * h + margin;
        h = 31 * h + cornerType.ordinal();
        h = 31 * h + borderWidth;
        return 31 * h + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(20).putInt(radius).putInt(margin).putInt(cornerType.ordinal())
                .putInt(borderWidth).putInt(borderColor).array());
    }
}
