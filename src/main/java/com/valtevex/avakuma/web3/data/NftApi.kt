/*
 * Retrofit calls for moving suits to on-chain wallets: a receipt lookup and an owned-NFT query
 * sent to absolute URLs, plus app-server calls to claim, report status and list contract
 * addresses, each returned as an RxJava Observable.
 */
package com.valtevex.avakuma.web3.data

import com.evneren.lib.data.retrofit.ApiEndpoint
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface NftApi {
    companion object {
        /**
         * Kotlin evaluates default arguments at each call, so reassigning these vars redirects
         * later calls that omit url.
         */
        var rpcUrl = "https://eth-mainnet.alchemyapi.io/v2/demo"
        var nftsUrl = "https://eth-mainnet.g.alchemy.com/nft/v2/demo/getNFTs"
    }

    @POST()
    fun getTransitionStatus(
        @Url url: String = rpcUrl,
        @Body body: TransitionStatusParam
    ): Observable<TransitionStatusResp>

    @ApiEndpoint("tx_hash")
    @FormUrlEncoded
    @POST("/ava-animation/nft/send_suit_to_wallet")
    fun claimToWallet(
        @Field("suit_id") suitId: String?,
        @Field("wallet_address") walletAddress: String?
    ): Observable<String>

    /**
     * Retrofit adds one contractAddresses[] parameter per list element; the manager sends at most
     * 20.
     */
    @GET()
    fun getOwnedNtfs(
        @Url url: String = nftsUrl,
        @Query("owner") owner: String,
        @Query("contractAddresses[]")
        contracts: List<String>
    ): Observable<OwnedNftResponse>

    @ApiEndpoint()
    @FormUrlEncoded
    @POST("?m=Api&c=Animation&a=change_activation_code")
    fun changeActivationCode(@Field("activation_code") activationCode: String): Observable<SuitInfo>

    @ApiEndpoint("list")
    @GET("?m=Api&c=Animation&a=get_contract_address_list")
    fun getContractAddressList(): Observable<List<String>>

    /**
     * The manager sends status 1 for a successful receipt and 2 for a failed one.
     */
    @ApiEndpoint()
    @FormUrlEncoded
    @POST("/ava-animation/nft/set_nft_status")
    fun setNftStatus(
        @Field("tx_hash") txHash: String,
        @Field("status") status: Int
    ): Observable<Any>
}
