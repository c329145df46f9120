package com.valtevex.avacut.character.profile

import com.google.gson.annotations.SerializedName

/**
 * The AVA profile config (assets ava/profile.json): the attribute categories in display order.
 */
data class ProfileAttributeData(
    @SerializedName("attributes")
    val attributes: List<AttributeClassify> = emptyList(),
)
