package app.files;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

public class AssetFileResolver implements FileHandleResolver {
    @Override
    public com.badlogic.gdx.files.FileHandle resolve(String path) {
        // Passes the path unchanged to Gdx.files, as an internal (asset) file.
        return Gdx.files.internal(path);
    }
}
