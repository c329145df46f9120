/*
 * Reads a process name from /proc/<pid>/cmdline and compares the current process's name with the
 * package name to tell whether code runs in the app's main process. getProcessName returns null
 * when reading fails, and isMainProcess counts that null as the main process.
 */
package app.process

import android.content.Context
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessUtils {
    @JvmStatic
    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Trimming every char at or below space also strips the NUL bytes that cmdline
                // entries end with.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }


    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val packageName = context.packageName
        val pid = android.os.Process.myPid()
        val processName = getProcessName(pid)
        return processName == null || processName == packageName
    }
}
