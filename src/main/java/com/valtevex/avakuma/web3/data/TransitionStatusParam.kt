/*
 * Request body for the Ethereum JSON-RPC eth_getTransactionReceipt call; callers fill only params
 * with the transaction hash.
 */
package com.valtevex.avakuma.web3.data

import com.google.gson.annotations.SerializedName

data class TransitionStatusParam(
    @SerializedName("jsonrpc")
    val jsonrpc: String = "2.0",
    @SerializedName("method")
    var method: String = "eth_getTransactionReceipt",
    @SerializedName("id")
    val id: String = "1",
    @SerializedName("params")
    val params: List<String>
)
