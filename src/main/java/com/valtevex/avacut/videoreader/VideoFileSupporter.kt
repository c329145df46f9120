/*
 * Maps a video id to a local file; by default no file is found.
 */
package com.valtevex.avacut.videoreader

import java.io.File

interface VideoFileSupporter {

  fun findVideoFile(videoId: String): File? = null

}
