package jc

import app.settings.UserPreferences
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.File

/** The current publish task of a user, as JSON in that user's settings; null clears it. */
object TaskDataStore {
    private const val KEY_TASK = "publish_short_video_task"

    private val gson = GsonBuilder().registerTypeHierarchyAdapter(File::class.java, object : TypeAdapter<File>() {
        override fun write(out: JsonWriter, value: File?) {
            if (value == null) out.nullValue() else out.value(value.path)
        }

        override fun read(reader: JsonReader): File? =
            if (reader.peek() == JsonToken.NULL) null.also { reader.nextNull() } else File(reader.nextString())
    }).create()

    @JvmStatic
    fun getTaskData(settings: UserPreferences?): PublishTaskData? =
        settings?.getString(KEY_TASK)?.let { gson.fromJson(it, PublishTaskData::class.java) }

    @JvmStatic
    fun saveTaskData(settings: UserPreferences?, data: PublishTaskData?) {
        settings ?: return
        if (data == null) settings.remove(KEY_TASK) else settings.putString(KEY_TASK, gson.toJson(data))
    }
}
