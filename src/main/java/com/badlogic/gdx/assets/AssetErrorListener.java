/*
 * Declares a callback that receives an asset descriptor and the error raised for it.
 */
package com.badlogic.gdx.assets;

public interface AssetErrorListener {
    void error(AssetDescriptor asset, Throwable throwable);

}
