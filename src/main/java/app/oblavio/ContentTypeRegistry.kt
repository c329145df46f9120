package app.oblavio

/**
 * Content types of the comic editor that the editing tools treat apart: a storyboard panel of the
 * template keeps its place (no move, scale or rotation), draws its own frame, and takes no
 * order, copy or delete operations.
 */
object ContentTypeRegistry {

    /** Types for which the operate view's edit actions stay off when selected. */
    val types: Set<String> = setOf("storyboard")

    /** Types that show no selection frame. */
    fun noFrameTypes(): Set<String> = types

    /** Types that gestures do not transform. */
    fun lockedTypes(): Set<String> = types
}
