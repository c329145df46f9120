/*
 * Resolves a packed skeleton resource file into an extracted cache directory plus the file paths
 * its metadata names. loadRpMetaData hashes the caller's key to pick a directory under rpDir,
 * extracts the archive only when that directory or its metadata file is absent, then reads the
 * JSON metadata and checks that each referenced file exists. When a referenced file is missing it
 * deletes the cache directory, so the next call extracts again.
 */
package cn.sydelia.lib.spine.runtime.libgdx.utils

import cn.sydelia.lib.spine.standard.resourcepack.RpArchiveExtractor
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.utils.JsonReader
import java.io.File
import java.io.FileNotFoundException
import java.security.MessageDigest

object RpSkeletonResolver {
    /**
     * Paths are relative to resDir; atlasFilePath is checked only for types 0 and 1, and
     * textureFilePath may be null for any type.
     */
    data class RpMetaDataInfo(
        val resDir: FileHandle,
        val type: Int,
        val dataFilePath: String,
        val atlasFilePath: String?,
        val textureFilePath: String?,
    )

    @JvmStatic
    fun loadRpMetaDataFromFiles(rpFilePathKey: String, rpFile: File, rpDir: File): RpMetaDataInfo {
        return loadRpMetaData(rpFilePathKey, FileHandle(rpFile), FileHandle(rpDir))
    }

    @JvmStatic
    fun loadRpMetaData(rpFilePathKey: String, rpFile: FileHandle, rpDir: FileHandle): RpMetaDataInfo {
        // check resources
        if (!rpFile.exists()) {
            throw FileNotFoundException("Not found rp file")
        }

        // The key, not the archive's content, names the directory: the same key always maps to the
        // same 32-character hex name.
        val resDir = rpDir.child(md5Hex(rpFilePathKey))
        val metaDataFile = resDir.child("metadata")

        // extract rp file
        if (!resDir.exists() || !metaDataFile.exists()) {
            extractRp(rpFile, resDir)
        }
        // Checked again because extraction is not guaranteed to leave a metadata file behind.
        if (!resDir.exists() || !metaDataFile.exists()) {
            throw IllegalStateException("extract rp file fail")
        }

        // parse metadata
        val json = JsonReader().parse(metaDataFile)
        // A missing t becomes -1, which fails the type check below.
        val type = json["t"]?.asInt() ?: -1
        val dataFilePath = json["d"]?.asString()
        val atlasFilePath = json["a"]?.asString()
        val textureFilePath = json["p"]?.asString()

        // Types 0 and 1 need a data file and an atlas, with the texture optional but verified when
        // named; type 2 needs only the data file.
        if (type != 0 && type != 1 && type != 2) {
            throw IllegalArgumentException("unknown skeleton part data type")
        } else if (dataFilePath.isNullOrEmpty() || !resDir.child(dataFilePath).exists()) {
            // Deleting the cache makes the next call re-extract, since the existence check above
            // would otherwise reuse this directory.
            resDir.deleteDirectory()
            throw IllegalArgumentException("Not found skeleton data file")
        } else if (type == 0 || type == 1) {
            if (atlasFilePath.isNullOrEmpty() || !resDir.child(atlasFilePath).exists()) {
                resDir.deleteDirectory()
                throw IllegalArgumentException("Not found skeleton atlas file")
            } else if (!textureFilePath.isNullOrEmpty() && !resDir.child(textureFilePath).exists()) {
                resDir.deleteDirectory()
                throw IllegalArgumentException("Not found skeleton texture file")
            }
        }

        // dataFilePath is non-null here through the smart cast from the isNullOrEmpty check.
        return RpMetaDataInfo(resDir, type, dataFilePath, atlasFilePath, textureFilePath)
    }

    fun extractRp(rpFile: FileHandle, resDir: FileHandle) {
        // Any earlier or partial extraction is removed so the archive unpacks into an empty
        // directory.
        if (resDir.exists()) {
            resDir.deleteDirectory()
        }
        resDir.mkdirs()
        RpArchiveExtractor.extract(
            rpFile.name(),
            rpFile.read(),
            resDir.file(),
            keepFiles = false
        )
    }

    fun md5Hex(text: String): String {
        // Kotlin's toByteArray encodes the text as UTF-8 before hashing.
        val bytes = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        val builder = StringBuilder()
        for (byte in bytes) {
            // toUByte maps signed bytes to 0..255, so -1 becomes 255 and prints as ff; values
            // below 16 get a leading zero, so 10 prints as 0a and every byte yields two digits.
            val value = byte.toUByte().toInt()
            val hex = Integer.toHexString(value)
            if (value < 0x10) {
                builder.append("0").append(hex)
            } else {
                builder.append(hex)
            }
        }
        return builder.toString()
    }
}
