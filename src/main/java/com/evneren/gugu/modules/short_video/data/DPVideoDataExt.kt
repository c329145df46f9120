/*
 * Extension helpers over the video data model: they find scene tracks by time, derive total
 * length, pick out narration and the character configs scenes use, map character metadata to
 * display names and type codes, resolve cached audio, background and music files, and rebuild
 * scene tracks with new instances of each nested object. The lookups read scene tracks only and
 * ignore other track types.
 */
package com.evneren.gugu.modules.short_video.data

import be.MusicListFragment

import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.text.DPTextStyle
import cn.sydelia.video.engine.core.data.track.DPAudioTrackData
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle


import java.io.File

import creation.meta.adapter.MetaDataCodec

import app.character.ObviVel

import cn.sydelia.android.creation.core.meta.ResourceMetaData
import cn.sydelia.android.character.spdiy.data.BaseCharacter

import cn.sydelia.android.character.spine.data.SpineCharacterNode

/**
 * Scenes are sorted by inPoint. Times at or before zero give the first scene, and times at or past
 * the last scene's outPoint give that last scene. Otherwise it is the scene with inPoint <= time <
 * outPoint. With scenes [0,1000) and [1000,2500), time 1000 and time 3000 both give the second; a
 * time inside a gap gives null.
 */
fun DPVideoData.getSceneTrackAtTime(time: Long): DPSceneTrackData? {
    val scenes = tracks.asSequence().filterIsInstance<DPSceneTrackData>().sortedBy { it.inPoint }
    if (time <= 0) {
        return scenes.firstOrNull()
    }
    val last = scenes.lastOrNull()
    // With no scenes the bound falls back to 0. Time is positive here, so `last` (null) is
    // returned.
    if (time >= last?.outPoint ?: 0) {
        return last
    }
    return scenes.firstOrNull {
        it.inPoint <= time && it.outPoint > time
    }
}

/**
 * The largest outPoint among scene tracks, or 0 when there are none.
 */
fun DPVideoData.getDuration(): Long {
    return tracks.asSequence().filterIsInstance<DPSceneTrackData>().maxByOrNull {
        it.outPoint
    }?.outPoint ?: 0
}

/**
 * Narration is an action with no character. Scenes are taken in track order, not by time, and
 * those whose voice has no style are skipped.
 */
fun DPVideoData.takeAsideVoiceInScenes(): DPVoiceStyle? {
    return tracks.asSequence()
        .filterIsInstance<DPSceneTrackData>()
        .map {
            it.action
        }.filterNotNull().filter {
            it.character == null
        }.mapNotNull {
            it.voice?.style
        }.firstOrNull()
}

/**
 * Unlike takeAsideVoiceInScenes, this is true even when the narration has no voice style.
 */
fun DPVideoData.hasAsideInScenes(): Boolean {
    return tracks.asSequence()
        .filterIsInstance<DPSceneTrackData>()
        .map {
            it.action
        }.filterNotNull().any {
            it.character == null
        }
}

fun DPVideoData.getCharacterConfigsInScenes(): List<DPVideoGlobalConfig.CharacterConfig> {
    // Configs with a null id are keyed by "". For duplicate ids, associateBy keeps the last
    // config.
    val characterMap = this.globalConfig?.characters?.asSequence()?.associateBy {
        it.id ?: ""
    } ?: emptyMap()
    // The linked map keeps each id at its first scene's position. Ids missing from the global
    // config are dropped.
    val map = linkedMapOf<String, DPVideoGlobalConfig.CharacterConfig>()
    tracks.asSequence()
        .filterIsInstance<DPSceneTrackData>()
        .mapNotNull {
            it.action?.character?.id
        }
        .filterNot {
            it.isNullOrEmpty()
        }
        .forEach {
            val character = characterMap[it] ?: return@forEach
            map.put(it, character)
        }
    return map.values.toList()
}

/**
 * 0 means speaking and 1 thinking, so setting false makes isThink true. Any other state reads as
 * neither.
 */
var DPSceneTrackData.Action.Character.isSpeak: Boolean
    get() = state == 0
    set(value) {
        state = if (value) {
            0
        } else {
            1
        }
    }

fun DPSceneTrackData.Action.Character.isThink(): Boolean = state == 1

fun getDisplayExpressionName(data: MetaData?): String? {
    return when (data) {
        null -> {
            null
        }
        is BaseCharacter -> {
            // Keeps the text after the last '-', so "a-b-smile" gives "smile". A name with no '-'
            // is kept whole.
            data.getResName("3")?.substringAfterLast('-') ?: ""
        }
        is ObviVel -> {
            data.action.name ?: ""
        }
        is SpineCharacterNode -> {
            data.actionShowName ?: data.action ?: ""
        }
        else -> {
            ""
        }
    }
}

/**
 * ObviVel and SpineCharacterNode are matched first, so they win even if they are also
 * ResourceMetaData.
 */
fun getCharacterType(data: MetaData?): Int {
    return when (data) {
        is ObviVel -> {
            2
        }
        is SpineCharacterNode -> {
            3
        }
        is ResourceMetaData -> {
            if (data.id?.startsWith("suit") == true) {
                1
            } else {
                0
            }
        }
        else -> {
            0
        }
    }
}

fun DPVideoGlobalConfig.CharacterConfig.createCharacter(state: Int): DPSceneTrackData.Action.Character {
    // The character gets a MetaDataCodec copy of the config's data, not the config's own instance.
    return DPSceneTrackData.Action.Character(this.id ?: "", getDisplayExpressionName(this.data), state, this.data?.let { MetaDataCodec.copy(it) })
}

fun DPSceneTrackData.Action.getAudioFilePath(): String {
    // The cache file is keyed by caption text, sdkParam, isClose and mood, with missing values
    // passed as "" or 0.
    return FileCacheProvider.instance.audioFile(caption?.text ?: "", voice?.style?.sdkParam ?: "", voice?.style?.isClose ?: 0, voice?.style?.mood ?: "").absolutePath
}

fun DPSceneTrackData.voiceClose(): Boolean {
    return action?.voice?.style?.isClose == 1
}

fun DPSceneTrackData.getDuration(): Long = outPoint - inPoint

fun DPSceneTrackData.Bg.getFile(): File {
    return FileCacheProvider.instance.bgFile(url ?: "")
}

fun DPAudioTrackData.getOriginalMusicPath(): String {
    // When musicInfo exists but has no url, it is backfilled from the track url. This changes the
    // track as a side effect. If musicInfo is null, nothing is written.
    if (musicInfo?.url.isNullOrEmpty()) {
        musicInfo?.url = url
    }
    return MusicListFragment.musicPath(musicInfo?.url)
}

fun DPAudioTrackData.getOriginalMusicFile(): File {
    if (musicInfo?.url.isNullOrEmpty()) {
        musicInfo?.url = url
    }
    return FileCacheProvider.instance.musicFile(musicInfo?.url ?: "")
}

/**
 * Uses the track's own url, unlike getOriginalMusicFile.
 */
fun DPAudioTrackData.getMusicFile(): File {
    return FileCacheProvider.instance.musicFile(url ?: "")
}

fun DPSceneTrackData.Action.Character.deepCopy(): DPSceneTrackData.Action.Character {
    // Only data is copied through the codec. id, actionName and state are carried over as values.
    return DPSceneTrackData.Action.Character(id, actionName, state, data = data?.let { MetaDataCodec.copy(it) })
}

fun DPSceneTrackData.Action.deepCopy(): DPSceneTrackData.Action {
    return DPSceneTrackData.Action(
        character = character?.deepCopy(),
        voice = voice?.deepCopy(),
        caption = caption?.deepCopy()
    )
}

fun DPSceneTrackData.Action.Voice.deepCopy(): DPSceneTrackData.Action.Voice {
    return DPSceneTrackData.Action.Voice(
        url = url,
        duration = duration,
        style = style?.deepCopy()
    )
}

fun DPVoiceStyle.deepCopy(): DPVoiceStyle {
    return DPVoiceStyle(
        this.isClose,
        this.platform,
        this.voiceId,
        this.mood,
        this.name,
        this.sdkParam,
        this.effect
    )
}

fun DPSceneTrackData.Action.Caption.deepCopy(): DPSceneTrackData.Action.Caption {
    return DPSceneTrackData.Action.Caption(
        text = text,
        style = style?.deepCopy(),
        placeholder = placeholder
    )
}

fun DPTextStyle.deepCopy(): DPTextStyle {
    return DPTextStyle(
        fontStyle = this.fontStyle?.copy(),
        multiStyle = this.multiStyle?.copy(),
        anim = this.anim?.map { it.copy() }
    )
}

/**
 * Nested objects are rebuilt through their deepCopy helpers. transition uses its own copy().
 */
fun DPSceneTrackData.deepCopy(): DPSceneTrackData {
    return DPSceneTrackData(
        trackId = this.trackId,
        index = this.index,
        inPoint = this.inPoint,
        outPoint = this.outPoint,
        durationFixed = this.durationFixed,
        template = this.template?.deepCopy(),
        action = this.action?.deepCopy(),
        bg = this.bg?.deepCopy(),
        transition = this.transition?.copy()
    )
}

fun DPSceneTrackData.Template.deepCopy(): DPSceneTrackData.Template {
    return DPSceneTrackData.Template(id = id, url = url)
}

fun DPSceneTrackData.Bg.deepCopy(): DPSceneTrackData.Bg {
    return DPSceneTrackData.Bg(url)
}
