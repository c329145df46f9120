/*
 * Holds an image's address and maximum height and width, with Gson reading them from url,
 * max_height and max_width.
 */
package com.valtevex.avacut.square.post.publish

import com.google.gson.annotations.SerializedName

data class ImageInfo2(
  @SerializedName("url") val path: String,
  @SerializedName("max_height") val height: Int = 1,
  @SerializedName("max_width") val width: Int = 1

) {
  override fun toString(): String {
    return "ImageInfo(path=$path, height=$height, width=$width)"
  }
}
