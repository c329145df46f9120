/*
 * An image actor that keeps one image path per integer state in a sparse array, with state 100 as
 * the default and 99 used while touch is disabled. Paths are queued on the asset manager when they
 * are set. draw turns a loaded texture into a TextureRegion on first use, takes the current
 * state's entry or falls back to state 100, sizes the actor from the image when a dimension is
 * zero, and draws it with the actor's transform.
 */
package app.actor;

import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evneren.lib.gdx.RxAssetManager;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import app.process.KeyValue;

import app.render.ShapeBatch;

import java.util.HashMap;
import java.util.Map;

public class CachedImageActor extends BaseCaptureActor {
    /**
     * Starts in the normal state; setTouchable switches it between 99 and 100.
     */
    public int stateKey = 100;
    public final SparseArrayCompat<KeyValue> imageCache = new SparseArrayCompat<>();
    public final Map resources = new HashMap<>();

    public CachedImageActor(RxAssetManager assetManager, ShapeBatch renderer, String imagePath) {
        super(assetManager, renderer);
        setImagePath(imagePath);
    }
    public CachedImageActor(RxAssetManager assetManager, ShapeBatch renderer, String imagePath, float size) {
        this(assetManager, renderer, imagePath, size, size);
    }
    public CachedImageActor(RxAssetManager assetManager, ShapeBatch renderer, String imagePath, float width, float height) {
        this(assetManager, renderer, imagePath);
        setSize(width, height);
    }

    public int getStateKey() {
        return stateKey;
    }

    @Override
    public boolean isReady() {
        // Falls back to state 100 when the current state has no entry; a zero width or height
        // means not ready even when the texture is loaded.
        final KeyValue<String, Object> keyValue = imageCache.get(getStateKey());
        final KeyValue<String, Object> imageValue = keyValue == null ? imageCache.get(100) : keyValue;
        final boolean activeImage = imageValue != null && assetManager.isLoaded((String) imageValue.key, Texture.class);
        return activeImage && getWidth() != 0 && getHeight() != 0;
    }

    @Override
    public void draw(ShapeBatch batch, float alpha, float parentAlpha, float preRenderTime, boolean loaded) {
        final KeyValue<String, Object> keyValue = imageCache.get(getStateKey());
        final KeyValue<String, Object> imageValue = keyValue == null ? imageCache.get(100) : keyValue;

        if (imageValue != null) {
            // The region is built once and cached in the entry's value.
            if (imageValue.value == null && assetManager.isLoaded((String) imageValue.key, Texture.class)) {
                Texture texture = assetManager.get((String) imageValue.key, Texture.class);
                imageValue.value = new TextureRegion(texture);
            }
            if (imageValue.value != null) {
                /////////////用于初始化自身的大小, 非大小约束逻辑 /////////////////////////////////////
                if (getWidth() == 0 && getHeight() == 0) {
                    setSize(((TextureRegion) imageValue.value).getRegionWidth(),
                            ((TextureRegion) imageValue.value).getRegionHeight());
                } else if (getWidth() == 0 && getHeight() != 0) {
                    // Example: height 50 with a 200 by 100 region gives scaleY 0.5 and width 100,
                    // keeping the aspect ratio; the width-only branch works the same way.
                    float scaleY = getHeight()
                            / ((TextureRegion) imageValue.value).getRegionHeight();
                    float w = ((TextureRegion) imageValue.value).getRegionWidth()
                            * scaleY;
                    setSize(w, getHeight());
                } else if (getWidth() != 0 && getHeight() == 0) {
                    float scaleX = getWidth()
                            / ((TextureRegion) imageValue.value).getRegionWidth();
                    float h = ((TextureRegion) imageValue.value).getRegionHeight() * scaleX;
                    setSize(getWidth(), h);
                }
                batch.draw((TextureRegion) imageValue.value, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        }
    }

    public final void setImagePath(String imagePath) {
        putImage(100, imagePath);
    }

    /**
     * A null path is ignored, and setting the same path again does nothing; a different path
     * unloads the old one before the new entry, with a null region, is stored and queued for
     * loading.
     */
    public void putImage(int stateKey, String value) {
        if (value != null) {
            KeyValue<String, TextureRegion> container = imageCache.get(stateKey);
            if (container != null) {
                if (!TextUtils.equals((String) container.key, value)) {
                    assetManager.unload((String) container.key);
                } else {
                    return;
                }
            }

            KeyValue<String, TextureRegion> entry = new KeyValue<>(value, null);
            imageCache.put(stateKey, entry);
            assetManager.load((String) entry.key, Texture.class);
        }
    }

    public void setStateKey(int stateKey) {
        this.stateKey = stateKey;
    }

    @Override
    public void setTouchable(Touchable state) {
        super.setTouchable(state);
        // Disabled actors show the state 99 image, falling back to state 100 when none was put.
        if (state == Touchable.disabled) {
            setStateKey(99);
        } else {
            setStateKey(100);
        }
    }
}
