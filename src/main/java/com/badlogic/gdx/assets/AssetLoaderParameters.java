package com.badlogic.gdx.assets;

/** Optional parameters attached to an {@link AssetDescriptor}.
 *
 * @param <T> the asset type */
public class AssetLoaderParameters<T> {

    /** Callback receiving the owner, the file name and the type of an asset. */
    public interface LoadedCallback {
        /**
         * Interface methods are always public, so implementations must declare this public.
         */
        public void finishedLoading (AssetManager assetManager, String fileName, Class type);
    }

    /** Optional callback for this asset; may be null. */
    public LoadedCallback loadedCallback;
}
