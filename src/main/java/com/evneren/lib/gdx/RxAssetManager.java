package com.evneren.lib.gdx;

import android.text.TextUtils;

import androidx.collection.h_2;

import asset.CustomAsset;

import com.badlogic.gdx.assets.e_2;
import com.badlogic.gdx.backends.android.s_2;
import com.badlogic.gdx.graphics.g2d.o_2;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.security.HashUtils;
import com.evneren.lib.gdx.rx.HandlerScheduler;

import engine.GdxGl;

import app.file.CacheConfig;

import io.reactivex.j_2;
import io.reactivex.m_2;
import io.reactivex.n_2;

import loader.CustomAssetLoader;
import loader.G2dAssetLoader;

import loading.AssetLoader;
import loading.FileHandleResolver;
import loading.TextureFileLoader;

import app.model.TextScale;

import app.util.AppContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Asset manager that also loads fonts and textures as Rx streams, with retries.
 */
public class RxAssetManager extends e_2 {
    public final TextScale loadingState = new TextScale();
    public s_2 loadingTask;
    public io.reactivex.disposables.c_2 loadDisposable;
    /**
     * In dispose(), entries of type io.reactivex.disposables.c_2 are disposed; other values are
     * ignored.
     */
    public final h_2<Object> disposableCache = new h_2<>();

    public HandlerScheduler rxHelper;

    /**
     * May be null. The constructor then falls back to DefaultLoaderProvider.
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

    public interface TypedLoader<T> extends com.badlogic.gdx.assets.b_2 {
        Class<T> getType();

        AssetLoader createLoader(FileHandleResolver resolver);

        com.badlogic.gdx.assets.c_2 getLoaderParameters(String fileName);
    }

    /**
     * All textures get mipmaps with a MipMapLinearLinear min filter and a Linear mag filter. One
     * parameter object is shared by every file.
     */
    public static class TextureLoader implements TypedLoader<com.badlogic.gdx.graphics.m_2> {
        public final TextureFileLoader.TextureParameter parameter = new TextureFileLoader.TextureParameter();

        public TextureLoader() {
            parameter.genMipMaps = true;
            parameter.minFilter = com.badlogic.gdx.graphics.m_2.b_2.MipMapLinearLinear;
            parameter.magFilter = com.badlogic.gdx.graphics.m_2.b_2.Linear;
        }

        @Override
        public AssetLoader createLoader(FileHandleResolver resolver) {
            return new TextureFileLoader(resolver);
        }

        @Override
        public com.badlogic.gdx.assets.c_2 getLoaderParameters(String fileName) {
            return parameter;
        }

        @Override
        public void c(com.badlogic.gdx.assets.a_2 assetDescriptor, Throwable throwable) {
        }

        @Override
        public Class<com.badlogic.gdx.graphics.m_2> getType() {
            return com.badlogic.gdx.graphics.m_2.class;
        }
    }

    public final List<TypedLoader> typedLoaders;

    public interface LoaderProvider {
        List<TypedLoader> getLoaders();
    }

    /**
     * Reads the static defaultLoaderProvider at construction time.
     */
    public RxAssetManager(HandlerScheduler handlerScheduler){
        this(defaultLoaderProvider, handlerScheduler);
    }

    public RxAssetManager(LoaderProvider provider, HandlerScheduler handlerScheduler) {
        super(RxAssetManager::resolveFileHandle);
        rxHelper = handlerScheduler;

        if (AppContext.isDebuggable()) {
            a0().f(3); // 将日志级别设置为调试模式
        }

        l0(com.badlogic.gdx.graphics.g2d.freetype.a_2.class, new com.badlogic.gdx.graphics.g2d.freetype.b_2(Y()));
        l0(com.badlogic.gdx.graphics.g2d.c_2.class, new com.badlogic.gdx.graphics.g2d.freetype.c_2(Y()));
        l0(CustomAsset.class, new CustomAssetLoader(Y()));
        l0(o_2.class, new G2dAssetLoader(Y()));

        // 注册额外的加载器
        if (provider != null) {
            // A provider may return null. No extra loaders are then registered, and loadAsset()
            // passes null parameters.
            typedLoaders = provider.getLoaders();
        } else {
            typedLoaders = new DefaultLoaderProvider().getLoaders();
        }

        if (typedLoaders != null) {
            for (TypedLoader loader: typedLoaders) {
                //noinspection unchecked
                l0(loader.getType(), loader.createLoader(Y()));
            }
        }

        k0(this::notifyLoadError);
    }

    private void notifyLoadError(com.badlogic.gdx.assets.a_2 assetDescriptor, Throwable throwable) {
        if (typedLoaders != null) {
            for (TypedLoader loader: typedLoaders) {
                // Matched by exact class identity, so a subclass type gets no callback.
                if (loader.getType() == assetDescriptor.b) {
                    //noinspection unchecked
                    loader.c(assetDescriptor, throwable);
                }
            }
        }
    }

    @Override
    public com.badlogic.gdx.utils.async.a_2 A() {
        return new com.badlogic.gdx.utils.async.a_2(1, "DemoAssetManagerExecutor", 1L);
    }

    @Override
    public synchronized void p0(String fileName) {
        if (g0(fileName)) {
            super.p0(fileName);
        }
    }

    /**
     * Holds loadingState's lock so text and scale are reset together. loadDisposable is disposed
     * only if it is still active.
     */
    public void clearLoadingState() {
        synchronized (loadingState) {
            loadingState.text = null;
            loadingState.scale = 0f;
            if (loadingTask != null && !TextUtils.isEmpty(loadingTask.h()) && !loadingTask.l()) {
                p0(loadingTask.h());
            }
            loadingTask = null;
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }
        }
    }

    @Override
    public synchronized void dispose() {
        // The pending load and cached disposables are cleared before the base class is disposed.
        clearLoadingState();
        for (int i = 0; i < disposableCache.l(); i++) {
            Object value = disposableCache.n(i);
            if (value instanceof io.reactivex.disposables.c_2) {
                ((io.reactivex.disposables.c_2) value).dispose();
            }
        }
        super.dispose();
    }

    /**
     * With no style, "default", null and "" all give the same key.
     */
    public final String fontKey(String fileName) {
        return buildFontKey(fileName, null, 0, null, 0, 0, null);
    }

    /**
     * Style text is appended only when a border or shadow applies, so fontColor alone does not
     * change the key. Border needs width > 0; shadow needs any non-zero offset, negative included.
     * Example: name "a.ttf", border 2 "ff0000" gives
     * "a.ttf_color_<b_2.e>_borderWidth_2_borderColor_ff0000", hashed.
     */
    public String buildFontKey(String fileName, String fontColor, int borderSize, String borderColor, int shadowOffsetX, int shadowOffsetY, String shadowColor) {
        StringBuilder fontNameBuilder = new StringBuilder();
        if (TextUtils.isEmpty(fileName) || "default".equalsIgnoreCase(fileName)) {
            fontNameBuilder.append("default");
        } else {
            fontNameBuilder.append(fileName);
        }
        if ((borderSize > 0 && !TextUtils.isEmpty(borderColor)) || ((shadowOffsetX != 0 || shadowOffsetY != 0) && !TextUtils.isEmpty(shadowColor))) {
            fontNameBuilder.append("_color_");
            if (TextUtils.isEmpty(fontColor)) {
                fontNameBuilder.append(com.badlogic.gdx.graphics.b_2.e.toString());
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
        // The result is both the asset name the font is loaded under and the key it is looked up
        // by.
        return "font_" + HashUtils.hash(fontNameBuilder.toString());
    }

    public boolean isDefaultFontCached() {
        return h0(fontKey("default"), com.badlogic.gdx.graphics.g2d.c_2.class);
    }

    public boolean isAssetReady(String fileName, Class type) {
        return h0(fileName, type) || !z(fileName, type);
    }

    /**
     * Uses the first typed loader whose type matches exactly, with its parameters. Otherwise
     * parameters are null.
     */
    public void loadAsset(String fileName, Class type) {
        if (typedLoaders != null) {
            for (TypedLoader loader: typedLoaders) {
                if (loader.getType() == type) {
                    //noinspection unchecked
                    i0(fileName, type, loader.getLoaderParameters(fileName));
                    return;
                }
            }
        }
        //noinspection unchecked
        i0(fileName, type, null);
    }

    public static void clearDiskCache(File cacheFile) throws IOException {
        GameGlobals.fontFileFactory.prepareDefaultFont();
    }

    /**
     * useCache is unboxed, so null throws a NullPointerException. The default font uses its
     * prepared file, an "http" name (https included) is downloaded, and anything else is used as
     * the path.
     */
    public static m_2<String> loadFromCacheOrNetwork(String fileName, Boolean useCache) {
        if (useCache) {
            File cacheFile = GameGlobals.fontFileFactory.getDefaultFontFile();
            if (cacheFile.exists() && cacheFile.isFile()) {
                return j_2.X(cacheFile.getAbsolutePath());
            } else {
                return j_2.X(cacheFile)
                        .B(RxAssetManager::clearDiskCache)
                        .Y(File::getAbsolutePath);
            }
        } else if (fileName.startsWith("http")) {
            File cacheFile = GameGlobals.fontFileFactory.getFontFile(fileName);
            return CacheConfig.repository.download(fileName, cacheFile)
                    .Y(target -> getAbsolutePathOf(cacheFile, target));
        } else {
            return j_2.X(fileName);
        }
    }

    /**
     * Always returns actualCache's path, whatever the download returned.
     */
    public static String getAbsolutePathOf(File actualCache, File target) {
        return actualCache.getAbsolutePath();
    }

    private com.badlogic.gdx.graphics.g2d.freetype.c_2.a_2 buildFontParameter(String fileName,
                                                                              String fontColor, int borderSize, String borderColor,
                                                                              int shadowOffsetX, int shadowOffsetY, String shadowColor,
                                                                              String target) {
        com.badlogic.gdx.graphics.g2d.freetype.c_2.a_2 parameter = new com.badlogic.gdx.graphics.g2d.freetype.c_2.a_2();
        // loadFontAsync reads d back as the asset name, so it must match buildFontKey.
        parameter.d = buildFontKey(fileName, fontColor, borderSize, borderColor, shadowOffsetX, shadowOffsetY, shadowColor);
        parameter.b = target;

        // 字体加载配置参数
        parameter.c.t = "";
        parameter.c.w = true;
        parameter.c.A = true;
        parameter.c.a = 100;
        parameter.c.x = true;

        // 设置过滤
        parameter.c.y = com.badlogic.gdx.graphics.m_2.b_2.Linear;
        parameter.c.z = com.badlogic.gdx.graphics.m_2.b_2.Linear;

        // 设置改色和描边
        if ((borderSize > 0 && borderColor != null) || (shadowColor != null && (shadowOffsetX > 0 || shadowOffsetY > 0))) {
            if (fontColor != null) {
                parameter.c.d = com.badlogic.gdx.graphics.b_2.o(fontColor);
            }
            if (borderSize > 0 && borderColor != null) { // 描边
                parameter.c.g = borderSize;
                parameter.c.h = com.badlogic.gdx.graphics.b_2.o(borderColor);
            }
            if (shadowColor != null && (shadowOffsetX > 0 || shadowOffsetY > 0)) {
                parameter.c.m = com.badlogic.gdx.graphics.b_2.o(shadowColor);
                parameter.c.k = shadowOffsetX;
                parameter.c.l = shadowOffsetY;
            }
        }
        return parameter;
    }

    private boolean isFontCached(String fontKey, Long ignored) {
        return isAssetReady(fontKey, com.badlogic.gdx.graphics.g2d.c_2.class);
    }

    private com.badlogic.gdx.graphics.g2d.c_2 getCachedFont(String fontKey, Long ignored) {
        return (com.badlogic.gdx.graphics.g2d.c_2) L(fontKey, com.badlogic.gdx.graphics.g2d.c_2.class);
    }

    /**
     * Starts the load under the key, then emits the cached font once isFontCached holds. The tick
     * value is ignored.
     */
    private m_2<com.badlogic.gdx.graphics.g2d.c_2> loadFontAsync(com.badlogic.gdx.graphics.g2d.freetype.c_2.a_2 fontParameter) {
        String fontKey = fontParameter.d;
        i0(fontKey, com.badlogic.gdx.graphics.g2d.c_2.class, fontParameter);
        return j_2.T(0L, 100L, TimeUnit.MILLISECONDS)
                .G(l -> this.isFontCached(fontKey, l))
                .E0(1L)
                .N0(10L, TimeUnit.SECONDS)
                .Y(l -> this.getCachedFont(fontKey, l));
    }

    public j_2 loadFont(String fileName) {
        return loadFontWithStyle(fileName, null, 0, null, 0, 0, null);
    }

    /**
     * Empty or "default" names take the cached default font path. Retries never rethrow because
     * defaultTransformer() is used.
     */
    public j_2 loadFontWithStyle(String fileName, String fontColor, int borderSize, String borderColor,
                                 int shadowOffsetX, int shadowOffsetY, String shadowColor) {
        final boolean isDefaultFont = TextUtils.isEmpty(fileName) || "default".equalsIgnoreCase(fileName);
        return j_2.X(isDefaultFont)
                .H(useCache -> loadFromCacheOrNetwork(fileName, useCache))
                .Y(target -> buildFontParameter(fileName, fontColor, borderSize, borderColor, shadowOffsetX, shadowOffsetY, shadowColor, target))
                .H(this::loadFontAsync)
                .B0(io.reactivex.schedulers.a_2.c())
                .l(defaultTransformer());
    }

    /**
     * Returns null until the default font is cached.
     */
    public com.badlogic.gdx.graphics.g2d.d_2 getDefaultFont() {
        if (isDefaultFontCached()) {
            return ((com.badlogic.gdx.graphics.g2d.c_2) L(fontKey("default"), com.badlogic.gdx.graphics.g2d.c_2.class)).U();
        }
        return null;
    }

    public static m_2<String> loadTextureOrFile(String target, String fileName, Boolean isHttp) {
                if (isHttp) {
                    File cacheFile = new File(target);
                    // An empty file is downloaded again instead of being reused.
                    if (cacheFile.exists() && cacheFile.length() > 0L) { // 原有本地缓存
                        return j_2.X(target);
                    } else { // 下载http图片
                        return CacheConfig.repository.download(fileName, cacheFile)
                                .Y(File::getAbsolutePath);
                    }
                } else { // 使用自定义key构造
                    return j_2.X(target);
                }
    }

    private boolean isTextureCached(String target, Long ignored) {
        return isAssetReady(target, com.badlogic.gdx.graphics.m_2.class);
    }

    public static String keyOf(String target, Long ignored) {
        return target;
    }

    private m_2<String> loadTextureAsync(String target) {
        loadAsset(target, com.badlogic.gdx.graphics.m_2.class);
        return j_2.T(0L, 100L, TimeUnit.MILLISECONDS)
                .G(l -> isTextureCached(target, l))
                .N0(10L, TimeUnit.SECONDS)
                .E0(1L)
                .Y(l -> keyOf(target, l));
    }

    private com.badlogic.gdx.graphics.m_2 getCachedTexture(String target) {
        return (com.badlogic.gdx.graphics.m_2) L(target, com.badlogic.gdx.graphics.m_2.class);
    }

    public j_2 loadTexture(String fileName) {
        return loadTextureWithFallback(fileName, null);
    }

    /**
     * With fileName empty, target is used as given. Otherwise target is the local cache path and
     * fileName the download source.
     */
    public j_2 loadTextureWithFallback(String target, String fileName) {
        return j_2.X(!TextUtils.isEmpty(fileName))
                .H(isHttp -> loadTextureOrFile(target, fileName, isHttp))
                .H(this::loadTextureAsync)
                .Y(this::getCachedTexture)
                .B0(io.reactivex.schedulers.a_2.c())
                .l(defaultTransformer());
    }

    /**
     * Names starting with File.separator are absolute. Anything else, including null, resolves as
     * internal.
     */
    public static com.badlogic.gdx.files.a_2 resolveFileHandle(String fileName) {
        if (fileName != null && fileName.startsWith(File.separator)) {
            return GdxGl.files.absolute(fileName);
        }
        return GdxGl.files.internal(fileName);
    }

    /**
     * Every error is logged. Only when index reaches maxCount with rethrow set is it wrapped and
     * thrown; otherwise index drives the delay.
     */
    public static Integer handleRetryError(int maxCount, boolean rethrow, Throwable throwable, Integer index) {
        LogUtils.e(throwable);
        if (index == maxCount) {
            if (rethrow) {
                throw new io.reactivex.exceptions.a_2(throwable);
            }
        }
        return index;
    }

    /**
     * The delay grows by 5 s per attempt: index 1 waits 5 s, index 2 waits 10 s.
     */
    public static m_2 retryDelay(Integer index) {
        return j_2.Q0(5L * index, TimeUnit.SECONDS);
    }

    public static m_2 applyRetry(boolean rethrow, j_2<Throwable> source) {
        // The limit is 3 with rethrow, otherwise 2.
        int retryCount = rethrow ? 3 : 2;
        return source
                .d1(j_2.i0(1, retryCount), (throwable, index) -> handleRetryError(retryCount, rethrow, throwable, index))
                .H(RxAssetManager::retryDelay);
    }

    public static m_2 retryTransformer(boolean rethrow, j_2<?> source) {
        return source.m0(errors -> applyRetry(rethrow, errors));
    }

    public n_2 transformer(final boolean rethrow) {
        return source -> retryTransformer(rethrow, source);
    }

    public n_2 defaultTransformer() {
        return transformer(false);
    }
}
