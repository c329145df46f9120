/*
 * Carries one suit identifier read from the snake_case suit_id key, which stays null when the key
 * is absent.
 */
package com.valtevex.avakuma.web3.data

import com.google.gson.annotations.SerializedName

data class SuitInfo(
    @SerializedName("suit_id") val suitId: String?,
) {
    override fun toString(): String {
        return "SuitInfo(suitId=$suitId)"
    }
}
