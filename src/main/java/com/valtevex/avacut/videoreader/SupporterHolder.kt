/*
 * Holds one process-wide, replaceable VideoFileSupporter, defaulting to an empty anonymous
 * implementation.
 */
package com.valtevex.avacut.videoreader

object SupporterHolder {
  var supporter: VideoFileSupporter = object : VideoFileSupporter {}
}
