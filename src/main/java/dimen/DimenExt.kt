@file:JvmName("DimenExt")

package dimen

/** This many dp, in pixels. */
val Int.dp: Int
    get() = DimenUtils.dp(this)

/** This many dp, in pixels. */
val Int.px: Int
    get() = DimenUtils.dp(this)
