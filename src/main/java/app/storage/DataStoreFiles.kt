package app.storage

import android.content.Context
import java.io.File

/**
 * Returns the file named [fileName] inside the app's datastore directory
 */
fun Context.getDataStoreFile(fileName: String): File {
    // Only builds the path; the datastore folder is not created here.
    return File(applicationContext.filesDir, "datastore/$fileName")
}
