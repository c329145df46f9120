/*
 * Mutable data class holding an isShouldChoose flag and a nullable reason, with equality and copy
 * from both.
 */
package app.media.picker

data class ShouldChooseResult(
    var isShouldChoose: Boolean,
    var reason: String?,
)
