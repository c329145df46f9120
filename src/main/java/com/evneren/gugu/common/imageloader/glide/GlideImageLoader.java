/*
 * Runs the app's ImageRequest objects through Glide. Each entry point first resolves a
 * GlideRequestManager from the request's host through getRequestManagerFor. load, preload and
 * loadBitmap then build RequestOptions with buildRequestOptions, which derives cache, size, scale,
 * decode format, placeholders and transformations from the request's fields. load starts an
 * asynchronous load into a target chosen by resource type, preload only fills Glide's caches,
 * clear stops a view's or target's load, and loadBitmap blocks until it has a Bitmap. When no
 * manager is found these calls return null or do nothing.
 */
package com.evneren.gugu.common.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evneren.gugu.common.imageloader.ImageLoadEngine;
import com.evneren.gugu.common.imageloader.ImageRequest;
import com.evneren.gugu.common.imageloader.ImageType;
import com.evneren.gugu.common.imageloader.glide.transform.CircleCropTransformation;
import com.evneren.lib.core.common.LogUtils;

import config.ImageLoadConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GlideImageLoader extends ImageLoadEngine {

    @Override
    public GlideImageRequest load(ImageRequest request) {
        ImageView view = request.getImageView();
        Target target = request.getTarget();
        Target placeholderTarget = request.getPlaceholderTarget();

        // With no view and neither target there is nowhere to deliver a result, so nothing is
        // started or cleared.
        if (view == null && target == null && placeholderTarget == null) return null;

        Object model = request.getModel();
        // A null model clears whatever is loading into the destination instead, preferring the
        // view, then target, then placeholderTarget, and returns no request handle.
        if(model == null) {
            GlideRequestManager rm = getRequestManager(request);
            if (rm != null) {
                if(view != null)
                    rm.clear(view);
                else if(target != null)
                    rm.clear(target);
                else
                    rm.clear(placeholderTarget);
            }
            return null;
        }
        ImageType imageType = request.getResourceType();
        RequestOptions options = buildRequestOptions(request);

        GlideRequestManager rm = getRequestManager(request);
        if (rm == null) return null;

        // BITMAP loads into placeholderTarget and DRAWABLE into target, and each wraps the view
        // when that target is absent. GIF and every other type always wrap the view and ignore
        // both targets.
        switch (imageType) {
            case BITMAP:
                if(placeholderTarget == null)
                    placeholderTarget = new ScaleTypeImageViewTarget<>(view);
                // Only a ScaleTypeImageViewTarget receives the request's settings; a caller's own
                // Target implementation gets nothing beyond the Glide options.
                if(placeholderTarget instanceof ScaleTypeImageViewTarget)
                    ((ScaleTypeImageViewTarget) placeholderTarget).setOptions(request);
                rm.asBitmap().load(model).apply(options).into(placeholderTarget);
                // The manager and the target actually used are returned together, so the caller
                // can later clear that exact target.
                return new GlideImageRequest(rm, placeholderTarget);
            case GIF:
                ScaleTypeImageViewTarget cacheSizeTarget = new ScaleTypeImageViewTarget<>(view);
                cacheSizeTarget.setOptions(request);
                rm.asGif().load(model).apply(options).into(cacheSizeTarget);
                return new GlideImageRequest(rm, cacheSizeTarget);
            case DRAWABLE:
                if(target == null)
                    target = new ScaleTypeImageViewTarget<>(view);
                if(target instanceof ScaleTypeImageViewTarget)
                    ((ScaleTypeImageViewTarget) target).setOptions(request);
                rm.asDrawable().load(model).apply(options).into(target);
                return new GlideImageRequest(rm, target);
            default:
                cacheSizeTarget = new ScaleTypeImageViewTarget<>(view);
                cacheSizeTarget.setOptions(request);
                rm.load(model).apply(options).into(cacheSizeTarget);
                return new GlideImageRequest(rm, cacheSizeTarget);
        }
    }

    @Override
    public void preload(ImageRequest request) {
        RequestOptions options = buildRequestOptions(request);
        GlideRequestManager rm = getRequestManager(request);
        if (rm == null) return;
        // With no target, preload only fetches and decodes into Glide's caches, and a later load
        // with the same model and options can reuse the result.
        rm.load(request.getModel())
                .apply(options)
                .preload();
    }

    public final GlideRequestManager getRequestManager(ImageRequest request) {
        return getRequestManagerFor(request.getHost());
    }

    public final GlideRequestManager getRequestManagerFor(Object host) {
        try {
            // Order matters: FragmentActivity is an Activity and Activity is a Context, so the
            // more specific checks must come first to reach the lifecycle-scoped Glide.with
            // overloads. A Context check placed first would catch every activity.
            if (host instanceof FragmentActivity) {
                return GlideWith.with((FragmentActivity) host);

            } else if (host instanceof Activity) {
                return GlideWith.with((Activity) host);

            } else if (host instanceof Context) {
                return GlideWith.with((Context) host);

            } else if (host instanceof Fragment) {
                return GlideWith.with((Fragment) host);

            } else if (host instanceof android.app.Fragment) {
                return GlideWith.with((android.app.Fragment) host);

            } else if (host instanceof View) {
                return GlideWith.with((View) host);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    public final RequestOptions buildRequestOptions(ImageRequest request) {
        Object model = request.getModel();
        boolean isWebP = false, isGIF = false;
        DiskCacheStrategy diskCacheStrategy = request.getDiskCacheStrategy();

        if (model instanceof String) {
            String url = (String) model;
            if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("webp")) {
                diskCacheStrategy = DiskCacheStrategy.DATA;
                isWebP = true;
            }
            if (!TextUtils.isEmpty(url) && url.toLowerCase().contains(".gif")) {
                diskCacheStrategy = DiskCacheStrategy.DATA;
                isGIF = true;
            }
        } else if (model instanceof Uri) {
            Uri modelUri = (Uri) model;
            String path = modelUri.getPath();
            String query = modelUri.getQuery();
            if ((!TextUtils.isEmpty(path) && path.toLowerCase().contains("webp")) ||
                    (!TextUtils.isEmpty(query) && query.toLowerCase().contains("webp"))) {
                diskCacheStrategy = DiskCacheStrategy.DATA;
                isWebP = true;
            }
            if ((!TextUtils.isEmpty(path) && path.toLowerCase().contains(".gif")) ||
                    (!TextUtils.isEmpty(query) && query.toLowerCase().contains(".gif"))) {
                diskCacheStrategy = DiskCacheStrategy.DATA;
                isGIF = true;
            }
        }

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(diskCacheStrategy);
        // A global skip setting wins; otherwise the memory cache is skipped exactly when
        // getCrossFade() is true.
        if (ImageLoadConfig.getInstance().shouldSkipMemoryCache()) {
            options.skipMemoryCache(true);
        } else {
            options.skipMemoryCache(request.getCrossFade());
        }

        int width = request.getWidth();
        int height = request.getHeight();
        // The override is applied when either side is positive or the request asks for it, so a
        // request of 300 by 0 passes both values through unchanged.
        if (width > 0 || height > 0 || request.getHasOverrideSize()) {
            options.override(width, height);
        }

        // This call also sets the matching scale transform on options. The object it returns is
        // reused below for the animated WebP and GIF transformations.
        Transformation scaleTransformation = getScaleTransformation(
                request.getScaleType(), request.getImageView(), options);

        DownsampleStrategy downsampleStrategy = request.getDownsampleStrategy();
        // Set after the scale transform because Glide's fitCenter, centerInside and centerCrop
        // each set a downsample strategy of their own; this order lets the request's choice win.
        options.downsample(downsampleStrategy);

        applyDecodeFormat(request, options);

        if (request.getPlaceholderResId() != 0)
            options.placeholder(request.getPlaceholderResId());
        if (request.getErrorResId() != 0)
            options.error(request.getErrorResId());
        // Animation is kept for GIF models and for cache-only requests; every other request gets
        // dontAnimate.
        if (!request.getOnlyRetrieveFromCache() && !isGIF)
            options.dontAnimate();

        // The request's own transformation goes first. MultiTransformation applies the list in
        // order, so any circle crop or blur added below runs on its output.
        List transformations = new ArrayList<>();

        if(request.getTransformation() != null)
            transformations.add(request.getTransformation());

        // WebP applies the scale transform both to static bitmaps and to animated WebpDrawable
        // frames. The GIF branch runs only when the model does not also match WebP.
        if (isWebP) {
            options.optionalTransform(scaleTransformation);
            options.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(scaleTransformation));
        }

        if (!isWebP && isGIF) {
            options.optionalTransform(GifDrawable.class, new GifDrawableTransformation(scaleTransformation));
        }
        // The two branches exclude each other: getNoTransition() selects the circle crop even when
        // rotation or error color would select the blur.
        if (request.getNoTransition()) {
            transformations.add(new CircleCropTransformation(request.getErrorColor(), request.getPlaceholderColor()));
        } else if (request.getRotation() > 0 || request.getErrorColor() > 0) {
            transformations.add(new com.evneren.gugu.common.imageloader.glide.transform.BlurTransform(
                    request.getRotation(), 0, request.getCornerType(),
                    request.getErrorColor(), request.getPlaceholderColor()
            ));
        }

        if(transformations.size() > 0) {
            options.apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(transformations)));
        }

        // The value from getOptions becomes the signature, which Glide folds into the cache key.
        if(request.getOptions() != null) {
            options.signature(request.getOptions());
        }
        return options;
    }

    public final Transformation getScaleTransformation(ImageView.ScaleType scaleType,
                                          ImageView imageView,
                                          RequestOptions options) {
        // An explicit scale type wins over the view's. Any type not listed below, or no type at
        // all, falls back to fit center.
        if (scaleType == null) {
            scaleType = imageView == null ? null : imageView.getScaleType();
        }
        if (scaleType != null) {
            switch (scaleType) {
                case FIT_CENTER:
                    options.fitCenter();
                    return new FitCenter();
                case CENTER_INSIDE:
                    options.centerInside();
                    return new CenterInside();
                case CENTER_CROP:
                    options.centerCrop();
                    return new CenterCrop();
            }
        }
        options.fitCenter();
        return new FitCenter();
    }

    public final void applyDecodeFormat(ImageRequest request, RequestOptions options) {
        // Only ARGB_8888 asks for full-color decoding. Every other pixel config prefers RGB_565,
        // which uses 2 bytes per pixel instead of 4.
        switch (request.getPixelConfig()) {
            case ARGB_8888:
                options.format(DecodeFormat.PREFER_ARGB_8888);
            break;
            default:
                options.format(DecodeFormat.PREFER_RGB_565);
        }
    }

    @Override
    public void clear(ImageRequest request) {
        // Uses the same precedence as load: the view first, then target, then placeholderTarget.
        // With no manager or no destination nothing is cleared.
        if (request.getImageView() != null) {
            GlideRequestManager rm = getRequestManager(request);
            if (rm != null)
                rm.clear(request.getImageView());
        } else {
            request.getModel();
            GlideRequestManager rm = getRequestManager(request);
            if (rm != null) {
                if (request.getTarget() != null)
                    rm.clear(request.getTarget());
                else if (request.getPlaceholderTarget() != null)
                    rm.clear(request.getPlaceholderTarget());
            }
        }
    }

    @Override
    public Bitmap loadBitmap(ImageRequest request) throws InterruptedException, ExecutionException {
        Object model = request.getModel();
        // A null model or an empty string returns null before any manager or options are built.
        if (model == null || (model instanceof String && TextUtils.isEmpty((String) model))) {
            return null;
        }
        RequestOptions options = buildRequestOptions(request);
        // This path always bypasses the memory cache, whatever the global setting or cross fade
        // say.
        options.skipMemoryCache(true);

        GlideRequestManager rm = getRequestManager(request);
        if (rm == null) return null;
        // submit().get() blocks until the bitmap is ready and rethrows load failures as
        // ExecutionException; Glide refuses this wait on the main thread.
        return (Bitmap) rm.asBitmap().apply(options).load(model).submit().get();
    }
}
