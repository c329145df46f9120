/*
 * Adapts the ContentFilter calls to TextFilterManager for text checks and to UploadManager2 for
 * file uploads.
 */
package app.character.stub

import app.provider.ContentFilter
import com.valtevex.avacut.common.utils.TextFilterManager
import com.valtevex.avacut.common.utils.TextFilterInfo
import com.valtevex.avacut.upload.UploadManager2
import java.io.File

internal class TextFilterGateway : ContentFilter {
    /**
     * Passes the filter results through TextFilterInfo::pass, so callers receive only the pass
     * value.
     */
    override fun queryFilters(textContent: String, scoreLimit: Int) =
        TextFilterManager.filterText(textContent, scoreLimit).map(TextFilterInfo::pass)

    /**
     * The key is prefixed with uploadPathPrefix to form the remote path, and timeout is passed
     * through unchanged.
     */
    override fun uploadFilter(file: File, key: String, timeout: Int) =
        UploadManager2.uploadImage(file, UploadManager2.uploadPathPrefix + key, timeout)
}
