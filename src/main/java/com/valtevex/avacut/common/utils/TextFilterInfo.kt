/*
 * Gson-mapped text filter result: a pass flag and the filtered text.
 */
package com.valtevex.avacut.common.utils

import com.google.gson.annotations.SerializedName

data class TextFilterInfo(
    @SerializedName("pass")
    val pass: Boolean,
    @SerializedName("filtered_text")
    val text: String?
)
