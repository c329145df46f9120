package captions

import cn.sydelia.video.engine.core.data.text.DPTextStyle
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

/** The caption's font size (the style's default when it has none). */
fun DPSceneTrackData.Action.Caption.fontSizeValue(): Float = style?.fontStyle?.fontSize ?: DPTextStyle.FontStyle().fontSize

fun DPSceneTrackData.Action.Caption.setFontSizeValue(size: Int) {
    val style = style ?: DPTextStyle().also { style = it }
    (style.fontStyle ?: DPTextStyle.FontStyle().also { style.fontStyle = it }).fontSize = size.toFloat()
}

/** Gives the caption the word style of [url] / [id]; an empty url takes the word style off. */
fun DPSceneTrackData.Action.Caption.applyCaptionStyle(url: String, id: String) {
    val style = style ?: DPTextStyle().also { style = it }
    style.multiStyle = if (url.isEmpty()) null else DPTextStyle.MultiStyle(id, url)
}
