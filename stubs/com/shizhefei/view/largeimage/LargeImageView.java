// Stand-in for LargeImageView (library not served): shows a big picture decoded down to the view's
// size instead of in tiles, and reports its size, the finished load or the failure.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public class LargeImageView extends AppCompatImageView {
    private BlockImageLoader.OnImageLoadListener onImageLoadListener;
    private CriticalScaleValueHook criticalScaleValueHook;
    private float scale = 1f;

    /** Gives the largest and smallest scale the picture may be zoomed to. */
    public interface CriticalScaleValueHook {
        float getMaxScale(LargeImageView view, int imageWidth, int imageHeight, float suggestScale);

        float getMinScale(LargeImageView view, int imageWidth, int imageHeight, float suggestScale);
    }

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener) {
        this.onImageLoadListener = listener;
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        this.criticalScaleValueHook = hook;
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }

    /** Decodes the whole picture, sampled down to at most twice the screen's longer side. */
    public void setImage(BitmapDecoderFactory factory) {
        try {
            int[] info = factory.getImageInfo();
            if (onImageLoadListener != null) {
                onImageLoadListener.onLoadImageSize(info[0], info[1]);
            }
            int limit = 2 * Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            int sample = 1;
            while (Math.max(info[0], info[1]) / sample > limit) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = factory.made().decodeRegion(new android.graphics.Rect(0, 0, info[0], info[1]), options);
            if (bitmap == null) {
                throw new IllegalArgumentException("The picture could not be decoded");
            }
            setImageBitmap(bitmap);
            if (onImageLoadListener != null) {
                onImageLoadListener.onBlockImageLoadFinished();
            }
        } catch (Exception e) {
            if (onImageLoadListener != null) {
                onImageLoadListener.onLoadFail(e);
            }
        }
    }

    public void setScale(float scale) {
        if (criticalScaleValueHook != null) {
            Drawable d = getDrawable();
            int w = d == null ? 0 : d.getIntrinsicWidth();
            int h = d == null ? 0 : d.getIntrinsicHeight();
            scale = Math.max(criticalScaleValueHook.getMinScale(this, w, h, 1f),
                    Math.min(criticalScaleValueHook.getMaxScale(this, w, h, 1f), scale));
        }
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getScale() {
        return scale;
    }
}
