/*
 * Predicate that is true only for DPSceneTrackData instances; null gives false.
 */
package com.evneren.gugu.modules.short_video.editor.main

import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

val SceneTrackFilter = { track: Any? -> track is DPSceneTrackData }
