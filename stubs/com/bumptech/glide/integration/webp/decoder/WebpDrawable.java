// Stand-in for Glide's WebP integration (com.bumptech.glide.integration.webp.decoder.WebpDrawable): not served here.
// No WebP decoder is registered, so Glide never produces one; it shows a single frame when given one.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class WebpDrawable extends Drawable {
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public WebpDrawable(Bitmap firstFrame) { this.firstFrame = firstFrame; }

    public Bitmap getFirstFrame() { return firstFrame; }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null) canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    @Override public int getIntrinsicWidth() { return firstFrame == null ? -1 : firstFrame.getWidth(); }

    @Override public int getIntrinsicHeight() { return firstFrame == null ? -1 : firstFrame.getHeight(); }
}
