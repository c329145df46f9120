package app.files;

import app.assets.FileResolver;
import app.gdx.GdxGl;

public class AssetFileResolver implements FileResolver {
    @Override
    public com.badlogic.gdx.files.a_2 resolve(String path) {
        // Passes the path unchanged to GdxGl.files.
        return GdxGl.files.a(path);
    }
}
