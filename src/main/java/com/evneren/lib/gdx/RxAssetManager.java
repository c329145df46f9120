/*
 * Extends libGDX AssetManager with RxJava loaders for fonts and textures. Each load first resolves
 * a local path, downloading from a URL when needed, then queues the asset. It polls every 100 ms
 * for up to 10 s until the manager reports the asset ready, then reads it back, and failures go
 * through a retry transformer. Fonts are stored under a hashed key built from file name and style,
 * so each style variant is a separate BitmapFont. TypedLoaders from a LoaderProvider register
 * loaders, supply per-type load parameters and receive load errors for their type.
 */
package com.evneren.lib.gdx;

import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.security.HashUtils;
import com.evneren.lib.gdx.rx.HandlerScheduler;

import app.file.CacheConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.schedulers.Schedulers;

import app.model.TextScale;

import app.util.AppContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RxAssetManager extends AssetManager {
    public final TextScale loadingState = new TextScale();
    public LoadingTask loadingTask;
    public Disposable loadDisposable;
    /**
     * In dispose(), entries of type Disposable are disposed; other values are
     * ignored.
     */
    public final SparseArrayCompat<Object> disposableCache = new SparseArrayCompat<>();

    public HandlerScheduler rxHelper;

    /**
     * Used by the one-argument constructor; when it is null, the constructor falls back to
     * DefaultLoaderProvider.
     */
    public static LoaderProvider defaultLoaderProvider;

    public static class DefaultLoaderProvider implements LoaderProvider {
        @Override
        public List<TypedLoader> getLoaders() {
            List<TypedLoader> loaders = new ArrayList<>();
            loaders.add(new TextureLoader());
            return loaders;
        }
    }

    public interface TypedLoader<T> extends AssetErrorListener {
        Class<T> getType();

        AssetLoader createLoader(FileHandleResolver resolver);

        AssetLoaderParameters getLoaderParameters(String fileName);
    }

    public static class TextureLoader implements TypedLoader<Texture> {
        public final TextureParameter parameter = new TextureParameter();

        public TextureLoader() {
            // Mipmaps with MipMapLinearLinear give smooth minification when textures are drawn
            // smaller than their size; this one parameter object is shared by every texture load
            // through this loader.
            parameter.genMipMaps = true;
            parameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
            parameter.magFilter = Texture.TextureFilter.Linear;
        }

        @Override
        public AssetLoader createLoader(FileHandleResolver resolver) {
            return new com.badlogic.gdx.assets.loaders.TextureLoader(resolver);
        }

        @Override
        public AssetLoaderParameters getLoaderParameters(String fileName) {
            return parameter;
        }

        @Override
        public void error(AssetDescriptor assetDescriptor, Throwable throwable) {
        }

        @Override
        public Class<Texture> getType() {
            return Texture.class;
        }
    }

    /**
     * Null only when the chosen provider returns null; each use below checks for that.
     */
    public final List<TypedLoader> typedLoaders;

    /**
     * A pending load: its asset name and whether it has finished.
     */
    public interface LoadingTask {
        String getFileName();

        boolean isDone();
    }

    /**
     * Font loader parameter that also carries the asset name the font is loaded under.
     */
    public static class FontParameter extends FreetypeFontLoader.FreeTypeFontLoaderParameter {
        public String fontKey;
    }

    public interface LoaderProvider {
        List<TypedLoader> getLoaders();
    }

    public RxAssetManager(HandlerScheduler handlerScheduler){
        this(defaultLoaderProvider, handlerScheduler);
    }

    public RxAssetManager(LoaderProvider provider, HandlerScheduler handlerScheduler) {
        // Asset names go through resolveFileHandle, so names starting with the separator load from
        // absolute paths and all others as internal files.
        super(RxAssetManager::resolveFileHandle);
        rxHelper = handlerScheduler;

        if (AppContext.isDebuggable()) {
            getLogger().setLevel(Logger.DEBUG); // 将日志级别设置为调试模式
        }

        // These three are registered before the typed loaders, so a TypedLoader for one of these
        // types replaces the built-in loader.
        setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(getFileHandleResolver()));
        setLoader(BitmapFont.class, new FreetypeFontLoader(getFileHandleResolver()));
        setLoader(TextureAtlas.class, new TextureAtlasLoader(getFileHandleResolver()));

        // 注册额外的加载器
        if (provider != null) {
            // If the provider returns null, there are no typed loaders: loadAsset then passes null
            // parameters and load errors reach no listener.
            typedLoaders = provider.getLoaders();
        } else {
            typedLoaders = new DefaultLoaderProvider().getLoaders();
        }

        if (typedLoaders != null) {
            for (TypedLoader loader: typedLoaders) {
                //noinspection unchecked
                setLoader(loader.getType(), loader.createLoader(getFileHandleResolver()));
            }
        }

        setErrorListener(this::notifyLoadError);
    }

    /**
     * Passes an error to each typed loader whose type equals the asset type exactly; loaders for a
     * supertype are not called.
     */
    private void notifyLoadError(AssetDescriptor assetDescriptor, Throwable throwable) {
        if (typedLoaders != null) {
            for (TypedLoader loader: typedLoaders) {
                if (loader.getType() == assetDescriptor.type) {
                    //noinspection unchecked
                    loader.error(assetDescriptor, throwable);
                }
            }
        }
    }

    // gdx 1.11.0 builds its executor itself and has no hook for this one.
    public AsyncExecutor createExecutor() {
        return new AsyncExecutor(1, "DemoAssetManagerExecutor");
    }

    @Override
    public synchronized void unload(String fileName) {
        // Only names the manager holds reach super.unload, so unloading an unknown name does
        // nothing.
        if (contains(fileName)) {
            super.unload(fileName);
        }
    }

    public void clearLoadingState() {
        synchronized (loadingState) {
            loadingState.text = null;
            loadingState.scale = 0f;
            // An unfinished task's asset is unloaded before the task is cleared, so a half-loaded
            // asset is not left behind; finished or unnamed tasks keep their assets.
            if (loadingTask != null && !TextUtils.isEmpty(loadingTask.getFileName()) && !loadingTask.isDone()) {
                unload(loadingTask.getFileName());
            }
            loadingTask = null;
            // The subscription driving the load is cancelled last, after the state and task are
            // reset.
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }
        }
    }

    @Override
    public synchronized void dispose() {
        // Clears and cancels the current load first, then disposes each Disposable in
        // disposableCache before the base class releases the assets.
        clearLoadingState();
        for (int i = 0; i < disposableCache.size(); i++) {
            Object value = disposableCache.valueAt(i);
            if (value instanceof Disposable) {
                ((Disposable) value).dispose();
            }
        }
        super.dispose();
    }

    public final String fontKey(String fileName) {
        // With no style the key is "font_" plus the hash of the file name, or of "default" for an
        // empty or "default" name.
        return buildFontKey(fileName, null, 0, null, 0, 0, null);
    }

    /**
     * Style text is appended only when a border or shadow applies, so fontColor alone does not
     * change the key. Border needs width > 0; shadow needs any non-zero offset, negative included.
     * Example: name "a.ttf", border 2 "ff0000" gives
     * "a.ttf_color_<Color.WHITE>_borderWidth_2_borderColor_ff0000", hashed.
     */
    public String buildFontKey(String fileName, String fontColor, int borderSize, String borderColor, int shadowOffsetX, int shadowOffsetY, String shadowColor) {
        StringBuilder fontNameBuilder = new StringBuilder();
        // An empty name and any case of "default" share one base text, so they map to the same
        // key.
        if (TextUtils.isEmpty(fileName) || "default".equalsIgnoreCase(fileName)) {
            fontNameBuilder.append("default");
        } else {
            fontNameBuilder.append(fileName);
        }
        // Style text is added under the same condition buildFontParameter uses to apply style, so
        // a font colored without border or shadow gets the plain key.
        if ((borderSize > 0 && !TextUtils.isEmpty(borderColor)) || ((shadowOffsetX != 0 || shadowOffsetY != 0) && !TextUtils.isEmpty(shadowColor))) {
            fontNameBuilder.append("_color_");
            if (TextUtils.isEmpty(fontColor)) {
                fontNameBuilder.append(Color.WHITE.toString());
            } else {
                fontNameBuilder.append(fontColor);
            }

            if (borderSize > 0 && !TextUtils.isEmpty(borderColor)) {
                fontNameBuilder.append("_borderWidth_");
                fontNameBuilder.append(borderSize);
                fontNameBuilder.append("_borderColor_");
                fontNameBuilder.append(borderColor);
            }
            if ((shadowOffsetX != 0 || shadowOffsetY != 0) && !TextUtils.isEmpty(shadowColor)) {
                fontNameBuilder.append("_shadowX_");
                fontNameBuilder.append(shadowOffsetX);
                fontNameBuilder.append("_shadowY_");
                fontNameBuilder.append(shadowOffsetY);
                fontNameBuilder.append("_shadowColor_");
                fontNameBuilder.append(shadowColor);
            }
        }
        // The asset name is "font_" plus the hash of the assembled text.
        return "font_" + HashUtils.hash(fontNameBuilder.toString());
    }

    public boolean isDefaultFontCached() {
        return isLoaded(fontKey("default"), BitmapFont.class);
    }

    public boolean isAssetReady(String fileName, Class type) {
        // Also true when the manager does not hold the name at all, for example one never queued
        // or already unloaded, so pollers stop waiting in that case too.
        return isLoaded(fileName, type) || !contains(fileName, type);
    }

    public void loadAsset(String fileName, Class type) {
        // The first typed loader whose type equals the requested type supplies the parameters;
        // with no match the asset loads with the loader's default parameters.
        if (typedLoaders != null) {
            for (TypedLoader loader: typedLoaders) {
                if (loader.getType() == type) {
                    //noinspection unchecked
                    load(fileName, type, loader.getLoaderParameters(fileName));
                    return;
                }
            }
        }
        //noinspection unchecked
        load(fileName, type, null);
    }

    public static void clearDiskCache(File cacheFile) throws IOException {
        GameGlobals.fontFileFactory.clearCache();
    }

    /**
     * loadFontWithStyle passes useCache true only for the default font, which resolves to the font
     * factory's directory path, clearing the font cache first when that path is not an existing
     * file. An http name is downloaded into the factory's file for that name and yields that
     * file's path. Any other name passes through for resolveFileHandle.
     */
    public static ObservableSource<String> loadFromCacheOrNetwork(String fileName, Boolean useCache) {
        if (useCache) {
            File cacheFile = GameGlobals.fontFileFactory.getFontDir();
            if (cacheFile.exists() && cacheFile.isFile()) {
                return Observable.just(cacheFile.getAbsolutePath());
            } else {
                return Observable.just(cacheFile)
                        .doOnNext(RxAssetManager::clearDiskCache)
                        .map(File::getAbsolutePath);
            }
        } else if (fileName.startsWith("http")) {
            File cacheFile = GameGlobals.fontFileFactory.getFontFile(fileName);
            return CacheConfig.repository.download(fileName, cacheFile)
                    .map(target -> getAbsolutePathOf(cacheFile, target));
        } else {
            return Observable.just(fileName);
        }
    }

    public static String getAbsolutePathOf(File actualCache, File target) {
        return actualCache.getAbsolutePath();
    }

    private FontParameter buildFontParameter(String fileName,
                                                                              String fontColor, int borderSize, String borderColor,
                                                                              int shadowOffsetX, int shadowOffsetY, String shadowColor,
                                                                              String target) {
        FontParameter parameter = new FontParameter();
        // loadFontAsync reads fontKey back as the asset name, so it must match buildFontKey.
        parameter.fontKey = buildFontKey(fileName, fontColor, borderSize, borderColor, shadowOffsetX, shadowOffsetY, shadowColor);
        parameter.fontFileName = target;

        // 字体加载配置参数
        parameter.fontParameters.characters = "";
        parameter.fontParameters.flip = true;
        parameter.fontParameters.incremental = true;
        parameter.fontParameters.size = 100;
        parameter.fontParameters.genMipMaps = true;

        // 设置过滤
        parameter.fontParameters.minFilter = Texture.TextureFilter.Linear;
        parameter.fontParameters.magFilter = Texture.TextureFilter.Linear;

        // 设置改色和描边
        if ((borderSize > 0 && !TextUtils.isEmpty(borderColor)) || (!TextUtils.isEmpty(shadowColor) && (shadowOffsetX != 0 || shadowOffsetY != 0))) {
            if (fontColor != null) {
                parameter.fontParameters.color = Color.valueOf(fontColor);
            }
            if (borderSize > 0 && !TextUtils.isEmpty(borderColor)) { // 描边
                parameter.fontParameters.borderWidth = borderSize;
                parameter.fontParameters.borderColor = Color.valueOf(borderColor);
            }
            if (!TextUtils.isEmpty(shadowColor) && (shadowOffsetX != 0 || shadowOffsetY != 0)) {
                parameter.fontParameters.shadowColor = Color.valueOf(shadowColor);
                parameter.fontParameters.shadowOffsetX = shadowOffsetX;
                parameter.fontParameters.shadowOffsetY = shadowOffsetY;
            }
        }
        return parameter;
    }

    private boolean isFontCached(String fontKey, Long ignored) {
        return isAssetReady(fontKey, BitmapFont.class);
    }

    private BitmapFont getCachedFont(String fontKey, Long ignored) {
        return (BitmapFont) get(fontKey, BitmapFont.class);
    }

    private ObservableSource<BitmapFont> loadFontAsync(FontParameter fontParameter) {
        String fontKey = fontParameter.fontKey;
        // load only queues the font; AssetManager builds it as it is updated, so readiness is
        // polled rather than returned here.
        load(fontKey, BitmapFont.class, fontParameter);
        // Polls from time zero every 100 ms; take(1) completes on the first ready tick, and no
        // ready tick within 10 s ends with a TimeoutException.
        return Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .filter(l -> this.isFontCached(fontKey, l))
                .take(1L)
                .timeout(10L, TimeUnit.SECONDS)
                .map(l -> this.getCachedFont(fontKey, l));
    }

    public Observable loadFont(String fileName) {
        return loadFontWithStyle(fileName, null, 0, null, 0, 0, null);
    }

    public Observable loadFontWithStyle(String fileName, String fontColor, int borderSize, String borderColor,
                                 int shadowOffsetX, int shadowOffsetY, String shadowColor) {
        final boolean isDefaultFont = TextUtils.isEmpty(fileName) || "default".equalsIgnoreCase(fileName);
        // The chain resolves the font path, builds the styled parameter and its key, loads and
        // polls, and on error retries the whole chain through defaultTransformer.
        return Observable.just(isDefaultFont)
                .flatMap(useCache -> loadFromCacheOrNetwork(fileName, useCache))
                .map(target -> buildFontParameter(fileName, fontColor, borderSize, borderColor, shadowOffsetX, shadowOffsetY, shadowColor, target))
                .flatMap(this::loadFontAsync)
                .subscribeOn(Schedulers.io())
                .compose(defaultTransformer());
    }

    public BitmapFontCache getDefaultFont() {
        // Returns null until the default font has been loaded.
        if (isDefaultFontCached()) {
            return ((BitmapFont) get(fontKey("default"), BitmapFont.class)).getCache();
        }
        return null;
    }

    /**
     * isHttp means a remote fileName was given and target is its local cache file: a non-empty
     * existing file is reused, otherwise fileName is downloaded into it. Without a remote name,
     * target itself is the asset name.
     */
    public static ObservableSource<String> loadTextureOrFile(String target, String fileName, Boolean isHttp) {
                if (isHttp) {
                    File cacheFile = new File(target);
                    if (cacheFile.exists() && cacheFile.length() > 0L) { // 原有本地缓存
                        return Observable.just(target);
                    } else { // 下载http图片
                        return CacheConfig.repository.download(fileName, cacheFile)
                                .map(File::getAbsolutePath);
                    }
                } else { // 使用自定义key构造
                    return Observable.just(target);
                }
    }

    private boolean isTextureCached(String target, Long ignored) {
        return isAssetReady(target, Texture.class);
    }

    public static String keyOf(String target, Long ignored) {
        return target;
    }

    private ObservableSource<String> loadTextureAsync(String target) {
        loadAsset(target, Texture.class);
        // Same polling as for fonts, except timeout comes before take(1); it still fails after 10
        // s without a ready tick.
        return Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .filter(l -> isTextureCached(target, l))
                .timeout(10L, TimeUnit.SECONDS)
                .take(1L)
                .map(l -> keyOf(target, l));
    }

    private Texture getCachedTexture(String target) {
        return (Texture) get(target, Texture.class);
    }

    public Observable<Texture> loadTexture(String fileName) {
        // With no remote name, fileName serves as both the local path and the asset name.
        return loadTextureWithFallback(fileName, null);
    }

    public Observable<Texture> loadTextureWithFallback(String target, String fileName) {
        return Observable.just(!TextUtils.isEmpty(fileName))
                .flatMap(isHttp -> loadTextureOrFile(target, fileName, isHttp))
                .flatMap(this::loadTextureAsync)
                .map(this::getCachedTexture)
                .subscribeOn(Schedulers.io())
                .compose(defaultTransformer());
    }

    public static FileHandle resolveFileHandle(String fileName) {
        // Null and relative names resolve as internal files.
        if (fileName != null && fileName.startsWith(File.separator)) {
            return Gdx.files.absolute(fileName);
        }
        return Gdx.files.internal(fileName);
    }

    /**
     * Logs each error; when the index reaches maxCount and rethrow is set, the CompositeException
     * ends the retry chain with an error, otherwise the index sets the next delay.
     */
    public static Integer handleRetryError(int maxCount, boolean rethrow, Throwable throwable, Integer index) {
        LogUtils.e(throwable);
        if (index == maxCount) {
            if (rethrow) {
                throw new CompositeException(throwable);
            }
        }
        return index;
    }

    public static ObservableSource retryDelay(Integer index) {
        // Waits 5 × index seconds: 5 s before the first retry, 10 s before the second.
        return Observable.timer(5L * index, TimeUnit.SECONDS);
    }

    public static ObservableSource applyRetry(boolean rethrow, Observable<Throwable> source) {
        // Each error is zipped with the next index from the range. With rethrow true there are 3
        // indexes: errors 1 and 2 retry, and the third fails the stream. With rethrow false only 2
        // indexes exist, so after the second error the handler completes and no further retry is
        // scheduled.
        int retryCount = rethrow ? 3 : 2;
        return source
                .zipWith(Observable.range(1, retryCount), (throwable, index) -> handleRetryError(retryCount, rethrow, throwable, index))
                .flatMap(RxAssetManager::retryDelay);
    }

    public static ObservableSource retryTransformer(boolean rethrow, Observable<?> source) {
        // Each retry resubscribes the whole source, so in the load chains the path resolution,
        // download and load steps all run again.
        return source.retryWhen(errors -> applyRetry(rethrow, errors));
    }

    public <T> ObservableTransformer<T, T> transformer(final boolean rethrow) {
        return source -> retryTransformer(rethrow, source);
    }

    public <T> ObservableTransformer<T, T> defaultTransformer() {
        // Used by both load chains: delayed retries that do not rethrow the final error.
        return transformer(false);
    }
}
