/*
 * Collects picker options through chaining setters. setRequestCode copies them into a new
 * ImageSelectorConfig, attaches the three callbacks and opens ImageSelectorActivity with that
 * config, if the weakly held context is still alive. Each launch builds a fresh config, so setters
 * called after a launch affect only later launches.
 */
package cn.sydelia.lib.photo.selector

import app.media.picker.ActivityCallbacks
import app.media.picker.ColorScheme
import app.media.picker.FileOpener
import app.media.picker.PickerBuilder
import app.permission.ContextProxy
import com.evneren.lib.core.common.ArrayUtils
import com.evneren.lib.core.filetype.FileType
import java.lang.ref.WeakReference

open class ImageSelectorBuilder(context: ContextProxy) : PickerBuilder {
    /**
     * Until setMaxCount is called, nine picks are allowed and the camera is shown.
     */
    private var maxCount = 9
    private var enableEdit = true
    private var columnCount = 0
    private var showCamera = true
    private var showOriginal = true
    private var enableCompress = false
    private var resultCallback: FileOpener? = null
    private var selectListener: ActivityCallbacks? = null
    private var uiCustomization: ColorScheme? = null
    /**
     * Starts as JPG and PNG, and becomes null when setFileTypes is given no usable types. The
     * config receives it as it stands.
     */
    private var filterTypes: List<FileType>? = listOf(FileType.JPG, FileType.PNG)
    private var contextRef = WeakReference(context)

    override fun setRequestCode(requestCode: Int) {
        val config = ImageSelectorConfig()
        config.maxSelectCount = maxCount
        config.showCamera = showCamera
        config.cropEnabled = enableCompress
        config.showPreview = enableEdit
        config.compressEnabled = showOriginal
        config.fileTypes = filterTypes
        config.withCallback(resultCallback)
        config.withSecondCallback(selectListener)
        config.withThirdCallback(uiCustomization)
        config.mode = columnCount
        contextRef.get()?.let {
            ImageSelectorActivity.open(it, config, requestCode)
        }
    }

    override fun setFileCreator(fileCreator: FileOpener?): PickerBuilder {
        this.resultCallback = fileCreator
        return this
    }

    override fun setFileTypes(vararg filterTypes: FileType): PickerBuilder {
        // Only the first element is checked for null. For example, setFileTypes() gives null, and
        // setFileTypes(FileType.JPG) gives [JPG].
        if (ArrayUtils.isEmpty(filterTypes) || filterTypes[0] == null) {
            this.filterTypes = null
        } else {
            this.filterTypes = listOf(*filterTypes)
        }
        return this
    }

    override fun setTheme(uiCustomization: ColorScheme): PickerBuilder {
        this.uiCustomization = uiCustomization
        return this
    }

    override fun setMaxCount(count: Int): PickerBuilder {
        maxCount = count
        // The camera is shown only when more than one pick is allowed: setMaxCount(1) hides it,
        // and setMaxCount(9) shows it. There is no separate setter for it.
        showCamera = maxCount > 1
        return this
    }

    override fun setCompress(compress: Boolean): PickerBuilder {
        showOriginal = compress
        return this
    }

    override fun setAspectRatio(ratio: Int): PickerBuilder {
        // The value is kept as given and reaches config.mode at launch.
        columnCount = ratio
        return this
    }
}
