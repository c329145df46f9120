package com.badlogic.gdx.assets;

import com.badlogic.gdx.files.FileHandle;

/** Identifies an asset by type and file name. Also holds the optional {@link AssetLoaderParameters} used for this asset.
 * @param <T> the asset type */
public class AssetDescriptor<T> {
    public final String fileName;
    public final Class type;
    public final AssetLoaderParameters params;
    /**
     * Not final. Only the FileHandle constructors set it, so descriptors built from a String keep
     * it null.
     */
    public  FileHandle file;

    public AssetDescriptor(String fileName, Class<T> assetType) {
        this(fileName, assetType, null);
    }

    public AssetDescriptor(FileHandle file, Class<T> assetType) {
        this(file, assetType, null);
    }

    public AssetDescriptor(String fileName, Class<T> assetType, AssetLoaderParameters<T> params) {
        this.fileName = fileName;
        this.type = assetType;
        this.params = params;
    }

    public AssetDescriptor(FileHandle  file, Class<T> assetType, AssetLoaderParameters<T> params) {
        // file must not be null, or this line throws NullPointerException.
        this.fileName = file.path();
        this.file=file;
        this.type = assetType;
        this.params = params;
    }

    @Override
    public String toString () {
        // A null assetType makes this throw NullPointerException.
        return fileName + ", " + type.getName();
    }
}
