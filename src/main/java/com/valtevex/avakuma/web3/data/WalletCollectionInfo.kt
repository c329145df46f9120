/*
 * One wallet NFT for display: token id, metadata name and image.
 */
package com.valtevex.avakuma.web3.data

import com.google.gson.annotations.SerializedName

data class WalletCollectionInfo(
    @SerializedName("id")
    var id: String?,
    var title: String?,
    var thumb: String?,
    var state: Int = 0
) {
    companion object
}
