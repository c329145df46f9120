package com.evneren.gugu.common.imageloader.glide;

import com.bumptech.glide.request.BaseRequestOptions;
import com.evneren.gugu.common.imageloader.glide.transform.ColorMatrixWithGradientTransformation;

public class GlideTransforms {
  private GlideTransforms() { }

  /**
   * Adds a ColorMatrixWithGradientTransformation through transform, with the arguments forwarded in
   * order, and returns whatever transform returns.
   */
  public static BaseRequestOptions applyColorMatrix(
      BaseRequestOptions model,
      float brightness,
      float contrast,
      float saturation,
      float progress,
      float prepareSeed,
      int startColor,
      int endColor) {
    return model.transform(new ColorMatrixWithGradientTransformation(brightness, contrast,
        saturation, progress, prepareSeed, startColor, endColor));
  }
}
