package media

/**
 * One comic template of the editor's template index (res/template/index.json): [thumb] is the
 * preview image and [fileName] the template's block file, both relative to the editor's res
 * folder.
 */
data class ImageInfo2(
    val thumb: String,
    val fileName: String
)
