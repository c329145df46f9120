/*
 * Composites a character from per-part bitmaps and draws it on a canvas, or renders it off screen
 * into a new bitmap. Part targets live in a z-keyed sparse array, rebuilt from the character data
 * by refreshParts. Each target loads its bitmap through the Loader and reports back through
 * onPartChanged. Once every part is ready, the drawable notifies its listener and the pending
 * render listener and redraws. Drawing, readiness checks and part rebuilding all synchronize on
 * the same lock, so they see a consistent parts collection. An off-screen render waits for
 * readiness and then reuses the same drawCharacter path as on-screen drawing.
 */
package cn.sydelia.android.character.spdiy.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import app.file.CacheConfig;

import cn.sydelia.android.character.R;
import cn.sydelia.android.character.spdiy.data.BaseCharacter;
import cn.sydelia.android.character.spdiy.data.CharacterPart;

import creation.meta.adapter.MetaDataCodec;

import com.evneren.lib.app.utils.ComponentHolder;
import com.evneren.lib.app.utils.FileUtils;

import app.exception.AppException;

import impl.DefaultLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import layout.Decorator;
import layout.Layout;
import layout.Placeholder;

import loader.Loader;

import app.character.meta.CharacterJsonParser;

import render.RenderParams;

import app.util.ResourceUtils;

/**
 * Drawable implementation for custom character.
 */

public class CharacterDrawable extends Drawable implements PartBitmapTarget.PartCallback {
    /**
     * Guards parts, characterData and the listener checks. drawCharacter, isReady and drawParts
     * all take it, which is safe because Java monitors are reentrant.
     */
    public final Object              lock   = new Object();
    public        OnChangeListener    listener;
    /**
     * One-shot listener installed by createLoadObservable for an off-screen render. Only one can
     * be installed at a time, so a newer subscription replaces an older one.
     */
    public        OnChangeListener    pendingListener;
    public OverlayDrawer customDrawer;
    public Paint                    paint  = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Layout layout = new DefaultLayout();
    public Decorator                decorator;
    public Placeholder              placeholder;
    public BaseCharacter characterData;
    public RectF destRect = new RectF();
    /**
     * Keyed by each target's mapped z-order. valueAt iterates in ascending key order, so parts are
     * drawn from lowest to highest z. A second part with the same key replaces the first.
     */
    public final SparseArray<PartBitmapTarget> parts = new SparseArray<>();

    /**
     * Used as the loop variable by both isReady and drawParts. After either call it holds the last
     * part visited.
     */
    public PartBitmapTarget currentPart;
    public Loader loader;

    public CharacterDrawable(Loader l) {
        this.loader = l;
    }

    /**
     * Treats the given string as a remote file path: it downloads the file on the io scheduler,
     * parses the downloaded file into a character, and delivers the result on the main thread.
     */
    public static Observable<BaseCharacter> loadBitmapObservable(String json) {
        return Observable.just(json)
                .observeOn(Schedulers.io())
                .flatMap(CharacterDrawable::loadPartBitmap)
                .map(CharacterJsonParser::parseCharacterFile)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The cache file sits under the server directory at the component's remote path for the URL.
     * The download key is the component's full path for the same URL.
     */
    public static ObservableSource<File> loadPartBitmap(String fileUrl) {
        File cacheFile = FileUtils.createChildFile(
                FileUtils.getServerDir(),
                ComponentHolder.getComponent().getRemotePath(fileUrl)
        );

        String fileKey = ComponentHolder.getComponent().getFullPath(fileUrl);

        return CacheConfig.repository.download(fileKey, cacheFile);
    }

    public void setCharacterData(BaseCharacter data) {
        synchronized (lock) {
            characterData = data;
            refreshParts();
        }
    }

    /**
     * If all parts are already loaded, the new listener is called right away, because no further
     * part callback may arrive to trigger it.
     */
    public void setListener(OnChangeListener onChangeListener) {
        this.listener = onChangeListener;
        synchronized (lock) {
            if (listener != null) {
                if (isReady()) {
                    listener.onChanged(this);
                }
            }
        }
    }

    /**
     * The previous placeholder is detached and the new one attached only when they differ. Setting
     * the same instance again does nothing and does not redraw.
     */
    public void setPlaceholder(Placeholder placeholder) {
        if (this.placeholder != null) {
            if (this.placeholder != placeholder) {
                this.placeholder.detach();
            }
        }
        if (this.placeholder != placeholder) {
            this.placeholder = placeholder;
            if (placeholder != null) {
                placeholder.attach(this);
            }
            invalidateSelf();
        }
    }

    /**
     * Without character data, this emits false and leaves everything unchanged. Otherwise it
     * records the direction before turning and hands the result to applyDirection.
     */
    public Observable<Boolean> turnToNextDirection() {
        if (characterData != null) {
            final int oriDirection = characterData.getDirection();
            return characterData
                    .turnToNextDirectionOnlyFrontSide()
                    .map(flipped -> applyDirection(oriDirection, flipped));
        }
        return Observable.just(false);
    }

    private Boolean applyDirection(int oriDirection, Integer flipped) {
        // Compares the current flip with the flip belonging to the direction before the turn. For
        // example, if the old direction's flip value equals the current getFlipped(), nothing
        // visible changed.
        final boolean needNotify = characterData.getFlipped() != BaseCharacter.getCharacterDirectionFlip(oriDirection);
        // When refreshParts created or dropped parts, part load callbacks will notify later. Only
        // when no parts changed but the flip did must this method redraw and notify itself.
        if (!refreshParts() && needNotify) {
            invalidateSelf();
            if (listener != null) {
                listener.onChanged(this);
            }
            final OnChangeListener pending = pendingListener;
            if (pending != null) {
                pending.onChanged(this);
            }
        }
        return true;
    }

    @Override
    public void onPartChanged(PartBitmapTarget target) {

        synchronized (lock) {
            // indexOfValue compares by identity, so callbacks from targets already dropped by
            // refreshParts are ignored. This includes their onLoadCleared. Listeners fire only
            // once every remaining part is ready.
            if (parts.indexOfValue(target) >= 0 && target.isReadyToDraw()) {
                if (isReady()) {
                    if (listener != null) {
                        listener.onChanged(this);
                    }
                    if (pendingListener != null) {
                        pendingListener.onChanged(this);
                    }
                    invalidateSelf();
                }
            }
        }

    }

    @Override
    public void draw(Canvas canvas) {
        drawCharacter(canvas, layout, getDecorator(), placeholder);
    }

    /**
     * The background is drawn before save() so the layout transform never affects it. A non-null
     * customDrawer takes the place of the layout transform entirely. The decorator then draws
     * inside the transformed canvas.
     */
    public final void drawCharacter(
            final Canvas canvas,
            Layout inputLayout,
            Decorator inputDecorator,
            Placeholder inputPlaceholder
    ) {
        synchronized (lock) {
            if (inputDecorator != null) {
                inputDecorator.drawBackground(canvas);
            }

            canvas.save();

            OverlayDrawer localCustomDrawer = customDrawer;
            if (localCustomDrawer != null) {
                localCustomDrawer.drawOverlay(canvas, inputLayout);
            } else {
                applyLayoutTransform(canvas, inputLayout);
            }

            if (inputDecorator != null) {
                inputDecorator.decorate(canvas, inputLayout);
            }

            // isReady also starts loading any part that is not ready, so drawing the placeholder
            // here also drives parts toward readiness.
            if (isReady()) {
                drawParts(canvas, inputLayout);
            } else if (inputPlaceholder != null) {
                inputPlaceholder.draw(canvas, inputLayout);
            }

            canvas.restore();
        }
    }

    /**
     * Order matters: the clip is applied in the outer translated space, and the content offset is
     * applied after it, inside the clip.
     */
    public final void applyLayoutTransform(final Canvas canvas, final Layout inputLayout) {
        canvas.translate(inputLayout.getTranslateX(), inputLayout.getTranslateY());
        canvas.clipPath(inputLayout.getClipPath(), inputLayout.getClipOp());
        canvas.translate(inputLayout.getContentTranslateX(), inputLayout.getContentTranslateY());

        // Mirrors horizontally about the layout centre. With width 200, content x = 50 ends up at
        // 150.
        if (inputLayout.isFlipped()) {
            canvas.scale(
                    -1,
                    1,
                    inputLayout.getWidth() * .5f,
                    inputLayout.getHeight() * .5f
            );
        }
    }

    public final void drawParts(Canvas canvas, Layout inputLayout) {
        synchronized (lock) {
            for (int i = 0; i < parts.size(); i++) {
                currentPart = parts.valueAt(i);
                // Placeholder parts have no bitmap, and parts still loading are skipped rather
                // than drawn stale.
                if (currentPart.isPlaceholder() || !currentPart.isReadyToDraw()) {
                    continue;
                }
                // The part's own position is mapped through the layout, and its size is scaled.
                // The bitmap is then stretched into that rectangle, because a null source rect
                // means the whole bitmap.
                destRect.set(
                        inputLayout.mapX(currentPart.partX),
                        inputLayout.mapY(currentPart.partY),
                        inputLayout.mapX(currentPart.partX) + inputLayout.scaleWidth(currentPart.width),
                        inputLayout.mapY(currentPart.partY) + inputLayout.scaleHeight(currentPart.height)
                );
                canvas.drawBitmap(currentPart.getBitmap(), null, destRect, paint);
            }
        }
    }

    public Decorator getDecorator() {
        return decorator;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) layout.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) layout.getWidth();
    }

    /**
     * Keeps the layout's bounds in step with the drawable's, so mapping and intrinsic sizes follow
     * setBounds.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        layout.setBounds(bounds);
    }

    public Layout getLayout() {
        return layout;
    }

    public Observable<Bitmap> renderCharacter(
            int width,
            int height,
            Layout inputLayout,
            Decorator inputDecorator,
            Placeholder inputPlaceholder
    ) {
        return renderAsync(new RenderParams(width, height, inputLayout, inputDecorator, inputPlaceholder));
    }

    public BaseCharacter getCharacterData() {
        return characterData;
    }

    public Placeholder getPlaceholder() {
        return placeholder;
    }

    /**
     * Zips the params with createLoadObservable, so the bitmap is only drawn after the drawable
     * reports it is ready. That observable emits at most once, so at most one bitmap is produced.
     */
    public Observable<Bitmap> renderAsync(final RenderParams params) {
        return Observable.just(params)
                .observeOn(Schedulers.io())
                .zipWith(createLoadObservable(), (renderParams, renderTarget) -> renderBitmap(renderParams, renderTarget));
    }

    private Bitmap renderBitmap(RenderParams params, CharacterDrawable target) throws AppException {
        synchronized (lock) {

            // Guards against a readiness change between emission and drawing. The error message
            // comes from the string resource.
            if (!isReady()) {
                throw new AppException(ResourceUtils.getString(R.string.sp_character_error_no_init));
            }
            Bitmap bitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);
            Rect bound = new Rect(0, 0, params.width, params.height);
            // Sets the given layout's bounds to the output size, so the layout maps parts into the
            // requested width and height.
            params.layout.setBounds(bound);

            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            canvas.drawARGB(0, 0, 0, 0);
            target.drawCharacter(canvas, params.layout, params.decorator, params.placeholder);
            return bitmap;
        }
    }

    /**
     * Returns false for an empty parts collection. The loop deliberately does not stop at the
     * first unready part, so ensureLoaded is triggered for every part still missing its bitmap.
     */
    public boolean isReady() {
        synchronized (lock) {
            boolean isReady = parts.size() > 0;
            for (int i = 0; i < parts.size(); i++) {
                currentPart = parts.valueAt(i);
                if (currentPart != null && currentPart.isReadyToDraw()) {
                    continue;
                }
                if (currentPart != null) {
                    currentPart.ensureLoaded();
                }
                isReady = false;
            }
            return isReady;
        }
    }

    @Override
    public void setAlpha(int i) {
        if (paint != null) {
            paint.setAlpha(i);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (paint != null) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Missing character data skips the replacement, but parts are still rebuilt from whatever data
     * is present. With no data, refreshParts returns false.
     */
    public boolean replaceParts(List<CharacterPart> characterParts) {
        if (characterData != null) {
            characterData.replaceParts(characterParts);
        }
        return refreshParts();
    }

    /**
     * Reuses the existing target for a part already present, creates targets for new parts with a
     * file URL, and releases targets whose part is gone. It returns true when any target was added
     * or released, in which case loading is started for every current part.
     */
    public final boolean refreshParts() {
        boolean hasNewPart = false;
        if (characterData != null) {
            // A getFlipped() of -1 means mirrored. Any other value draws unflipped.
            layout.setFlipped(characterData.getFlipped() == -1);
            final List<CharacterPart> characterParts = characterData.getCharacterParts();
            synchronized (lock) {
                // Collect the current targets keyed by their part
                final HashMap<CharacterPart, PartBitmapTarget> oldCachedParts = new HashMap<>();
                for (int i = 0; i < parts.size(); i++) {
                    PartBitmapTarget partBitmapTarget = parts.valueAt(i);
                    oldCachedParts.put(
                            partBitmapTarget.part,
                            partBitmapTarget
                    );
                }
                parts.clear();
                for (CharacterPart part : characterParts) {
                    // Removing from the map marks the old target as reused. Whatever remains in
                    // the map afterwards belongs to parts that no longer exist.
                    PartBitmapTarget target = oldCachedParts.remove(part);
                    if (target == null) {
                        // A new part without a file URL gets no target at all, so it is neither
                        // drawn nor counted by isReady.
                        if (!TextUtils.isEmpty(part.getFileUrl())) {
                            // Create new Target
                            target = new PartBitmapTarget(part, loader);
                            // Only new targets have their z mapped through the layout. Reused
                            // targets keep the key they were created with.
                            target.zOrder = layout.mapZ(target.zOrder);
                            target.setCallback(this);
                            hasNewPart = true;
                        }
                    }
                    // Parts with no cached target and no file URL are left out here.
                    if (target != null) {
                        //Only add to collection when it is valid target
                        parts.put(target.zOrder, target);
                    }
                }
                //Release old bitmap;
                for (PartBitmapTarget oldPart : oldCachedParts.values()) {
                    // loadAsync clears the target's request through the loader on the main thread,
                    // releasing its bitmap.
                    oldPart.loadAsync();
                    hasNewPart = true;
                }
                //Load new
                if (hasNewPart) {
                    for (int i = 0; i < parts.size(); i++) {
                        parts.valueAt(i).ensureLoaded();
                    }
                }
                return hasNewPart;
            }
        }
        return hasNewPart;
    }

    /**
     * Releases every part's bitmap and drops the data. No listener is told, and isReady becomes
     * false until new data is set.
     */
    public void clear() {
        synchronized (lock) {
            characterData = null;
            for (int i = 0; i < parts.size(); i++) {
                parts.valueAt(i).loadAsync();
            }
            parts.clear();

            invalidateSelf();
        }
    }

    /**
     * The character data is copied through the codec, and the loader is shared. Listeners,
     * placeholder, decorator and custom drawer are not carried over, and the copy starts with a
     * fresh DefaultLayout.
     */
    public CharacterDrawable copy() {
        CharacterDrawable copy = new CharacterDrawable(loader);
        if (characterData != null) {
            copy.setCharacterData((BaseCharacter) MetaDataCodec.copy(characterData));
        }
        return copy;
    }

    public Observable<CharacterDrawable> createLoadObservable() {
        // Emits this drawable the first time it is ready after subscription. take(1) limits it to
        // a single item even though the listener may be called again.
        return Observable.create(new ObservableOnSubscribe<CharacterDrawable>() {
            @Override
            public void subscribe(final ObservableEmitter<CharacterDrawable> e) {
                if (!e.isDisposed()) {

                    final OnChangeListener emitterListener = new OnChangeListener() {
                        @Override
                        public void onChanged(CharacterDrawable drawable) {
                            // onComplete right after onNext ends the stream, so later readiness
                            // changes are not delivered to this subscriber.
                            e.onNext(drawable);
                            e.onComplete();
                        }
                    };
                    pendingListener = emitterListener;
                    // On dispose, the pending listener is cleared only if it is still this
                    // subscription's. A newer subscription's listener is left in place.
                    e.setCancellable(() -> {
                        synchronized (lock) {
                            if (pendingListener == emitterListener) {
                                pendingListener = null;
                            }
                        }
                    });

                    // Covers the case where all parts were already loaded before subscribing, when
                    // no part callback would ever arrive.
                    synchronized (lock) {
                        if (pendingListener != null) {
                            if (isReady()) {
                                pendingListener.onChanged(CharacterDrawable.this);
                            }
                        }
                    }
                }
            }
        }).take(1);
    }

    public interface OnChangeListener {
        void onChanged(CharacterDrawable target);
    }

    public interface OverlayDrawer {
        void drawOverlay(Canvas canvas, Layout inputLayout);
    }
}
