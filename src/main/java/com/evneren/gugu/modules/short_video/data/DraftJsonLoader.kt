package com.evneren.gugu.modules.short_video.data

import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.video.engine.core.data.DPVideoData
import cn.sydelia.video.engine.core.data.track.DPAudioTrackData
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import cn.sydelia.video.engine.core.data.track.DPTrackData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import creation.meta.adapter.MetaDataCodec
import java.io.File
import java.lang.reflect.Type

/**
 * Reads and writes a draft's video data JSON file. Tracks are told apart by their "type" (scene or audio track),
 * character data goes through the meta data codec.
 */
object DraftJsonLoader {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(DPTrackData::class.java, TrackJson())
        .registerTypeHierarchyAdapter(MetaData::class.java, MetaDataJson())
        .create()

    fun load(file: File): DPVideoData = file.reader().use { gson.fromJson(it, DPVideoData::class.java) }

    fun save(data: DPVideoData, file: File) {
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(data))
    }

    private class TrackJson : JsonSerializer<DPTrackData>, JsonDeserializer<DPTrackData> {
        override fun serialize(src: DPTrackData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            context.serialize(src, src.javaClass)

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DPTrackData {
            val type = json.asJsonObject.get("type")?.asInt
            return context.deserialize(json, if (type == DPAudioTrackData.TYPE) DPAudioTrackData::class.java else DPSceneTrackData::class.java)
        }
    }

    private class MetaDataJson : JsonSerializer<MetaData>, JsonDeserializer<MetaData> {
        override fun serialize(src: MetaData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            MetaDataCodec.toElement(src)

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MetaData? =
            MetaDataCodec.parseElement(json)
    }
}
