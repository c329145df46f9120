/*
 * Unpacks a 7z archive into an output directory. It walks the archive's entries in order and
 * rejects any entry whose resolved path leaves that directory. It then creates directory entries
 * and copies each file entry's bytes in 2048-byte chunks. The use block closes the archive after
 * the last entry or on the first error.
 */
package app.archive

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.Throws
import org.apache.commons.compress.archivers.sevenz.SevenZFile

/**
 * 7z解压
 */
class SevenZipExtractor {
    @Throws(IOException::class)
    fun extract(compressFile: File, outputDir: File) {
        if (compressFile.exists()) {
            outputDir.mkdirs()
            val sevenZFile = SevenZFile(compressFile)
            sevenZFile.use { _ ->
            var entry = sevenZFile.nextEntry
            while (entry != null) {
                val outputFile = File(outputDir, entry.name)
                // Reject entries that would be written outside the output directory
                if (!outputFile.canonicalPath.startsWith(outputDir.canonicalPath + File.separator)) {
                    throw IOException("Entry is outside of the target dir: ${entry.name}")
                }
                if (entry.isDirectory) {
                    val ret = outputFile.isDirectory || outputFile.mkdirs()
                    if (!ret) throw RuntimeException("Fail mkdir:${outputFile.absolutePath}")
                    // The loop must advance before continue, or it would see the same directory
                    // entry forever.
                    entry = sevenZFile.nextEntry
                    continue
                }
                FileOutputStream(outputFile).use {
                    val content = ByteArray(2048)
                    var len: Int = 0
                    // read returns only the current entry's bytes and gives -1 at the end of that
                    // entry; apply stores each count in len.
                    while (sevenZFile.read(content).apply { len = this } != -1) {
                        it.write(content, 0, len)
                    }
                }
                entry = sevenZFile.nextEntry
            }
            }
        } else {
            throw IllegalArgumentException("7zFile not exists.")
        }
    }
}
