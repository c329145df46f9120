/*
 * Gives each Glide.with overload a GlideRequestManager return type. The casts hold only when Glide
 * is set up to build GlideRequestManager; otherwise each call throws ClassCastException. The
 * overload that runs is fixed by the argument's static type, so callers such as GlideImageLoader
 * cast the host first to reach the lifecycle-scoped variant.
 */
package com.evneren.gugu.common.imageloader.glide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class GlideWith {

  private GlideWith() {}

    /**
     * @see com.bumptech.glide.Glide#with(Activity)
     */
    public static GlideRequestManager with(android.app.Activity activity) {
      return (GlideRequestManager) com.bumptech.glide.Glide.with(activity);
    }

    /**
     * @see com.bumptech.glide.Glide#with(Fragment)
     */
    public static GlideRequestManager with(android.app.Fragment fragment) {
      return (GlideRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    /**
     * @see com.bumptech.glide.Glide#with(Context)
     */
    public static GlideRequestManager with(Context context) {
      // For an application context Glide returns its application-wide manager, whose loads are not
      // tied to any activity.
      return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
    }

    /**
     * @see com.bumptech.glide.Glide#with(View)
     */
    public static GlideRequestManager with(View view) {
      return (GlideRequestManager) com.bumptech.glide.Glide.with(view);
    }

    /**
     * @see com.bumptech.glide.Glide#with(androidx.fragment.app.Fragment)
     */
    public static GlideRequestManager with(androidx.fragment.app.Fragment fragment) {
      return (GlideRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    /**
     * @see com.bumptech.glide.Glide#with(FragmentActivity)
     */
    public static GlideRequestManager with(FragmentActivity activity) {
      return (GlideRequestManager) com.bumptech.glide.Glide.with(activity);
    }
}
