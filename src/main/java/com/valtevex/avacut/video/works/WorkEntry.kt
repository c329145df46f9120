/*
 * Bundles a video work with its list position and a reader-list provider factory.
 */
package com.valtevex.avacut.video.works

import app.video.api.VideoWorkInfo
import com.valtevex.avacut.video.reader.VideoReaderListProvider

class WorkEntry(val info: VideoWorkInfo, val position: Int, val factory: VideoReaderListProvider.Factory)
