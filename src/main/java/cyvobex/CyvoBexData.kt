/*
 * Holds a background resource id and an optional list of dialogue entries.
 */
package cyvobex

data class CyvoBexData(
    var bgRes: Int = 0,
    var dialogueList: List<CyvoBexInfo>? = null,
)
