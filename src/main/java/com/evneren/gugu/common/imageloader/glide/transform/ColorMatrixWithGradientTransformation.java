package com.evneren.gugu.common.imageloader.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Adjusts brightness (added to each channel), contrast (scale around mid grey) and saturation
 * (1 = unchanged), then lays a vertical gradient from startColor to endColor over the image with
 * opacity progress (0..1). prepareSeed only distinguishes otherwise equal requests in the cache key.
 */
public class ColorMatrixWithGradientTransformation extends BitmapTransformation {
    private static final byte[] ID_BYTES =
            "com.evneren.gugu.common.imageloader.glide.transform.ColorMatrixWithGradientTransformation.1".getBytes(CHARSET);

    private final float brightness;
    private final float contrast;
    private final float saturation;
    private final float progress;
    private final float prepareSeed;
    private final int startColor;
    private final int endColor;

    public ColorMatrixWithGradientTransformation(float brightness, float contrast, float saturation,
                                                 float progress, float prepareSeed, int startColor, int endColor) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.progress = progress;
        this.prepareSeed = prepareSeed;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    ColorMatrix matrix() {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(saturation);
        float t = (1f - contrast) * 128f + brightness;
        m.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, t,
                0, contrast, 0, 0, t,
                0, 0, contrast, 0, t,
                0, 0, 0, 1, 0}));
        return m;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(toTransform.hasAlpha());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix()));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        float alpha = Math.max(0f, Math.min(1f, progress));
        if (alpha > 0f) {
            Paint overlay = new Paint();
            overlay.setShader(new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.CLAMP));
            overlay.setAlpha(Math.round(alpha * 255));
            canvas.drawRect(0, 0, width, height, overlay);
        }
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorMatrixWithGradientTransformation)) return false;
        ColorMatrixWithGradientTransformation t = (ColorMatrixWithGradientTransformation) o;
        return brightness == t.brightness && contrast == t.contrast && saturation == t.saturation
                && progress == t.progress && prepareSeed == t.prepareSeed
                && startColor == t.startColor && endColor == t.endColor;
    }

    @Override
    public int hashCode() {
        int h = Float.floatToIntBits(brightness);
        h = 31 * h + Float.floatToIntBits(contrast);
        h = 31 * h + Float.floatToIntBits(saturation);
        h = 31 * h + Float.floatToIntBits(progress);
        h = 31 * h + Float.floatToIntBits(prepareSeed);
        h = 31 * h + startColor;
        return 31 * h + endColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(28).putFloat(brightness).putFloat(contrast).putFloat(saturation)
                .putFloat(progress).putFloat(prepareSeed).putInt(startColor).putInt(endColor).array());
    }
}
