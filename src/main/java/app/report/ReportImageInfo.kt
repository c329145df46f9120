/*
 * Pairs a report image file with its upload path; generatePath stores and returns a fresh unique
 * .jpg path under the upload prefix.
 */
package app.report

import naming.NameGenerator
import com.valtevex.avacut.upload.UploadManager2
import com.google.gson.annotations.SerializedName
import java.io.File

data class ReportImageInfo(
    @SerializedName("file") var file: File?,
    @SerializedName("path") var path: String = ""
) {

    fun generatePath(): String {
        path =
            UploadManager2.uploadPathPrefix + "report/image/" + NameGenerator.generateName() + ".jpg"
        return path
    }

    companion object {

    }
}
