/*
 * Stores the given supporter in SupporterHolder when onPreInit is called so other code can use it;
 * onInit does nothing.
 */
package com.valtevex.avacut.videoreader

import android.app.Application
import cn.sydelia.android.core.module.AppModule

class VideoReaderModule(private val supporter: VideoFileSupporter) : AppModule() {
  override fun onPreInit(app: Application, isInMainProcess: Boolean) {
    SupporterHolder.supporter = supporter
  }

  override fun onInit(app: Application, isInMainProcess: Boolean) {
  }

}
