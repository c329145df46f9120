/*
 * A scene2d Group that renders itself and its children through a ShapeBatch and can capture that
 * rendering as pixel bytes, a Bitmap or a compressed JPEG file. Stage drawing enters through
 * draw(Batch, float) and runs renderSafely, drawInternal and drawWithChildren, which layer an
 * optional nine-patch selection frame, the subclass content, the children and an overlay. A
 * capture posts work to the libGDX render thread. There renderToBytes saves and resets the
 * transform, draws into a FrameBuffer, reads the pixels back and restores the transform, and the
 * bytes then move to an IO thread. Hit testing ranks child hits by their blocking and selected
 * flags through Actionable.
 */
package app.actor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import cn.sydelia.lib.luban.LubanCompressor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Pools;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.gdx.GameGlobals;
import com.evneren.lib.gdx.RxAssetManager;
import com.evneren.lib.gdx.rx.HandlerScheduler;

import com.badlogic.gdx.Gdx;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.graphics.PixelConverter;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.render.ShapeBatch;

public abstract class BaseCaptureActor extends Group implements Actionable {
    /**
     * Single map reused by every saveProperties call and returned from it, so each call overwrites
     * what the previous one stored.
     */
    public final HashMap properties = new HashMap<>();

    /**
     * Scratch color that computeAlpha unpacks into and repacks from; FilledRectActor reuses it
     * while drawing.
     */
    public Color tintColor = new Color();
    public RxAssetManager assetManager;
    public ShapeBatch renderer;
    /**
     * Holds a packed color float, not a plain alpha: drawInternal overwrites it with the tint
     * computed on each draw, and getProgress returns it.
     */
    public float alpha = Color.WHITE.toFloatBits();
    public boolean selected = false;
    /**
     * Drives isActive, which hitChildren uses to rank child hits.
     */
    public boolean blocking = false;
    /**
     * Drives isLoaded; updateInGroup sets it on every drawInternal, and while it is true drawFrame
     * draws no frame.
     */
    public boolean inGroup = false;
    public boolean disposed = false;
    public boolean capturing = false;
    /**
     * Stays null until the frame texture arrives; while it is null, drawFrame keeps requesting the
     * load.
     */
    public NinePatch ninePatch;
    /**
     * Held so that repeated loadFrameTexture calls do not start duplicate loads, and so that
     * activate can cancel a pending one.
     */
    public Disposable loadDisposable;

    public BaseCaptureActor(RxAssetManager assetManager, ShapeBatch shapeBatch) {
        this.assetManager = assetManager;
        this.renderer = shapeBatch;
    }

    /**
     * Converts tightly packed 4-byte pixels, w by h, to a Bitmap; captureGroupRx calls it on an IO
     * thread.
     */
    public static Bitmap toBitmap(int w, int h, byte[] bytes) {
        LogUtils.d("start copy capture group image");
        Bitmap bmp = PixelConverter.toBitmap(bytes, w, h);
        LogUtils.d("end output capture image");
        return bmp;
    }

    private void buildNinePatch(Texture texture) {
        // Uses 35-pixel stretch insets on all four sides, so the corners keep their size when
        // drawFrame stretches the patch.
        ninePatch = new NinePatch(texture, 35, 35, 35, 35);
    }

    /**
     * Encodes the pixels as a quality-95 JPEG at an absolute path and returns the java.io.File
     * behind that handle; captureToFileRx then passes it to compressFileRx.
     */
    public static File saveCaptureFile(String filePath, int w, int h, byte[] bytes) {
        LogUtils.d("start copy capture image");
        FileHandle file = Gdx.files.absolute(filePath);
        LogUtils.d("start output capture image");
        PixelConverter.saveJpeg(bytes, w, h, file, 95);
        LogUtils.d("end output capture image");
        return file.file();
    }

    public static ObservableSource compressFileRx(File file) {
        return LubanCompressor.compressToObservable(file, false, false, 1);
    }

    /**
     * Lets subclasses stop hitChildren from searching children while this actor is
     * Touchable.enabled.
     */
    public boolean canHitInChildren() {
        return true;
    }

    /**
     * When true, hit rejects points outside the union box and renderSafely clips normal drawing;
     * captures are never clipped.
     */
    public boolean clipsToBounds() {
        return false;
    }

    public final boolean isDisposed() {
        return disposed;
    }

    /**
     * Edges count as inside. With width 100 and getScale 1.2 the box runs from -10 to 110.
     */
    public boolean containsPointInclusive(float x, float y) {
        float fx = getOffsetX();
        float ex = getScaledWidth() + fx;
        float fy = getOffsetY();
        float ey = getScaledHeight() + fy;
        return x >= fx && x <= ex && y >= fy && y <= ey;
    }

    /**
     * A new load starts only when no subscription is held or the held one reports disposed, so
     * repeated calls from drawFrame during loading share one request; when the texture arrives,
     * buildNinePatch stores the patch.
     */
    public final void loadFrameTexture() {
        String path = getTexturePath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (loadDisposable == null || loadDisposable.isDisposed()) {
            loadDisposable = assetManager.loadTexture(path)
                    .subscribe(this::buildNinePatch);
        }
    }

    public Vector2 transformPoint(Vector2 out) {
        // Converts out in place into the stage root's coordinates; with no stage the vector comes
        // back unchanged.
        return getStage() != null ? localToActorCoordinates(getStage().getRoot(), out) : out;
    }

    /**
     * Records transform, size, selection and parent, then moves the actor to the origin with no
     * rotation, unit scale, no selection and no parent, so renderToBytes draws it alone in its own
     * space. Clearing selection keeps drawFrame from running, since drawFrame would read the now
     * null parent's scale. With no parent, computeAlpha tints from the batch color.
     */
    public Map<String, Object> saveProperties() {
        properties.clear();
        properties.put("rotation", getRotation());
        properties.put("scaleX", getScaleX());
        properties.put("scaleY", getScaleY());
        properties.put("x", getX());
        properties.put("y", getY());
        properties.put("w", getWidth());
        properties.put("h", getHeight());

        // Stored as the selected flag, and restored into selected.
        properties.put("isSelected", selected);
        properties.put("parent", getParent());

        setRotation(0);
        setScale(1);
        setX(0);
        setY(0);

        setSelected(false);
        // Actor.setParent only changes the reference; the old parent's child list still holds this
        // actor, so restoreProperties can simply point back to it.
        setParent(null);
        return properties;
    }

    @Override
    public Actor hit(float fx, float fy, boolean touchable) {
        // Only queries that respect touchability are refused here; a query with touchable false
        // still reaches the children.
        if (touchable && getTouchable() == Touchable.disabled) return null;

        if (!isVisible()) {
            return null;
        }

        // Example: width 100 with getScale 1.2 gives left -10 and right 110, so x may run from -10
        // to 110; with getScale 0.8 the scaled box is 10 to 90 and the union is 0 to 100.
        if (clipsToBounds()) {
            // ignore touches outside the union of the actor and its scaled frame
            float left = getOffsetX();
            float right = getScaledWidth() + left;
            float minX = Math.min(left, 0.0F);
            float maxX = Math.max(right, getWidth());
            float bottom = getOffsetY();
            float top = getScaledHeight() + bottom;
            float minY = Math.min(bottom, 0.0F);
            float maxY = Math.max(top, getHeight());
            if (fx < minX || fx > maxX || fy < minY || fy > maxY) {
                return null;
            }
        }
        // Clipping only rejects; a point inside still has to hit a child or this actor's scaled
        // box in hitChildren.
        return hitChildren(fx, fy, touchable);
    }

    /**
     * Each key is applied only when it is present with the expected boxed type, so a missing or
     * foreign entry is skipped; width and height apply only as a pair. A null map restores
     * nothing.
     */
    public void restoreProperties(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Object rotation = map.get("rotation");
        if (rotation instanceof Float) {
            setRotation((float) rotation);
        }
        Object scaleX = map.get("scaleX");
        if (scaleX instanceof Float) {
            setScaleX((float) scaleX);
        }
        Object scaleY = map.get("scaleY");
        if (scaleY instanceof Float) {
            setScaleY((float) scaleY);
        }
        Object x = map.get("x");
        if (x instanceof Float) {
            setX((float) x);
        }
        Object y = map.get("y");
        if (y instanceof Float) {
            setY((float) y);
        }
        Object w = map.get("w");
        Object h = map.get("h");
        if (w instanceof Float && h instanceof Float) {
            setSize((float) w, (float) h);
        }
        Object isSelected = map.get("isSelected");
        if (isSelected instanceof Boolean) {
            setSelected((boolean) isSelected);
        }
        Object parent = map.get("parent");
        if (parent instanceof Group) {
            setParent((Group) parent);
        }
    }

    /**
     * Children are searched when the query ignores touchability, when this actor is enabled and
     * canHitInChildren allows it, or when it is childrenOnly; && binds tighter than || in this
     * test.
     */
    public Actor hitChildren(float x, float y, boolean touchable) {
        if (!touchable || getTouchable() == Touchable.enabled && canHitInChildren() || getTouchable() == Touchable.childrenOnly) {
            // Pooled vector, freed after the loop.
            Vector2 point = Pools.obtain(Vector2.class);
            Actor[] actors = getChildren().items;
            Actor found = null;
            boolean hasActiveFirst = false;
            boolean hasActiveSecond = false;

            Actor activeFirst = null;

            // topmost child first; a non-active hit wins only before any active one was hit,
            // after a selected active hit the next active hit wins, else the first active one
            for (int i = getChildren().size - 1; i >= 0; --i) {
                Actor child = actors[i];
                if (!child.isVisible()) continue;
                // point.set restores the parent coordinates on each pass, because
                // parentToLocalCoordinates converts the vector in place.
                child.parentToLocalCoordinates(point.set(x, y));
                Actor childFound = child.hit(point.x, point.y, touchable);
                if (childFound != null) {
                    // Active means Actionable with isActive true, which is the blocking flag here.
                    // Example, from top to bottom: A is active and selected, B is plain, C is
                    // active. A becomes activeFirst and sets hasActiveSecond, B is skipped because
                    // a hit was already seen, and C is returned; without C, the fallback returns
                    // A.
                    boolean active = childFound instanceof Actionable && ((Actionable) childFound).isActive();
                    if (!active && !hasActiveFirst) {
                        found = childFound;
                        break;
                    }
                    if (active) {
                        if (activeFirst == null) activeFirst = childFound;
                        if (hasActiveSecond) {
                            found = childFound;
                            break;
                        }
                        if (((Actionable) childFound).isVisibleState()) {
                            hasActiveSecond = true;
                        }
                    }
                    // Set after any hit that did not end the search, which blocks every later
                    // plain hit.
                    hasActiveFirst = true;
                }
            }
            // Finishing the loop without a break falls back to the topmost active hit.
            if (found == null && activeFirst != null) {
                found = activeFirst;
            }

            Pools.free(point);
            if (found != null) {
                return found;
            }
        }
        // No child was hit: a touchable query falls back to this actor only when it is
        // Touchable.enabled.
        if (touchable && getTouchable() != Touchable.enabled) {
            return null;
        }
        // Uses the inclusive scaled box, so points on the edges hit this actor.
        if (containsPointInclusive(x, y)) {
            return this;
        }
        return null;
    }

    public void setCapturing(boolean value) {
        capturing = value;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * loaded is true during capture, which forces isLoaded true so drawFrame skips the frame;
     * otherwise inGroup mirrors the parent's isLoaded when the parent is AsyncLoadable.
     */
    public void updateInGroup(boolean loaded) {
        Group parent = getParent();
        inGroup = loaded || parent instanceof AsyncLoadable && ((AsyncLoadable) parent).isLoaded();
    }

    /**
     * Unpacks a packed color, taken from the AsyncLoadable parent's getProgress or else from
     * baseAlpha, multiplies it by this actor's color and repacks it. Example: packed white times a
     * color of (1, 1, 1, 0.5) gives half-transparent white.
     */
    public float computeAlpha(float baseAlpha, float parentAlpha, boolean loaded) {

        if (getParent() != null && getParent() instanceof AsyncLoadable) {
            Color.abgr8888ToColor(tintColor, ((AsyncLoadable) getParent()).getProgress());
        } else {
            Color.abgr8888ToColor(tintColor, baseAlpha);
        }
        tintColor.mul(getColor());
        return tintColor.toFloatBits();
    }

    /**
     * Same centred scaled rectangle as containsPointInclusive, but edges excluded.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        final float width = getScaledWidth();
        final float height = getScaledHeight();
        // Example: width 100 and getScale 0.5 give a scaled width of 50 and cx 25, so x must lie
        // strictly between 25 and 75.
        final float cx = (getWidth() - width) * 0.5f;
        final float cy = (getHeight() - height) * 0.5f;
        return x > cx && x < cx + width &&
                y > cy && y < cy + height;
    }

    @Override
    public boolean isActive() {
        // Blocking actors count as active in hitChildren's ranking.
        return blocking;
    }

    @Override
    public boolean isLoaded() {
        return inGroup;
    }

    @Override
    public boolean isVisibleState() {
        // True only when visible and selected; hitChildren uses it to pass a hit on to the next
        // active child, and drawFrame uses it to decide whether to draw the frame.
        return isVisible() && selected;
    }

    /**
     * Tears the actor down: clears the group, removes it from its parent, cancels a pending frame
     * load, and unloads the frame texture only if a nine-patch was built from it. The disposed
     * flag makes any later call return at once.
     */
    @Override
    public void activate() {
        if (isDisposed()) {
            return;
        }
        clear();
        remove();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        String texturePath = getTexturePath();
        if (ninePatch != null && texturePath != null) {
            assetManager.unload(texturePath);
        }
        disposed = true;
    }

    /**
     * Pixels are read on the render thread and converted to a Bitmap on an IO thread; each
     * subscription performs a new capture.
     */
    public Observable<Bitmap> captureGroupRx(Pixmap.Format format, int w, int h) {
        return createCaptureSource(format, w, h)
                .observeOn(Schedulers.io())
                .map(data -> toBitmap(w, h, data));
    }

    /**
     * Gathers a callable that runs beforeRender plus one loader for each AsyncLoadable child, and
     * zips them with delayed errors and a buffer of one. Because the callable emits a single item,
     * the zip emits at most one true, once every source has produced a value.
     */
    @Override
    public Observable createLoader(HandlerScheduler scheduler) {
        List<Observable> children = new ArrayList<>();
        children.add(Observable.fromCallable(this::refreshOnGlThread));
        // begin and end snapshot the child array, so children added or removed while the loaders
        // are built do not disturb the loop.
        Actor[] actors = getChildren().begin();
        for (int i = 0; i < getChildren().size; i++) {
            Actor actor = actors[i];
            if (actor instanceof AsyncLoadable) {
                children.add(((AsyncLoadable) actor).createLoader(scheduler));
            }
        }
        getChildren().end();
        return Observable.zipIterable((Iterable) children, BaseCaptureActor::allSucceeded, true, 1);
    }

    /**
     * Same capture path as captureGroupRx, but the pixels are written as a JPEG at path on an IO
     * thread, and the result is the file emitted by the compressor.
     */
    public Observable<File> captureToFileRx(Pixmap.Format format, String path, int w, int h) {
        return createCaptureSource(format, w, h)
                .observeOn(Schedulers.io())
                .map(data -> saveCaptureFile(path, w, h, data))
                .flatMap(file -> (ObservableSource<File>) compressFileRx(file));
    }

    public Observable<byte[]> createCaptureSource(Pixmap.Format format, int w, int h) {

        // Cold source: nothing is captured until subscription, and each subscriber posts its own
        // capture.
        return Observable.create(emitter -> postCapture(format, w, h, emitter));
    }

    private void postCapture(Pixmap.Format format, int w, int h, ObservableEmitter<byte[]> emitter) {
        // Gdx.app.postRunnable runs the capture on the rendering thread, where the GL context that
        // FrameBuffer and glReadPixels need is current.
        Gdx.app.postRunnable(() -> emitCapture(emitter, format, w, h));
    }

    private void emitCapture(ObservableEmitter<byte[]> emitter, Pixmap.Format format, int w, int h) {
        // A subscriber that disposed before the runnable ran receives neither a capture nor
        // completion.
        if (!emitter.isDisposed()) {
            emitter.onNext(captureBytes(format, w, h));
            emitter.onComplete();
        }
    }

    /**
     * Runs on whichever thread subscribes to createLoader's result; the scheduler argument reaches
     * only the child loaders.
     */
    private Boolean refreshOnGlThread() {
        beforeRender();
        return Boolean.TRUE;
    }

    /**
     * Zip combiner: it ignores the per-source values and always returns true.
     */
    public static Boolean allSucceeded(Object[] values) {
        return true;
    }

    /**
     * Hook run before every draw and capture, and by createLoader; empty here.
     */
    public void beforeRender() {
    }

    public byte[] captureBytes(Pixmap.Format format, int w, int h) {
        // Full-frame capture with no crop and no pre-render time.
        return captureBytesWithRect(format, w, h, null, 0);
    }

    @Override
    public float getProgress() {
        return alpha;
    }

    /**
     * Allocates a FrameBuffer without depth for this one capture and disposes it after the read;
     * rows come back reversed, the clear color is GameGlobals.clearColor, and a fresh byte buffer
     * is allocated.
     */
    public byte[] captureBytesWithRect(Pixmap.Format format, int w, int h, Rect rect, float preRenderTime) {
        FrameBuffer frameBuffer = new FrameBuffer(format, w, h, false);
        byte[] result = renderToBytes(frameBuffer, false, true, null, null, rect, preRenderTime);
        frameBuffer.dispose();
        return result;
    }

    @Override
    public void draw(ShapeBatch batch, float alpha, float parentAlpha, float preRenderTime, boolean loaded) {
    }

    /**
     * Saves and resets the transform, optionally resizes to the buffer, draws into the bound
     * FrameBuffer, reads the pixels back as RGBA bytes, then restores the transform. byteBuffer is
     * reused when it is large enough, otherwise a new one is made; rect crops the read.
     */
    public byte[] renderToBytes(FrameBuffer frameBuffer, boolean resize, boolean flipY, Color bg, ByteBuffer byteBuffer, Rect rect, float preRenderTime) {
        Map properties = saveProperties();
        float w = frameBuffer.getWidth();
        float h = frameBuffer.getHeight();
        if (resize) {
            // Temporary: restoreProperties later puts back the saved width and height.
            setSize(w, h);
        }
        LogUtils.d("start capture group: w:" + w + "- h:" + h);
        frameBuffer.begin();
        LogUtils.d("start capture frame render");
        Color color = bg != null ? bg : GameGlobals.clearColor;
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        // GL_COLOR_BUFFER_BIT
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Matrix4 projection = Pools.obtain(Matrix4.class);
        Vector3 position = Pools.obtain(Vector3.class);
        Vector3 direction = Pools.obtain(Vector3.class);
        Vector3 up = Pools.obtain(Vector3.class);
        Vector3 lookAt = Pools.obtain(Vector3.class);
        Matrix4 view = Pools.obtain(Matrix4.class);
        // Sets up an ortho volume the size of the actor, centred on the origin, and a camera at
        // the actor's centre looking along +z with negative y as up; Matrix4.mul writes projection
        // times view back into projection.
        projection.setToOrtho(-getWidth() / 2f, getWidth() / 2f, -getHeight() / 2f, getHeight() / 2f, 0f, 100f);
        position.set(getWidth() / 2f, getHeight() / 2f, 0f);
        up.set(0, -1, 0);
        direction.set(0, 0, 1);
        view.setToLookAt(position, lookAt.set(position).add(direction), up);
        Matrix4.mul(projection.val, view.val);

        // Draws with parentAlpha 1 and captureDrawInfo true, so clipping is skipped and drawFrame
        // is suppressed.
        renderer.setProjectionMatrix(projection);
        renderer.begin();
        renderSafely(renderer, 1, preRenderTime, true);
        renderer.end();

        int width = frameBuffer.getWidth();
        int height = frameBuffer.getHeight();
        final int x, y;
        // Example: rect left 10, top 20, right 110, bottom 70 on a 100 by 100 buffer reads a 90 by
        // 50 region from (10, 20), which is 18,000 bytes. Apart from clamping, the rect values go
        // to glReadPixels unchanged.
        if (rect != null) {
            x = Math.max(rect.left, 0);
            y = Math.max(rect.top, 0);
            width = Math.min(rect.right, width) - x;
            height = Math.min(rect.bottom, height) - y;
        } else {
            x = y = 0;
        }

        // Four bytes per pixel match the RGBA unsigned-byte read; a pack alignment of 1 keeps rows
        // tightly packed with no padding.
        int size = width * height * 4;
        if (byteBuffer == null || byteBuffer.capacity() < size) {
            byteBuffer = BufferUtils.newByteBuffer(size);
        }
        ((Buffer) byteBuffer).clear();
        ((Buffer) byteBuffer).position(0);

        // GL_PACK_ALIGNMENT
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
        // GL_RGBA, GL_UNSIGNED_BYTE
        Gdx.gl.glReadPixels(x, y, width, height, 6408, 5121, byteBuffer);
        byte[] bytes = new byte[size];

        // Output row i is copied from read row height - 1 - i, so with height 3, output row 0
        // comes from row 2.
        if (flipY) {
            int len = width * 4;
            for (int i = 0; i < height; i++) {
                byteBuffer.position((height - i - 1) * len);
                byteBuffer.get(bytes, i * len, len);
            }
        } else {
            byteBuffer.clear();
            byteBuffer.get(bytes);
        }
        // The framebuffer stays bound until the pixels are copied; after that the pooled math
        // objects return to the pool and the saved transform is restored.
        frameBuffer.end();
        Pools.free(projection);
        Pools.free(position);
        Pools.free(direction);
        Pools.free(up);
        Pools.free(lookAt);
        Pools.free(view);

        restoreProperties(properties);
        LogUtils.d("end capture frame");
        return bytes;
    }

    /**
     * During capture, drawInternal runs unclipped with captureDrawInfo true; otherwise clipping is
     * tried when clipsToBounds is set, and clipEnd always follows a successful clipBegin. An
     * exception is logged, then begin is called on the actor's renderer field, which draw(Batch)
     * guarantees is the stage batch.
     */
    public final void renderSafely(ShapeBatch renderer, float parentAlpha, float preRenderTime, boolean captureDrawInfo) {
        try {
            beforeRender();
            boolean clipBegun = !captureDrawInfo && clipsToBounds() && clipBegin();
            if (clipBegun) {
                try {
                    drawInternal(renderer, parentAlpha, preRenderTime, false);
                } finally {
                    clipEnd();
                }
            } else {
                drawInternal(renderer, parentAlpha, preRenderTime, captureDrawInfo);
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
            this.renderer.begin();
        }
    }

    public void drawBase(ShapeBatch renderer, float parentAlpha) {
        // Group's own draw, which draws the children.
        super.draw(renderer, parentAlpha);
    }

    public void drawWithChildren(ShapeBatch renderer, float parentAlpha, float preRenderTime, float alpha) {
        // Layers go frame first, then content and children in the order getRenderMode picks, then
        // overlay, with syncShapeRenderer called between them.
        renderer.syncShapeRenderer();
        drawFrame(renderer, alpha, parentAlpha, preRenderTime, isLoaded());
        // 1: children below the content, 2: children above the content
        switch (getRenderMode()) {
            case 1:
                drawBase(renderer, parentAlpha);
                renderer.syncShapeRenderer();
                draw(renderer, alpha, parentAlpha, preRenderTime, isLoaded());
                break;
            case 2:
                draw(renderer, alpha, parentAlpha, preRenderTime, isLoaded());
                drawBase(renderer, parentAlpha);
                break;
            // Any other mode draws the content without children.
            default:
                draw(renderer, alpha, parentAlpha, preRenderTime, isLoaded());
                break;
        }
        renderer.syncShapeRenderer();
        drawOverlay(renderer, alpha, parentAlpha, preRenderTime, isLoaded());
    }

    public void drawFrame(ShapeBatch renderer, float alpha, float parentAlpha, float preRenderTime, boolean loaded) {
        String texturePath = getTexturePath();

        // No frame while loaded (always the case during capture), hidden, unselected or without a
        // texture path.
        if (loaded || !isVisible() || !isVisibleState() || TextUtils.isEmpty(texturePath)) {
            return;
        }

        // While the texture is missing, each draw retries loadFrameTexture and skips the frame.
        if (ninePatch == null || !(assetManager.isLoaded(texturePath))) {
            loadFrameTexture();
            return;
        }

        final float oldColor = renderer.getPackedColor();
        // The frame is drawn in plain white rather than the tint, and the caller's color is
        // restored afterwards.
        renderer.setPackedColor(Color.WHITE_FLOAT_BITS);
        final float scaleX = getScaleX() * getScale();
        final float scaleY = getScaleY() * getScale();
        // Reads the parent's scale, so a parent is required here.
        final float parentScaleX = getParent().getScaleX();
        final float parentScaleY = getParent().getScaleY();
        // The frame is 28 units larger than the scaled size. Example: width 100 with all scales at
        // 1 gives w 128 and offsetLeft 14, so the frame extends 14 past each side; it is drawn
        // around its centre, with the parent's scale divided back out and the actor's rotation
        // applied.
        final float w = getWidth() * scaleX * parentScaleX + 28;
        final float h = getHeight() * scaleY * parentScaleY + 28;
        final float offsetLeft = (w - getWidth()) / 2;
        final float offsetTop = (h - getHeight()) / 2;
        ninePatch.draw(renderer,
                getX() - offsetLeft, getY() - offsetTop,
                w / 2, h / 2,
                w, h,
                1f / parentScaleX, 1f / parentScaleY,
                getRotation());
        renderer.setPackedColor(oldColor);
    }

    public void drawOverlay(ShapeBatch renderer, float alpha, float parentAlpha, float preRenderTime, boolean loaded) {

    }

    public void drawInternal(ShapeBatch renderer, float parentAlpha, float preRenderTime, boolean captureDrawInfo) {
        updateInGroup(captureDrawInfo);
        // The batch color is restored in finally even when drawing throws, so the tint does not
        // carry over to later drawing.
        final float oldAlpha = renderer.getPackedColor();
        try {
            // The computed tint is kept in alpha, which getProgress returns.
            alpha = computeAlpha(oldAlpha, parentAlpha, isLoaded());
            renderer.setPackedColor(alpha);
            drawWithChildren(renderer, parentAlpha, preRenderTime, alpha);
        } finally {
            renderer.setPackedColor(oldAlpha);
        }
    }

    public int getRenderMode() {
        // Mode 2 draws the content first and the children on top.
        return 2;
    }

    public int getInitialZIndex() {
        return 1;
    }

    public String getTexturePath() {
        return "gdx/kuang.png";
    }

    /**
     * A base scale of 1 makes the scaled size equal the size and both offsets zero.
     */
    public float getScale() {
        return 1;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Only the ShapeBatch given at construction may draw this actor; renderSafely's catch path
        // relies on that.
        if (batch != renderer) {
            throw new IllegalArgumentException("you should use Renderer for stage");
        }
        // The frame's delta time serves as preRenderTime for stage drawing.
        renderSafely(renderer, parentAlpha, Gdx.graphics.getDeltaTime(), false);
    }

    public float getScaledHeight() {
        return getHeight() * getScale();
    }

    public void initLayer() {
        setZIndex(getInitialZIndex());
    }

    public float getScaledWidth() {
        return getWidth() * getScale();
    }

    public float getOffsetX() {
        // Half the size difference centres the scaled box: width 100 with scale 1.2 gives -10.
        return (getWidth() - getScaledWidth()) * 0.5f;
    }

    public float getOffsetY() {
        return (getHeight() - getScaledHeight()) * 0.5f;
    }
}
