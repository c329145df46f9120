/*
 * Holds one collection entry that Gson fills from JSON. The key pag fills url and shape fills
 * bodyTemplate. Parcelize lets the entry travel in an Intent or Bundle.
 */
package com.valtevex.avakuma.web3.nft.collection.api

import android.os.Parcelable

import cn.sydelia.android.character.editor.create.BodyTemplate

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class CollectionInfo(
    @SerializedName("suit_id") val suitId: String?,
    @SerializedName("is_claim") val isClaim: Int,
    @SerializedName("pag") val url: String?,
    @SerializedName("shape") val bodyTemplate: BodyTemplate?,
) : Parcelable
