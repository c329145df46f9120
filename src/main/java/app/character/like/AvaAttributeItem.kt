/*
 * Holds one attribute entry; id and title can be reassigned, value cannot.
 */
package app.character.like

data class AvaAttributeItem(
    var id: String?,
    var title: String?,
    val value: String?
)
