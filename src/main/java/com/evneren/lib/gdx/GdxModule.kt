/*
 * Registers the library's pluggable pieces as an app module. The constructor takes a font factory,
 * a loader provider, a renderer factory and an asset callback. onPreInit copies them into
 * GameGlobals and RxAssetManager.defaultLoaderProvider. onInit does nothing, and in other
 * processes the built-in defaults stay in place.
 */
package com.evneren.lib.gdx

import android.app.Application
import cn.sydelia.android.core.module.AppModule
import com.evneren.lib.gdx.rx.HandlerScheduler
import app.render.ShapeBatch

class GdxModule(
    private val fontFileFactory: GameGlobals.FontFileFactory,
    private val assetTypeExtensionFactory: RxAssetManager.LoaderProvider = RxAssetManager.DefaultLoaderProvider(),
    private val rendererFactory: (HandlerScheduler) -> ShapeBatch,
    private val preAssetLoader: (RxAssetManager) -> Unit = {}
) : AppModule() {

    // Replaces the GameGlobals defaults and the default loader provider, but only in the main
    // process.
    override fun onPreInit(app: Application, isMainProcess: Boolean) {
        if (isMainProcess) {
            GameGlobals.fontFileFactory = fontFileFactory
            GameGlobals.rendererFactory = rendererFactory
            GameGlobals.preAssetLoader = preAssetLoader
            RxAssetManager.defaultLoaderProvider = assetTypeExtensionFactory
        }
    }

    override fun onInit(app: Application, isMainProcess: Boolean) {
    }
}
