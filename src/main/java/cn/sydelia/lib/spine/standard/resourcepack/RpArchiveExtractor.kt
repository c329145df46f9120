/*
 * Unpacks a resource-pack stream into a directory in two stages. extract checks a 9-byte header
 * followed by an MD5 digest, streams the rest of the body into a temporary ".rpd" file while
 * hashing it, and compares the two digests. extractPayload then inverts every byte of that file
 * into a ".src" copy and hands the copy to SevenZipExtractor. The RpHeader built in the first
 * stage carries the type and encryption codes that the second stage switches on. Temporary files,
 * and a cache directory this call created, are removed in finally blocks unless keepFiles is set.
 */
package cn.sydelia.lib.spine.standard.resourcepack

import app.archive.SevenZipExtractor
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import kotlin.experimental.xor

object RpArchiveExtractor {
    @JvmStatic
    fun extract(
        rpFileName: String,
        rpInput: InputStream,
        outputDir: File,
        cacheDir: File? = null,
        keepFiles: Boolean = false
    ){
        // The output directory is created if it is absent; a path that already exists as a plain
        // file fails the next check.
        if (!outputDir.exists()) outputDir.mkdirs()
        if (!outputDir.isDirectory) throw IllegalArgumentException("output file should be a dir")
        var cacheCreated = false
        if (cacheDir != null && !cacheDir.exists()) {
            cacheCreated = cacheDir.mkdirs()
        }
        if (cacheDir != null && !cacheDir.isDirectory) {
            throw IllegalArgumentException("cache file should be a dir")
        }
        // Without a cache directory, the intermediate ".rpd" file is written inside outputDir
        // itself.
        val dataCacheDir = cacheDir ?: outputDir
        val dataFile = File(dataCacheDir, "$rpFileName.rpd")
        try {
            val rpHeader = rpInput.use { input ->
                val headerBytes = ByteArray(9)
                input.read(headerBytes, 0, 9)
                //校验文件
                if (!RpHeader.sign().contentEquals(byteArrayOf(headerBytes[0], headerBytes[1]))) {
                    throw IllegalAccessException("rp file sign is wrong")
                }
                // Header layout: bytes 0–1 are the sign, byte 2 is the total header size, bytes
                // 3–4 (file count) and 5–6 (version) are little-endian unsigned 16-bit values,
                // byte 7 is the data type and byte 8 the encrypt type; for example, bytes
                // 0x03,0x01 give 0x0103 = 259.
                val headerSize = headerBytes[2].toInt()
                val fileCount = ((headerBytes[4].toInt() and 0xFF) shl 8) or (headerBytes[3].toInt() and 0xFF)
                val version = ((headerBytes[6].toInt() and 0xFF) shl 8) or (headerBytes[5].toInt() and 0xFF)
                if (version > 2) {
                    throw VersionMismatchException(2, version)
                }
                val type = headerBytes[7]
                val encrypt = headerBytes[8]
                // Any header space after the 9 fixed bytes holds the expected MD5 digest, so a
                // 25-byte header carries 16 digest bytes.
                val md5Size = headerSize - 9
                val md5Bytes = ByteArray(md5Size)
                input.read(md5Bytes, 0, md5Size)
                //读取资源主体
                val md5 = MessageDigest.getInstance("MD5")
                // Hashing and copying share one pass over the rest of the stream, so the digest
                // covers exactly the bytes written to dataFile.
                FileOutputStream(dataFile).use { outputStream ->
                    val buff = ByteArray(2048)
                    var num: Int
                    while (input.read(buff).also { num = it } > 0) {
                        md5.update(buff, 0, num)
                        outputStream.write(buff, 0, num)
                    }
                }
                val realMDBytes = md5.digest()
                if (!realMDBytes.contentEquals(md5Bytes)) {
                    throw IllegalAccessException("data content is broken")
                }
                RpHeader(fileCount, version, type, encrypt, realMDBytes)
            }
            //写入文件
            extractPayload(
                outputDir,
                rpHeader,
                dataFile,
                keepFiles
            )
        }finally {
            // Cleanup runs after success or after any exception; the cache directory is deleted
            // only when this call created it, so a directory the caller already had is left in
            // place.
            if (!keepFiles) {
                dataFile.delete()
                if (cacheCreated && cacheDir != null) {
                    cacheDir.deleteRecursively()
                }
            }
        }
    }

    fun extractPayload(
        outputDir: File,
        rpHeader: RpHeader,
        dataFile: File,
        keepFiles: Boolean
    ) {
        // The decoded copy is named after dataFile with ".src" appended, so it lands in the same
        // cache or output directory.
        val dataSrcFile = File("${dataFile.absolutePath}.src")
        try {
            //解密或读取数据资源
            when(rpHeader.encryptType.toInt()){
                0 -> {}
                else -> throw IllegalArgumentException("unsupported data encrypted type: ${rpHeader.encryptType.toInt()}")
            }
            FileOutputStream(dataSrcFile).use { dataFilesStream ->
                dataFile.forEachBlock(1024){ buffer, bytesRead ->
                    for (i in 0 until bytesRead) {
                        // XOR with 0xFF flips every bit, so 0x50 becomes 0xAF; applying it twice
                        // restores the original byte.
                        buffer[i] = buffer[i] xor (255).toByte() // 对读取的部分进行处理
                    }
                    dataFilesStream.write(buffer, 0, bytesRead) // 写入处理后的数据
                }
            }

            //解压数据
            when(rpHeader.dataType.toInt()){
                0 -> {
                    SevenZipExtractor().extract(dataSrcFile, outputDir)
                }
                else -> throw IllegalArgumentException("unsupported data type: ${rpHeader.dataType.toInt()}")
            }
        }finally {
            if (!keepFiles) {
                dataSrcFile.delete()
            }
        }
    }
}
