/*
 * Models one owned NFT entry decoded by Gson, where each SerializedName maps a JSON key to a
 * nullable field, so an absent key leaves null. The nested classes hold the token id with its type
 * and the display metadata, and each overrides toString with a compact form.
 */
package com.valtevex.avakuma.web3.data

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat

data class OwnedNftData(
    @SerializedName("id") val nftId: TokenInfo?,
    @SerializedName("metadata") val metadata: NftMetaData?,
    @SerializedName("timeLastUpdated") val timeLastUpdated: String?,
) {
    companion object {
        /**
         * The pattern expects milliseconds and a numeric zone offset such as +0000, while
         * timeLastUpdated stays a raw String, so any parsing is left to callers.
         */
        val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    }

    override fun toString(): String {
        return "OwnedNtfData(id=$nftId, metadata=$metadata, timeLastUpdated=$timeLastUpdated)"
    }

    data class TokenInfo(
        @SerializedName("tokenId") val tokenId: String?,
        @SerializedName("tokenMetadata") val tokenMetadata: TokenMetadata?
    ) {
        override fun toString(): String {
            // Renders as type:id, for example ERC721:5, and a missing metadata or type prints null
            // before the colon.
            return "${tokenMetadata?.tokenType}:${tokenId}"
        }
    }

    data class TokenMetadata(
        @SerializedName("tokenType") val tokenType: String?,
    ) {
        override fun toString(): String {
            return "TokenMetadata(tokenType=$tokenType)"
        }
    }

    data class NftMetaData(
        @SerializedName("name") val name: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("externalUrl") val externalUrl: String?,
    ) {
        override fun toString(): String {
            return "MetaData(name=$name, image=$image, externalUrl=$externalUrl)"
        }
    }
}
