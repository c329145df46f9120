package app.render.model;

import com.badlogic.gdx.assets.e_2;
import com.badlogic.gdx.graphics.Texture;

import i4.i_2;

public interface ModelLoader {
    Texture load(String path);

    class AssetModelLoader implements ModelLoader {
        public final e_2 assetManager;

        public AssetModelLoader(e_2 assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public Texture load(String path) {
            // No filter or wrap settings are applied here, unlike ConfiguredModelLoader.
            return assetManager.L(path, Texture.class);
        }
    }

    /**
     * Defaults are Linear filtering, Repeat wrapping and no mipmaps.
     */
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
            // Each call builds a new Texture, so loading one path twice gives two separate
            // textures.
            Texture ret = new Texture(i_2.e.a(path), generateMipMaps);
            // Fields are read on each load, so changing them affects only textures loaded
            // afterwards.
            ret.U(minFilter, magFilter);
            ret.V(uWrap, vWrap);
            return ret;
        }
    }
}
