/*
 * Holds a Gson-decoded owned-NFT listing with its entries, a pageKey string and a count, and a
 * missing totalCount key leaves the Int at 0.
 */
package com.valtevex.avakuma.web3.data

import com.google.gson.annotations.SerializedName

data class OwnedNftResponse(
    @SerializedName("ownedNfts") val ownedNfts: List<OwnedNftData>?,
    @SerializedName("pageKey") val pageKey: String?,
    @SerializedName("totalCount") val totalCount: Int,
) {

    override fun toString(): String {
        return "OwnedNtfResp(ownedNfts=$ownedNfts, pageKey=$pageKey, totalCount=$totalCount)"
    }
}
