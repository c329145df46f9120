/*
 * Makes Glide hand out the app's typed builders and options. Glide's asDrawable, asBitmap, asGif,
 * asFile, downloadOnly and load create builders through as, which this class overrides to build
 * GlideRequestBuilder. That is why each override here only needs to cast the base result. Any
 * default request options are converted to GlideRequestOptions as they are stored.
 */
package com.evneren.gugu.common.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
  public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestTracker, Context context) {
  // The base constructor registers this manager with the lifecycle, so its loads start, stop and
  // clear with the host.
  super(glide, lifecycle, requestTracker, context);
}

    /**
     * Every builder this manager creates comes from here. That keeps the casts in asDrawable(), asFile(), asBitmap(),
     * asGif() and load() valid while the base methods create builders through as().
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder asDrawable() {
      return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder asFile() {
      return (GlideRequestBuilder) super.asFile();
    }

    @Override
    public GlideRequestBuilder asBitmap() {
      return (GlideRequestBuilder) super.asBitmap();
    }

    /**
     * 获取动图
     * */
    public GlideRequestBuilder asGif() {
      return (GlideRequestBuilder) super.asGif();
    }

    @Override
    public GlideRequestBuilder downloadOnly() {
      return (GlideRequestBuilder) super.downloadOnly();
    }

    @Override
    public GlideRequestBuilder load(Integer resourceId) {
      return (GlideRequestBuilder) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder load(Object resourceId) {
      // The base load(Object) goes through asDrawable, so the builder returned here delivers
      // drawables.
      return (GlideRequestBuilder) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder load(String string) {
      return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public GlideRequestBuilder load(Uri uri) {
      return (GlideRequestBuilder) super.load(uri);
    }

    @Override
    public GlideRequestBuilder load(Bitmap bitmap) {
      return (GlideRequestBuilder) super.load(bitmap);
    }

    // Wraps plain RequestOptions so that the stored options are always GlideRequestOptions
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // apply copies every option set on the plain instance into the fresh
            // GlideRequestOptions and returns that same object.
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
