/*
 * Keeps a registry from JSON type keys to meta adapters and uses it to parse, serialize, copy and
 * store meta data. init fills the registry with the color and foreground adapters, and
 * registerAdapter can add more. Parsing goes through parse and serializing through toElement. The
 * file and copy helpers call these with factory version 1, last supported version 1 and device
 * "android".
 */
package creation.meta.adapter

import cn.sydelia.android.creation.core.meta.MetaData
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.evneren.lib.app.utils.FileUtils
import json.util.JsonUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader

object MetaDataCodec {
    /**
     * Keeps insertion order. Registering an existing type key again replaces the earlier adapter.
     */
    private val adaptersByType = linkedMapOf<String, MetaAdapter<*>>()

    init {
        registerAdapter(ColorMetaAdapter())
        registerAdapter(ForegroundMetaAdapter())
    }

    @JvmStatic
    fun copy(srcMetaData: MetaData): MetaData? {
        // Copies by round-tripping through JSON with the default versions, so only the fields
        // toJson writes survive. An unregistered type makes toElement throw.
        val element = toElement(srcMetaData)
        return parseElement(element)
    }

    // Looks up the adapter registered for the element's type (and its resolved type) and builds the meta data
    @JvmStatic
    fun parse(
        element: JsonElement?,
        factoryVersion: Int,
        lastSupportedFactoryVersion: Int,
        device: String
    ): MetaData? {
        // A null element, a non-object element or an empty "type" gives null, while a type with no
        // adapter throws IllegalArgumentException.
        if(null == element) return null
        if (element.isJsonObject) {
            val jsonObject = element.asJsonObject
            val srcType = JsonUtils.getString(jsonObject, "type")
            if (srcType.isEmpty()) return null
            val srcTypeAdapter = adaptersByType[srcType]
                ?: throw IllegalArgumentException("No found meta data type adapter of $srcType, factoryVersion: $factoryVersion, lastSupportedFactoryVersion: $lastSupportedFactoryVersion, device: $device")
            val type = srcTypeAdapter.resolveType(
                srcType,
                jsonObject,
                factoryVersion,
                lastSupportedFactoryVersion,
                device
            )
            // Example: with both versions 0, srcType "fg" resolves to "fg_item", which maps to the
            // same ForegroundMetaAdapter. A resolved type missing from the registry throws
            // instead.
            val adapter = if (type != srcType) {
                adaptersByType[type]
                    ?: throw IllegalArgumentException("No found meta data type adapter of $type, factoryVersion: $factoryVersion, lastSupportedFactoryVersion: $lastSupportedFactoryVersion, device: $device")
            } else srcTypeAdapter
            // invalidateChangedTime is called on every parsed instance before it is returned.
            return adapter.parseMetaData(
                srcType,
                type,
                jsonObject,
                factoryVersion,
                lastSupportedFactoryVersion,
                device
            ).apply { invalidateChangedTime() }
        }
        return null
    }

    @JvmStatic
    fun parseElement(
        element: JsonElement?,
        factoryVersion: Int = 1,
        lastSupportedFactoryVersion: Int = 1,
        device: String = "android"
    ): MetaData? {
        return parse(element, factoryVersion, lastSupportedFactoryVersion, device)
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun readFile(metaFile: File): MetaData? {
        // Lenient mode lets the reader accept JSON that strict parsing would reject. use closes
        // the reader and the file even if parsing throws.
        val reader = JsonReader(FileReader(metaFile)).apply {
            isLenient = true
        }
        val el = reader.use { JsonParser().parse(it) }
        return parseElement(el)
    }

    @JvmStatic
    fun toElement(
        data: MetaData?,
        factoryVersion: Int = 1,
        lastSupportedFactoryVersion: Int = 1,
        device: String = "android"
    ): JsonElement {
        if(null == data){
            return JsonNull.INSTANCE
        }
        // The lookup uses the stored type, which is the resolved type after parsing. The unchecked
        // cast depends on the registry pairing each type with the adapter for that class.
        val adapter = adaptersByType[data.type]
            ?: throw IllegalArgumentException("No found meta data type adapter of ${data.type}, factoryVersion: $factoryVersion, lastSupportedFactoryVersion: $lastSupportedFactoryVersion, device: $device")
        @Suppress("UNCHECKED_CAST")
        return (adapter as MetaAdapter<MetaData>).toJson(
            data,
            factoryVersion,
            lastSupportedFactoryVersion,
            device
        )
    }

    @JvmStatic
    fun writeFile(data: MetaData?, outputFile: File): File {
        // Any failure, including a missing adapter in toElement or an I/O error, is rethrown
        // wrapped in JsonIOException.
        try {
            FileUtils.writeJson(toElement(data), outputFile)
            return outputFile
        } catch (e: Exception) {
            throw JsonIOException(e)
        }
    }

    fun registerAdapter(adapter: MetaAdapter<*>) {
        // Each supported type points to the same adapter instance.
        for (type in adapter.getSupportedTypes()) {
            adaptersByType[type] = adapter
        }
    }
}
