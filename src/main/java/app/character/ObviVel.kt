/*
 * Models a character that sizes itself to the static image of its current action, so that changing
 * the action resizes it around its current center. The constructor and the action setter both call
 * applyActionSize and then invalidate. The setter does both only when the new action differs by
 * data-class equality. The static image file is cached and rebuilt only when the action's image
 * name changes.
 */
package app.character

import app.character2.CharacterMetaData

import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider

import java.io.File

class ObviVel(
    characterId: String,
    name: String,
    gender: String,
    avatar: String?,
    thumb: String?,
    action: ObviVelAction
) : CharacterMetaData("dynamic_character") {
    override var characterId: String = characterId
    override var name: String = name
    /**
     * Only the exact, case-sensitive string "male" gives 1, so "Male" gives 0.
     */
    override val intGender: Int get() = if (gender == "male") 1 else 0
    var gender: String = gender
    var avatar: String? = avatar
    var thumb: String? = thumb

    var action: ObviVelAction = action
        set(value) {
            // An action equal in every field to the current one does nothing, because
            // ObviVelAction is a data class.
            if (field != value) {
                applyActionSize(value)
                field = value
                this.invalidate()
            }
        }

    init {
        applyActionSize(action)
        this.invalidate()
    }

    private var localFile: File? = null

    fun getStaticActionFilePath(): String? {
        return getStaticActionImageFile()?.absolutePath
    }

    fun getStaticActionImageFile(): File? {
        // Reuses the cached file while its name ends with the action image's file name, ignoring
        // case, and otherwise builds a new child of the resources directory.
        var isInitLocalFile = false
        localFile?.name?.let { name ->
            isInitLocalFile = name.endsWith(FileUtils.getFileName(action.staticImage), true)
        }
        if (!isInitLocalFile) {
            localFile = FileUtils.createChildFile(FileUtils.getResourcesDir(), action.staticImage)
        }
        return localFile
    }

    fun getStaticActionImageUrl():String {
        // Returns an empty string when the provider has no cache path.
        return ImageUrlProvider.DEFAULT.getCachePath(action.staticImage) ?: ""
    }

    // Resizes to the action's static image while keeping the current center.
    fun applyActionSize(a: ObviVelAction) {
        // For example, growing from width 100 to 140 moves x left by 20.
        x -= (a.staticImageWidth - width) / 2.0f
        y -= (a.staticImageHeight - height) / 2.0f
        width = a.staticImageWidth
        height = a.staticImageHeight
    }
}
