/*
 * Parsed JSON-RPC receipt reply; result is null while the transaction has no receipt, which the
 * manager reports as pending.
 */
package com.valtevex.avakuma.web3.data

import com.google.gson.annotations.SerializedName

data class TransitionStatusResp(
    @SerializedName("result")
    val result: TransitionStatusResult?
) {
    companion object

    data class TransitionStatusResult(
        @SerializedName("contractAddress")
        val contractAddress: String?,
        @SerializedName("status")
        var status: String
    ) {
        val statusCode: Int
            get() = Integer.decode(status)
    }
}
