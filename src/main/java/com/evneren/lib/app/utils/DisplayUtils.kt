/*
 * Resource lookups, null-to-empty text helpers and duration formatting as top-level functions,
 * plus an object that re-exposes them as static methods for Java callers together with dp, sp and
 * screen-size conversions. Several object members are aliases that route to the same function.
 */
package com.evneren.lib.app.utils

import android.graphics.drawable.Drawable
import app.util.ResourceUtils

/**
 * Pads single-digit values with a leading zero, e.g. 5 becomes 05; values of 100 and above are
 * written in full.
 */
private fun appendTwoDigits(builder: StringBuilder, value: Int) {
    if (value < 10) builder.append('0')
    builder.append(value)
}

fun getColorById(id: Int): Int {
    return ResourceUtils.getColor2(id)
}

fun Int.getDrawableById(): Drawable {
    return ResourceUtils.getDrawable(this)
}

/**
 * Rounds to whole seconds by adding half a second and truncating, then drops the hour field when
 * it is zero: 3725400 ms gives 3725 s and 01:02:05, while 65499 ms gives 65 s and 01:05.
 */
fun formatDuration(duration: Long): String {
    // 毫秒四舍五入为整秒
    val seconds: Float = (duration * 1.0f / 1000.0 + 0.5f).toInt() * 1.0f
    val h: Int = (seconds / 3600).toInt()
    val m: Int = (seconds % 3600 / 60).toInt()
    val s: Int = (seconds % 60).toInt()
    return buildString {
        if (h > 0) {
            appendTwoDigits(this, h)
            append(':')
        }
        appendTwoDigits(this, m)
        append(':')
        appendTwoDigits(this, s)
    }
}

fun String?.nullToEmpty(): String {
    return this ?: ""
}

fun Int.getStringById(): String {
    return ResourceUtils.getString(this)
}

/**
 * The helpers above, plus dp/sp conversions and screen sizes, for qualified and Java callers.
 */
object DisplayUtils {
    @JvmStatic
    fun getStringById(id: Int): String = id.getStringById()

    @JvmStatic
    fun getColorById(id: Int): Int = com.evneren.lib.app.utils.getColorById(id)

    @JvmStatic
    fun getColor(id: Int): Int = com.evneren.lib.app.utils.getColorById(id)

    @JvmStatic
    fun getDrawableById(id: Int): Drawable = id.getDrawableById()

    @JvmStatic
    fun nullToEmpty(text: String?): String = text.nullToEmpty()

    @JvmStatic
    fun emptyIfNull(text: String?): String = text.nullToEmpty()

    @JvmStatic
    fun toSafeString(text: CharSequence?): String = text?.toString() ?: ""

    @JvmStatic
    fun formatDuration(duration: Long): String = com.evneren.lib.app.utils.formatDuration(duration)

    @JvmStatic
    fun dp(value: Number): Int = dimen.DimenUtils.dp(value.toFloat())

    @JvmStatic
    fun dp2px(value: Number): Int = dimen.DimenUtils.dp(value.toFloat())

    @JvmStatic
    fun dpToPx(value: Number): Int = dimen.DimenUtils.dp(value.toFloat())

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5
     * and becomes 28.
     */
    @JvmStatic
    fun dp2px(context: android.content.Context, value: Number): Int =
        (value.toFloat() * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(context: android.content.Context, value: Number): Int = dp2px(context, value)

    /**
     * scaledDensity also carries the user's font scale, so the same value grows with larger system
     * text.
     */
    @JvmStatic
    fun sp2px(context: android.content.Context, value: Number): Int =
        (value.toFloat() * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(): Int = app.util.DisplayUtils.getScreenWidth()

    @JvmStatic
    fun getScreenHeight(): Int = app.util.DisplayUtils.getScreenHeight()

    @JvmStatic
    fun getScreenWidthDp(): Int = app.util.DisplayUtils.getScreenWidthDp()
}
