/*
 * Deletes configured folders under a base directory in the background when an application event
 * reaches it. invoke queues runCleanup on RtsManager's thread pool. The cleanup removes the
 * anytime paths first, and also the low-disk paths when free space is at or below the threshold.
 * configure sets the base directory and path lists; a list stays null, and is skipped, until it is
 * set.
 */
package rts.disk

import android.app.Application
import android.os.Environment
import android.os.StatFs
import app.events.AbstractEventListener
import app.events.ApplicationEventListener
import com.evneren.lib.core.common.LogUtils
import java.io.File
import rts.core.RtsManager

/**
 * 管理磁盘清理策略类
 */
class DiskCleanStrategy : AbstractEventListener(), ApplicationEventListener {

    // 磁盘清理策略
    var pendingDeletePaths: ArrayList<String>? = null
    var anytimeDeletePaths: ArrayList<String>? = null
    var lowDiskDeletePaths: ArrayList<String>? = null

    var basePath: File = Environment.getExternalStorageDirectory()

    /**
     * In bytes: 100 * 1024 * 1024 = 104857600, compared with getAvailableSpace, which also returns
     * bytes.
     */
    var lowDiskThreshold: Int = 100 * 1024 * 1024

    private fun runCleanup() {
        anytimeDeletePaths?.forEach {
            // Entries are relative to basePath, e.g. "cache" under "/sdcard" gives
            // "/sdcard/cache".
            val deleted = deleteRecursive(File("$basePath${File.separator}$it"))
            LogUtils.d(TAG, "anytime delete: ${File("$basePath${File.separator}$it").absolutePath} deleteDirWithFile:$deleted")
        }
        // Free space is measured after the anytime deletions, so those already count toward it.
        if (getAvailableSpace() <= lowDiskThreshold) {
            LogUtils.w(TAG, "磁盘空间不足,需要清理")
            lowDiskDeletePaths?.forEach {
                val deleted = deleteRecursive(File("$basePath${File.separator}$it"))
                LogUtils.d(TAG, "low disk delete: ${File("$basePath${File.separator}$it").absolutePath} deleteDirWithFile:$deleted")
            }
        }
    }

    /**
     * Depth-first delete that removes children before their directory. Before each delete, the
     * entry is renamed by appending the current millis to its path, and the renamed entry is
     * deleted; if the rename fails, the original is deleted. Returns true only when the given
     * entry itself was deleted. Results for children are ignored, and a null or missing file gives
     * false.
     */
    fun deleteRecursive(file: File?): Boolean {
        var i = 0
        if (file?.exists() == true) {
            if (file.isFile) {
                LogUtils.i(TAG, "delete file:${file.absolutePath}")
                val newFile = File("${file.absolutePath}${System.currentTimeMillis()}")
                i = if (file.renameTo(newFile)) {
                    if (newFile.delete()) 1 else 0
                } else {
                    if (file.delete()) 1 else 0
                }
            } else if (file.isDirectory) {
                val childFiles = file.listFiles()
                // listFiles returns null when the directory cannot be listed, and that case is
                // handled like an empty directory.
                if (childFiles == null || childFiles.isEmpty()) {
                    val newFile = File("${file.absolutePath}${System.currentTimeMillis()}")
                    return if (file.renameTo(newFile)) {
                        newFile.delete()
                    } else {
                        file.delete()
                    }
                } else {
                    for (file1 in childFiles) deleteRecursive(file1)
                    val newFile = File("${file.absolutePath}${System.currentTimeMillis()}")
                    i = if (file.renameTo(newFile)) {
                        if (newFile.delete()) 1 else 0
                    } else {
                        if (file.delete()) 1 else 0
                    }
                }
            }
        }
        return i != 0
    }

    override fun invoke(application: Application) {
        RtsManager.threadPool.execute { runCleanup() }
    }

    fun getAvailableSpace(): Long { //获取当前可用磁盘大小
        val iROMSize: Long
        // Free bytes are blockSize * availableBlocks, both widened to Long before multiplying;
        // e.g. 4096 * 25600 = 104857600.
        val stat = StatFs(basePath.path)
        val iblocSize = stat.blockSize.toLong()     //一个block 代表几个字节
        val iavailaableCount = stat.availableBlocks.toLong()    //获得可用的block的数目
        iROMSize = iblocSize * iavailaableCount             //单位是byte
        LogUtils.d(TAG, "可用的block数目：:$iavailaableCount,磁盘可用大小:${iROMSize / 1024}KB")
        return iROMSize
    }

    /**
     * 设置清理规则
     *
     * @param basePath diskManager 基本路径path
     * @param defaultStrategy diskManager 默认策略
     * @param lowDiskStrategy diskManager 磁盘不够用的算法
     * @param pendingDeleteDir 待删除路径
     */
    fun configure(
        basePath: File,
        defaultStrategy: ArrayList<String>?,
        lowDiskStrategy: ArrayList<String>?,
        pendingDeleteDir: ArrayList<String>?
    ) {
        this.basePath = basePath
        this.anytimeDeletePaths = defaultStrategy
        this.lowDiskDeletePaths = lowDiskStrategy
        this.pendingDeletePaths = pendingDeleteDir
    }

    companion object {
        private const val TAG = "RTS-Disk"
    }
}
