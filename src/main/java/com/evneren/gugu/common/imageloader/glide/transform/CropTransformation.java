/*
 * Glide transformation that cuts a window out of the source bitmap and scales it to fill an output
 * of outWidth by outHeight, or the fixed size when both fixed dimensions are set. transform picks
 * one scale from up to three rules: the crop-point rule, the target-ratio rule and the maxScale
 * floor, where the later two can only raise the value. It then draws the matching source rectangle
 * into a pooled bitmap. If the scale stays 0, the output is transparent. All seven settings feed
 * equals, hashCode and the disk key.
 */
package com.evneren.gugu.common.imageloader.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evneren.lib.core.common.LogUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide的自定义裁剪
 */
public class CropTransformation extends BitmapTransformation {
    /**
     * Written first into the disk key, before the packed settings.
     */
    public static final byte[] cacheKeyBytes = "com.mallesutdio.gugu.common.glide.CropTransformation".getBytes(CHARSET);

    //缩放比例下限：0为不设置
    public final float maxScale;
    //剪裁的目标区域比例：0为不设置
    public float targetWidthRatio;
    public float targetHeightRatio;

    //指定的固定宽高（大于0才生效）
    public int fixedWidth;
    public int fixedHeight;

    //裁剪的中心点：0为以顶部或左部为基准，0.5为居中，1为以右部，底部为基准
    public float cropX;
    public float cropY;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Shorter constructors pass 0 for the settings they omit, and every rule in transform treats 0
     * as off.
     */
    public CropTransformation(float cropX, float cropY) {
        this(cropX, cropY, 0);
    }

    public CropTransformation(float cropX, float cropY, float maxScale) {
        this(cropX, cropY, maxScale, 0, 0, 0,  0);
    }

    public CropTransformation(float cropX, float cropY,  float maxScale, int fixedWidth, int fixedHeight) {
        this(cropX, cropY, maxScale, 0, 0, fixedWidth, fixedHeight);
    }

    public CropTransformation(float cropX, float cropY,  float maxScale,
                              float targetWidthRatio, float targetHeightRatio, int fixedWidth, int fixedHeight) {
        this.cropX = cropX;
        this.cropY = cropY;

        this.maxScale = maxScale;
        this.targetWidthRatio = targetWidthRatio;
        this.targetHeightRatio = targetHeightRatio;

        this.fixedWidth = fixedWidth;
        this.fixedHeight = fixedHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass is never equal to this class.
        if (o == null || getClass() != o.getClass()) return false;

        CropTransformation bean = (CropTransformation) o;

        if (Float.compare(bean.maxScale, maxScale) != 0) return false;
        if (Float.compare(bean.targetWidthRatio, targetWidthRatio) != 0) return false;
        if (Float.compare(bean.targetHeightRatio, targetHeightRatio) != 0) return false;
        if (Float.compare(bean.cropX, cropX) != 0) return false;
        if (Float.compare(bean.cropY, cropY) != 0) return false;
        if (fixedWidth != bean.fixedWidth) return false;
        return fixedHeight == bean.fixedHeight;

    }

    @Override
    public int hashCode() {
        // Float fields hash by their bit pattern, with +0.0f mapped to 0, following the same
        // Float.compare semantics equals uses.
        int result = (maxScale != +0.0f ? Float.floatToIntBits(maxScale) : 0);
        result = 31 * result + (targetWidthRatio != +0.0f ? Float.floatToIntBits(targetWidthRatio) : 0);
        result = 31 * result + (targetHeightRatio != +0.0f ? Float.floatToIntBits(targetHeightRatio) : 0);
        result = 31 * result + (cropX != +0.0f ? Float.floatToIntBits(cropX) : 0);
        result = 31 * result + (cropY != +0.0f ? Float.floatToIntBits(cropY) : 0);
        result = 31 * result + fixedWidth;
        result = 31 * result + fixedHeight;
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);

        // 28 bytes: five 4-byte floats then two 4-byte ints, in a fixed order, so any changed
        // setting changes the key.
        byte[] data = ByteBuffer.allocate(28)
                .putFloat(cropX)
                .putFloat(cropY)
                .putFloat(maxScale)
                .putFloat(targetWidthRatio)
                .putFloat(targetHeightRatio)

                .putInt(fixedWidth)
                .putInt(fixedHeight)
                .array();
        messageDigest.update(data);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        // Takes effect only when both dimensions are positive; a single fixed dimension is
        // ignored.
        if(fixedWidth > 0 && fixedHeight > 0) {
            outWidth = fixedWidth;
            outHeight = fixedHeight;
        }
        //剪裁的中心点：0为以顶部或左部为基准，0.5为居中，1为以右部，底部为基准
        float cropX = this.cropX;
        // Folds the crop point to its distance from the nearer edge, so 0.8 becomes 0.2. The field
        // keeps the original value, which later picks the side.
        if(cropX > 0.5) {
            cropX = 1 - cropX;
        }
        float cropY = this.cropY;
        if(cropY > 0.5) {
            cropY = 1 - cropY;
        }

        float scale = 0;

        // A zero dimension anywhere leaves the scale at 0, which gives a transparent output.
        if(outWidth != 0 && outHeight != 0 && srcWidth != 0 && srcHeight != 0) {

            // The crop-point rule takes the larger of outWidth/(2·width) and outHeight/(2·height),
            // where width and height are the distances from the crop point to the nearer edges.
            // That keeps a window centred on the point inside the source. For example, with source
            // 1000x800, cropX 0.5, cropY 0.25 and output 200x200, the distances are 500 and 200,
            // giving scale 0.5 and a 400x400 window at top 0. An edge value of 0 or 1 skips this
            // rule.
            if(cropX != 0 && cropY != 0) {
                float width = (float)srcWidth * cropX;
                float height = (float) srcHeight * cropY;
                if(width / (float) outWidth > height / (float) outHeight) {
                    scale = (float) outHeight / 2 / height;
                } else {
                    scale = (float) outWidth / 2 / width;
                }
            }

            //针对指定的宽度，或者高度进行压缩，以填满所有区域
            if(targetWidthRatio > 0 || targetHeightRatio > 0) {
                float w = 0;
                if(targetWidthRatio > 0) {
                    w = (float)outWidth / (float)(srcWidth*targetWidthRatio);
                }

                float h = 0;
                if(targetHeightRatio > 0) {
                    h = (float)outHeight / (float)(srcHeight*targetHeightRatio);
                }

                if(w > h && w > scale) {
                    scale = w;
                } else if(h > w && h > scale) {
                    scale = h;
                }
            }

            // maxScale acts as a floor: the final scale is never below it.
            if(maxScale > 0 && maxScale > scale) {
                scale = maxScale;
            }
        }

        // The bitmap comes from Glide's pool at the output size, with ARGB_8888 used when the
        // source config is null.
        Bitmap result = pool.get(outWidth, outHeight,
            toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        result.setHasAlpha(toTransform.hasAlpha());

        if(scale == 0) {
            result.eraseColor(Color.TRANSPARENT);
        } else {
            LogUtils.d("CropImage:" +
                "srcW:" + srcWidth + ";" +
                "srcH:" + srcHeight + ";" +
                "outW:" + outWidth + ";" +
                "outH:" + outHeight + ";" +
                "scale:" + scale);
            // The source window is outWidth/scale wide, centred on the original crop point, or
            // aligned to the matching edge when the crop value is 0 or 1.
            // Example: source width 1000, cropX 0.5, outWidth 200 and scale 0.4 give a window 500
            // wide with left at 250.
            float x = cropX == 0 ? (this.cropX < 0.5 ? 0 : (float) srcWidth - (float) outWidth / scale)
                    : (float) srcWidth * this.cropX - (float) outWidth / scale / 2;
            int left = Math.round(x);
            float y = cropY == 0 ? (this.cropY < 0.5 ? 0 : (float) srcHeight - (float) outHeight / scale)
                    : (float) srcHeight * this.cropY - (float) outHeight / scale / 2;
            int top = Math.round(y);
            // The window is outWidth/scale by outHeight/scale source pixels, and drawBitmap
            // stretches it over the whole output. In the example above, right comes to 750.
            int right = Math.round(left + (float) outWidth / scale);
            int bottom = Math.round(top + (float) outHeight / scale);

            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(toTransform,
                    new Rect(left, top, right, bottom),
                    new Rect(0, 0, outWidth, outHeight), paint);
            // Detaches the canvas from the result before the bitmap is returned.
            canvas.setBitmap(null);
        }
        return result;
    }

}
