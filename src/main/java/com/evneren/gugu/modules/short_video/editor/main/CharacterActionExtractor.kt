/*
 * Gives a track's action character, or null when no action exists.
 */
package com.evneren.gugu.modules.short_video.editor.main

import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

val CharacterActionExtractor = { track: DPSceneTrackData -> track.action?.character }
