package app.actor;

import android.text.TextUtils;

import androidx.collection.h_2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evneren.lib.gdx.RxAssetManager;

import app.action.TouchMode;
import app.process.KeyValue;

import app.render.ShapeBatch;
import app.render.TextureRegionWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one image per state key: 100 is the default, and 99 is used while disabled. A key with no
 * entry falls back to 100.
 */
public class CachedImageActor extends AssetActor {
    public int stateKey = 100;
    public final h_2<KeyValue> imageCache = new h_2<>();
    public final Map resources = new HashMap<>();

    public CachedImageActor(RxAssetManager assetManager, ShapeBatch renderer, String str) {
        super(assetManager, renderer);
        setImagePath(str);
    }
    public CachedImageActor(RxAssetManager assetManager, ShapeBatch renderer, String str, float m10) {
        this(assetManager, renderer, str, m10, m10);
    }
    public CachedImageActor(RxAssetManager assetManager, ShapeBatch renderer, String str, float m10, float m11) {
        this(assetManager, renderer, str);
        setSize(m10, m11);
    }

    public int getStateKey() {
        return stateKey;
    }

    @Override
    public boolean isReady() {
        final KeyValue<String, Object> keyValue = imageCache.f(getStateKey());
        final KeyValue<String, Object> imageValue = keyValue == null ? imageCache.f(100) : keyValue;
        final boolean activeImage = imageValue != null && assets.isLoaded(imageValue.key, Texture.class);
        return activeImage && getWidth() != 0 && getHeight() != 0;
    }

    @Override
    public void drawContent(ShapeBatch batch, float alpha, float parentAlpha, float preRenderTime, boolean loaded) {
        final KeyValue<String, Object> keyValue = imageCache.f(getStateKey());
        final KeyValue<String, Object> imageValue = keyValue == null ? imageCache.f(100) : keyValue;

        if (imageValue != null) {
            // The region is built lazily on the first draw after loading and cached in the entry.
            if (imageValue.value == null && assets.isLoaded(imageValue.key, Texture.class)) {
                Texture texture = assets.get(imageValue.key, Texture.class);
                imageValue.value = new TextureRegionWrapper(texture);
            }
            if (imageValue.value != null) {
                /////////////用于初始化自身的大小, 非大小约束逻辑 /////////////////////////////////////
                if (getWidth() == 0 && getHeight() == 0) {
                    setSize(((TextureRegion) imageValue.value).c(),
                            ((TextureRegion) imageValue.value).b());
                } else if (getWidth() == 0 && getHeight() != 0) {
                    // Missing width keeps the aspect ratio; e.g. a 200x100 texture at height 50
                    // gives width 100.
                    float scaleY = getHeight()
                            / ((TextureRegion) imageValue.value).b();
                    float w = ((TextureRegion) imageValue.value).c()
                            * scaleY;
                    setSize(w, getHeight());
                } else if (getWidth() != 0 && getHeight() == 0) {
                    float scaleX = getWidth()
                            / ((TextureRegion) imageValue.value).c();
                    float h = ((TextureRegion) imageValue.value).b() * scaleX;
                    setSize(getWidth(), h);
                }
                batch.E((TextureRegion) imageValue.value, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        }
    }

    public final void setImagePath(String str) {
        putImage(100, str);
    }

    /**
     * A null path is ignored. Replacing an existing key's path unloads the old texture; the new
     * entry has no region until drawn.
     */
    public void putImage(int stateKey, String value) {
        if (value != null) {
            KeyValue<String, TextureRegionWrapper> container = imageCache.f(stateKey);
            if (container != null && !TextUtils.equals(container.key, value)) {
                if (!TextUtils.equals(container.key, value)) {
                    assets.unload(container.key);
                } else {
                    return;
                }
            }

            KeyValue<String, TextureRegionWrapper> containerTuya = new KeyValue<>(value, null);
            imageCache.k(stateKey, containerTuya);
            assets.load(containerTuya.key, Texture.class);
        }
    }

    public void setStateKey(int stateKey) {
        this.stateKey = stateKey;
    }

    @Override
    public void setState(TouchMode state) {
        super.setState(state);
        if (state == TouchMode.disabled) {
            setStateKey(99);
        } else {
            setStateKey(100);
        }
    }
}
