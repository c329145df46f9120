/*
 * Glide bitmap target for one character part, holding the part's position, z-order and a display
 * size. The display size is capped to the screen when the part is larger in both dimensions.
 * ensureLoaded starts a load through the Loader on the main thread. Glide's lifecycle callbacks
 * update state and the bitmap, then report to the PartCallback. A part with no file URL or zero
 * size counts as a placeholder and is always ready to draw.
 */
package cn.sydelia.android.character.spdiy.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.sydelia.android.character.spdiy.data.CharacterPart;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.evneren.lib.app.utils.ComponentHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import loader.Loader;

import com.bumptech.glide.request.transition.Transition;

import app.util.DisplayUtils;

public class PartBitmapTarget implements Target<Bitmap> {

    public float width;
    public float height;
    public float partX;
    public float partY;
    public int zOrder;

    // 1 while loading, 2 once loading has finished
    public int state;
    public CharacterPart part;
    public PartCallback callback;
    public Request request;
    public Bitmap bitmap;
    public Loader loader;

    public PartBitmapTarget(CharacterPart input, Loader l) {
        part = input;
        partX = part.getX();
        partY = part.getY();
        zOrder = part.getZ();

        // Scales down only when both dimensions exceed the screen, by the larger ratio, keeping
        // aspect. For example, on a 1080x1920 screen a 3240x3840 part has ratios 3 and 2, giving
        // 1080x1280.
        if (part.getWidth() > DisplayUtils.getScreenWidth()
                && part.getHeight() > DisplayUtils.getScreenHeight()) {
            float widthRatio = (part.getWidth() / DisplayUtils.getScreenWidth());
            float heightRatio = (part.getHeight() / DisplayUtils.getScreenHeight());

            if (widthRatio > heightRatio) {
                this.width = DisplayUtils.getScreenWidth();
                this.height = (int) (part.getHeight() / widthRatio);
            } else {
                this.width = (int) (part.getWidth() / heightRatio);
                this.height = DisplayUtils.getScreenHeight();
            }

        } else {
            this.width = part.getWidth();
            this.height = part.getHeight();
        }

        loader = l;
    }

    private void loadBitmap(String inputUrl) {
        loader.load(this, inputUrl, (int) width, (int) height);
    }

    /**
     * Despite the name, this clears the target's request through the loader, which is how parts
     * are released.
     */
    private void notifyCallback(PartBitmapTarget target) {
        loader.clear(target);
    }

    public void loadAsync() {
        Observable.just(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyCallback);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Placeholders are marked finished and reported once. Real parts start a load only when no
     * usable bitmap exists and no load is in progress. A failed load leaves state 2 with no
     * bitmap, so the next call retries.
     */
    public void ensureLoaded() {
        if (isPlaceholder()) {
            if (state != 2) {
                state = 2;
                if (callback != null) {
                    callback.onPartChanged(this);
                }
            }
        } else if ((getBitmap() == null || getBitmap().isRecycled()) && state != 1) {
            Observable.just(ComponentHolder.getComponent().getFullPath(part.getFileUrl()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::loadBitmap);
        }
    }

    public boolean isPlaceholder() {
        return TextUtils.isEmpty(part.getFileUrl()) || width == 0 || height == 0;
    }

    /**
     * A real part needs a live, unrecycled bitmap and a finished load. A bitmap left over while a
     * reload is in progress does not count.
     */
    public boolean isReadyToDraw() {
        return isPlaceholder() || (getBitmap() != null && !getBitmap().isRecycled() && state == 2);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        state = 1;
    }

    /**
     * The bitmap is left as it was, but the callback still fires so the drawable re-checks
     * readiness.
     */
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        state = 2;
        if (callback != null) {
            callback.onPartChanged(this);
        }
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.bitmap = resource;
        state = 2;
        if (callback != null) {
            callback.onPartChanged(this);
        }
    }

    /**
     * Dropping the bitmap makes the part unready. CharacterDrawable ignores this callback for
     * targets it has already removed.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        this.bitmap = null;
        state = 2;
        if (callback != null) {
            callback.onPartChanged(this);
        }
    }

    /**
     * A non-positive dimension asks Glide for the image's original size in that direction.
     */
    @Override
    public void getSize(SizeReadyCallback cb) {
        float w = width;
        float h = height;
        cb.onSizeReady(w > 0 ? (int) w : SIZE_ORIGINAL,
                h > 0 ? (int) h : SIZE_ORIGINAL);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {

    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    public void setCallback(PartCallback callback) {
        this.callback = callback;
    }

    public interface PartCallback {
        void onPartChanged(PartBitmapTarget target);
    }
}
