/*
 * Abstracts how a texture is obtained for a path, with one implementation reading from an
 * already-populated libGDX AssetManager and one building a new Texture from an internal file with
 * configurable filter, wrap and mipmap settings.
 */
package app.render.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

public interface ModelLoader {
    Texture load(String path);

    class AssetModelLoader implements ModelLoader {
        public final AssetManager assetManager;

        public AssetModelLoader(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public Texture load(String path) {
            // AssetManager.get does not load; the path must have been queued and finished loading
            // first, or libGDX throws.
            return assetManager.get(path, Texture.class);
        }
    }

    class ConfiguredModelLoader implements ModelLoader {
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
        public Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
        public Texture.TextureWrap uWrap = Texture.TextureWrap.Repeat;
        public Texture.TextureWrap vWrap = Texture.TextureWrap.Repeat;
        public boolean generateMipMaps = false;

        public ConfiguredModelLoader() {

        }

        public ConfiguredModelLoader(Texture.TextureFilter minFilter, Texture.TextureFilter magFilter,
                                     Texture.TextureWrap uWrap, Texture.TextureWrap vWrap,
                                     boolean generateMipMaps)
        {
            this.minFilter = minFilter;
            this.magFilter = magFilter;
            this.uWrap = uWrap;
            this.vWrap = vWrap;
            this.generateMipMaps = generateMipMaps;
        }

        @Override
        public Texture load(String path) {
            // Creates a fresh GPU texture on each call, even for a repeated path, so the caller
            // owns every result and must dispose it; this has to run on the thread holding the GL
            // context.
            Texture ret = new Texture(Gdx.files.internal(path), generateMipMaps);
            ret.setFilter(minFilter, magFilter);
            ret.setWrap(uWrap, vWrap);
            return ret;
        }
    }
}
