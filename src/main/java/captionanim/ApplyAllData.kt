package captionanim

/**
 * What the caption editor is to copy to every caption of the video once the edit is confirmed: the font size and/or
 * the word style (null = that one stays per caption).
 */
class ApplyAllData(var fontSize: Float? = null, var multiStyle: MultiStylePair? = null)

/** A word style as a caption stores it (DPTextStyle.MultiStyle): its file url and its id. */
data class MultiStylePair(val url: String, val id: String)
