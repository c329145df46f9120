/*
 * Narrows Glide's RequestBuilder so that every chained call returns GlideRequestBuilder, which
 * keeps the app's own methods available anywhere in a chain. Each override calls the base method
 * and casts its result. The casts hold because the base methods return this same builder or, once
 * autoClone is on, a clone of the same runtime class. withColorMatrix and cropByRatio add custom
 * transformations through transform, and withFrame forwards to frame. GlideRequestManager.as
 * creates every instance through the first constructor.
 */
package com.evneren.gugu.common.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
  /**
   * Called by GlideRequestManager.as with the manager's glide and context; transcodeClass fixes
   * what the builder delivers, such as Bitmap or Drawable.
   */
  public GlideRequestBuilder(Glide glide,
                             RequestManager requestManager, Class<TranscodeType> transcodeClass,
                             Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

  /**
   * Starts a builder for a different transcode class from another builder's manager, context,
   * model and options.
   */
  public GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation transformation) {
      // The raw Transformation type lets this take transformations of any resource type. Glide
      // replaces any transformation set earlier for the same resource classes instead of stacking
      // them.
      return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
      return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean isTransformationRequired) {
      return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(isTransformationRequired);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> targetListener) {
      // Unlike listener, which drops earlier listeners, addListener keeps them and appends this
      // one.
      return (GlideRequestBuilder<TranscodeType>) super.addListener(targetListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
      return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop() {
      return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerInside() {
      return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    /**
     * Wraps super.autoClone(). Callers are
     * unaffected.
     */
    public GlideRequestBuilder<TranscodeType> autoClone() {
      return (GlideRequestBuilder<TranscodeType>) super.autoClone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
      // super.clone copies through Object.clone, so the copy has this class and the cast holds.
      return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    public GlideRequestBuilder<TranscodeType> withColorMatrix(float brightness,
                                                float contrast,
                                                float saturation,
                                                float progress,
                                                float prepareSeed,
                                                int startColor,
                                                int endColor) {
      // applyColorMatrix calls transform on this builder, so the value it returns is this builder
      // and the cast holds; like any transform call, this replaces an earlier transformation.
      return (GlideRequestBuilder<TranscodeType>) GlideTransforms
          .applyColorMatrix(this, brightness, contrast, saturation,
              progress, prepareSeed, startColor, endColor);
    }

    /**
     * Crops through CropTransformation; the arguments are its constructor's, in the same order.
     */
    public GlideRequestBuilder<TranscodeType> cropByRatio(float cropX, float cropY, float maxScale,
                                                          float targetWidthRatio, float targetHeightRatio,
                                                          int fixedWidth, int fixedHeight) {
      // Goes through this class's transform override, so the result is already typed and needs no
      // cast.
      return transform(new com.evneren.gugu.common.imageloader.glide.transform.CropTransformation(
          cropX, cropY, maxScale, targetWidthRatio, targetHeightRatio, fixedWidth, fixedHeight));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
      return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
      return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
      return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
      return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    /**
     * Wraps super.fitCenter().
     */
    public GlideRequestBuilder<TranscodeType> fitCenter() {
      return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    public GlideRequestBuilder<TranscodeType> withFrame(final long frameTimeMicros) {
      // Uses its own name instead of overriding frame, so the inherited frame keeps its return
      // type; frameTimeMicros is the video frame time in microseconds.
      return (GlideRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    @Override
  public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
    return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
  }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Bitmap bitmap) {
      return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
      return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
      return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
      return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object spName) {
      // Accepts any model that Glide's registered loaders can handle, including the String, Uri
      // and File forms covered by the typed overloads.
      return (GlideRequestBuilder<TranscodeType>) super.load(spName);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String key) {
      return (GlideRequestBuilder<TranscodeType>) super.load(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
      return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
      return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
      return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
      return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * 设置宽高
     * @param width 宽
     * @param height 高
     * */
    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
      // Width and height in pixels replace the size Glide would otherwise measure from the target.
      return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
      return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
      return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <T> GlideRequestBuilder<TranscodeType> set(Option<T> option, T value) {
      // Stores a typed value under an Option key, where Glide's decoders and loaders can read it
      // at load time.
      return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key key) {
      return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
      // Glide rejects multipliers outside 0 to 1; 0.5 on a 400 by 200 target requests about 200 by
      // 100.
      return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
      // true keeps the result out of the in-memory cache only; disk caching is still governed by
      // diskCacheStrategy.
      return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }
}
