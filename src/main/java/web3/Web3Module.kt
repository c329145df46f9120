/*
 * An app module that copies the two constructor URLs into NftApi during pre-init; onInit does
 * nothing.
 */
package web3

import android.app.Application
import cn.sydelia.android.core.module.AppModule
import com.valtevex.avakuma.web3.data.NftApi

internal class Web3Module(
    private val checkTransitionStatusUrl: String,
    private val getOwnedNFTsUrl: String,
) : AppModule() {
    override fun onPreInit(app: Application, debug: Boolean) {
        // getOwnedNFTsUrl sets nftsUrl and checkTransitionStatusUrl sets rpcUrl.
        NftApi.apply {
            nftsUrl = getOwnedNFTsUrl
            rpcUrl = checkTransitionStatusUrl
        }
    }

    override fun onInit(app: Application, debug: Boolean) {
    }
}
