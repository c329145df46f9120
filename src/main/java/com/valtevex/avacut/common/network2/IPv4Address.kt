/*
 * Gson model mapping the JSON field origin to address, null when absent.
 */
package com.valtevex.avacut.common.network2

import com.google.gson.annotations.SerializedName

data class IPv4Address(
    @SerializedName("origin")
    val address: String?
)
