/*
 * Describes one profile attribute that Gson builds from JSON keys such as id, title, max, type,
 * required and options, plus two @Transient properties, value and flagged, which Gson skips by
 * default and which are set at runtime. Equality, hashing and text form each use only part of
 * these properties.
 */
package com.valtevex.avacut.character.profile

import com.google.gson.annotations.SerializedName

class AttributeField(
    @SerializedName(value = "id") val attributeId: String?,
    @SerializedName(value = "title") val title: String?,
    @SerializedName(value = "hint") val hint: String?,
    @SerializedName(value = "max") val max: Float,
    @SerializedName(value = "show_max_exceed_toast") private val showMaxExceedToast: Boolean,
    @SerializedName(value = "type") val type: String?,
    @SerializedName(value = "required") val required: Boolean,
    @SerializedName(value = "options") val options: Array<String>?
) {
    /**
     * Holds the user's current input for this attribute and is assigned from outside the class,
     * not from JSON.
     */
    @Transient
    var value: String? = null

    @Transient
    var flagged: Boolean = false

    companion object {}

    /**
     * Compares id, title, hint, max, type, required and value. It ignores showMaxExceedToast,
     * options and flagged, so fields that differ only in those count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AttributeField

        if (attributeId != other.attributeId) return false
        if (title != other.title) return false
        if (hint != other.hint) return false
        if (max != other.max) return false
        if (type != other.type) return false
        if (required != other.required) return false
        if (value != other.value) return false

        return true
    }

    /**
     * Uses the same properties as equals, so equal fields hash alike. Because value is included,
     * the hash changes whenever value is set.
     */
    override fun hashCode(): Int {
        var result = attributeId?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + max.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + required.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints options by content but leaves out value and flagged.
        return "AttributeField(id=$attributeId, title=$title, hint=$hint, max=$max, showMaxExceedToast=$showMaxExceedToast, type=$type, required=$required, options=${options?.contentToString()})"
    }
}
