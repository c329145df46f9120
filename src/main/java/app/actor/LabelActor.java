/*
 * Abstract text actor that draws getText() with a font supplied by a subclass observable, plus an
 * optional gate drawer, filled backdrop and padding. refresh() subscribes to createSource()
 * whenever the subclass reports that a refresh is needed, disposing any earlier subscription, and
 * turns each emitted font into a new font cache. draw() calls refresh on every frame and then
 * draws with that cache. While the text is non-empty and no cache has arrived yet, it draws with
 * the asset manager's default font cache instead. The actor is ready when it has content (empty
 * text or a cache) and, if hasGate is set, a ready gate.
 */
package app.actor;

import android.text.TextUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Pools;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.gdx.RxAssetManager;
import com.evneren.lib.gdx.rx.HandlerScheduler;

import app.render.MediaDrawer;
import app.render.ShapeBatch;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

/**
 * Base class for text rendering actors
 */
public abstract class LabelActor extends BaseCaptureActor {

    public abstract String getText();

    /**
     * Consulted only when hasGate is true, for both drawing and readiness; a null gate with
     * hasGate set keeps isReady false.
     */
    public MediaDrawer gate;
    public Color backdrop;
    /**
     * Holds the current createSource subscription so that the next refresh can dispose it before
     * subscribing again.
     */
    public Disposable subscription;
    public boolean wrapText = false;
    public BitmapFontCache sprite;
    /**
     * Set lazily to the asset manager's default font cache once it is cached, then reused.
     */
    public BitmapFontCache fallbackSprite;
    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    public boolean hasGate = false;
    /**
     * Horizontal alignment passed to GlyphLayout; in libGDX Align, 1 means center.
     */
    public int alignment = 1;

    /**
     * Scratch colour reused for the backdrop and the text, so the value returned by textColor is
     * overwritten by the next call.
     */
    public Color tint = new Color(1, 1, 1, 1);

    public LabelActor(RxAssetManager assets, ShapeBatch renderer) {
        super(assets, renderer);
    }

    private void updateSprite(BitmapFont region) {
        // Notifies the subclass only when a cache was already held and it used a different font;
        // the first font, or the same font again, triggers no callback.
        if (sprite != null && sprite.getFont() != region) {
            onSpriteChanged(sprite.getFont());
        }
        sprite = region.newFontCache();
    }

    /**
     * Runs when the createLoader observable is subscribed: calls beforeRender, then refresh, and
     * always yields true.
     */
    private Boolean loadSprite() {
        beforeRender();
        refresh();
        return true;
    }

    /**
     * Request update
     */
    public final void refresh() {
        if (isRefreshNeeded()) {
            // Disposing first stops an older, slower source from replacing the sprite after a
            // newer source has emitted; source errors are logged and leave the sprite unchanged.
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
            subscription = createSource()
                    .subscribe(font -> updateSprite((BitmapFont) font), LogUtils::e);
        }
    }

    @Override
    public final void draw(ShapeBatch renderer, float parentAlpha, float originX, float originY, boolean isVisible) {
        if (hasGate) {
            if (gate != null) {
                gate.draw(this, renderer, parentAlpha, originX, originY, isVisible);
            }
        }
        if (backdrop != null) {
            renderer.beginShape(ShapeRenderer.ShapeType.Filled);
            Color.abgr8888ToColor(tint, parentAlpha);
            tint.mul(backdrop);
            renderer.setShapeColor(tint);
            renderer.drawTriangle(getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            renderer.endShape();
        }
        // Called on every frame, so a subclass that reports isRefreshNeeded gets a fresh source;
        // hasContent then checks whatever sprite is currently held.
        refresh();
        if (hasContent()) {
            drawLabel(sprite, renderer,
                    parentAlpha, originX, originY);
        } else {
            // The fallback is used only while the text is non-empty and no cache exists; the
            // default font is taken once it is cached and then kept.
            if (fallbackSprite == null && assetManager.isDefaultFontCached()) {
                fallbackSprite = assetManager.getDefaultFont();
            }
            if (fallbackSprite != null) {
                drawLabel(fallbackSprite, renderer,
                        parentAlpha, originX, originY);
            }
        }
    }

    public void drawLabel(BitmapFontCache sprite, Batch spriteBatch,
                          float parentAlpha, float originX, float originY) {
        String text = getText();
        if (!TextUtils.isEmpty(text)) {
            // The font's scale is saved, set to getTextWidth for layout, and restored at the end,
            // so the temporary scale does not stay on the font afterwards.
            float originScaleX = sprite.getFont().getScaleX();
            float originScaleY = sprite.getFont().getScaleY();
            sprite.getFont().getData().setScale(getTextWidth());
            // Pooled layout that is returned with Pools.free after drawing; the target width is
            // the actor width minus the left and right padding.
            GlyphLayout label = Pools.obtain(GlyphLayout.class);
            label.setText(sprite.getFont(), text,
                    textColor(parentAlpha, originX), getWidth() - paddingLeft - paddingRight,
                    alignment, !wrapText);
            // vertically centered inside the padding
            float y = getY() + (getHeight() - paddingTop - paddingBottom
                    - (label.height - sprite.getFont().getCapHeight()
                    + sprite.getFont().getLineHeight()))
                    / 2f;
            // Worked example for the y above: height 100, top and bottom padding 10, layout height
            // 20, cap height 15 and line height 25 give (80 - (20 - 15 + 25)) / 2 = 25, so y =
            // getY() + 25. The cache is cleared first so that last frame's text is not drawn
            // again.
            sprite.clear();
            sprite.addText(label,
                    getTextOffset() + paddingLeft,
                    y);
            sprite.draw(spriteBatch);
            Pools.free(label);
            sprite.getFont().getData().setScale(originScaleX, originScaleY);
        }
    }

    /**
     * Copies the actor colour into the shared tint, multiplies its alpha by the second argument
     * and returns tint itself; parentAlpha is not used.
     */
    public Color textColor(float parentAlpha, float alpha) {
        tint.set(getColor());
        tint.a *= alpha;
        return tint;
    }

    public final boolean isGateOpen() {
        // True when no gate is required, or when a gate exists and is ready.
        return (!hasGate || gate != null && gate.isReady());
    }

    public final boolean hasContent() {
        // Empty text needs no font, so it counts as content even before any cache arrives.
        return TextUtils.isEmpty(getText()) || sprite != null;
    }

    @Override
    public Observable createLoader(HandlerScheduler scheduler) {
        // Subscribing runs loadSprite, which starts a refresh; the scheduler argument is not
        // applied here.
        return Observable.fromCallable(this::loadSprite);
    }

    @Override
    public boolean isReady() {
        return hasContent() && isGateOpen();
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Sets all four sides to the same value.
     */
    public void setPadding(float padding) {
        this.paddingLeft = padding;
        this.paddingTop = padding;
        this.paddingRight = padding;
        this.paddingBottom = padding;
    }

    public void onSpriteChanged(BitmapFont textureRegion) {
    }

    public abstract float getTextWidth();

    public abstract float getTextOffset();

    public abstract boolean isRefreshNeeded();

    public abstract Observable createSource();
}
