/*
 * Tracks suit-to-wallet claims through a local table and the NFT API. A record is stored or
 * reloaded, a claim returns a transaction hash that is saved on it, and checkTransitionStatus
 * later reads the chain receipt, reports the outcome and deletes settled records. The dao and API
 * are shared lazy singletons, and several database calls run inside Rx operators on whatever
 * thread runs them.
 */
package com.valtevex.avakuma.web3.data

import app.api.ApiProvider
import com.valtevex.avakuma.web3.data.db.NftTransitionDb
import com.valtevex.avakuma.web3.data.db.NftTransitionInfo
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object NftTransitionManager {
    /**
     * Lazy, so the database and Retrofit service are built on first access rather than when the
     * object loads.
     */
    private val daoLazy = lazy { NftTransitionDb.getDatabase().transitionDao }
    val dao by daoLazy

    private val apiLazy = lazy { ApiProvider.getApi(NftApi::class.java) }
    val nftApi by apiLazy

    /**
     * Null dataType or data match as empty strings; an existing match supplies its stored id, hash
     * and wallet address, so a repeated call resumes that claim instead of inserting a duplicate.
     */
    fun syncTransition(info: NftTransitionInfo): Observable<Unit> {
        return Observable.just(info)
            .flatMap { info ->
                val oldInfo = dao.queryByFilter(
                    info.userId,
                    info.dataType ?: "",
                    info.data ?: ""
                ).firstOrNull()
                if (oldInfo == null) {
                    info.id = dao.insertTransition(info)
                } else {
                    info.id = oldInfo.id
                    info.hash = oldInfo.hash
                    info.walletAddress = oldInfo.walletAddress
                }

                val walletAddress = info.walletAddress
                // With no wallet the record just stays stored until syncPendingTransitions fills
                // one in.
                if (walletAddress.isNullOrEmpty())
                    return@flatMap Observable.just(Unit)

                // 已经有了 hash，什么都不需要管了
                if (!info.hash.isNullOrEmpty())
                    return@flatMap Observable.just(Unit)

                claimToWallet(info)
                    .map { hash ->
                        info.hash = hash
                        dao.updateTransition(info)
                    }
                    .doOnError {
                        LogUtils.e(it)
                        // A failed claim drops the record.
                        dao.deleteTransition(info)
                    }
            }
    }

    /**
     * An empty hash becomes an error so callers' error handling runs; otherwise the hash is saved
     * before being emitted.
     */
    fun claimToWallet(info: NftTransitionInfo): Observable<String> = nftApi
        .claimToWallet(info.data, info.walletAddress)
        .doOnNext {
            if (it.isNullOrEmpty())
                throw IllegalStateException("tx_hash is empty")
        }
        .doOnNext {
            info.hash = it
            dao.updateTransition(info)
        }
        .subscribeOn(Schedulers.io())

    /**
     * Returns 0 when the receipt reports success, 2 on failure or with no hash, and 1 when no
     * receipt exists yet or any step fails; only 0 and 2 delete the record.
     */
    fun checkTransitionStatus(info: NftTransitionInfo): Observable<Int> {
        val hash = info.hash ?: ""
        if (hash.isEmpty()) {
            return Observable.just(2)
                .doOnNext {
                    dao.deleteTransition(info)
                }
        }

        return nftApi.getTransitionStatus(body = TransitionStatusParam(params = listOf(hash)))
            .flatMap { resp: TransitionStatusResp ->
                resp.result?.let { result ->
                    val status = result.statusCode
                    val error = status != 1
                    val statusData = if (!error) 1 else 2
                    return@flatMap nftApi.setNftStatus(hash, statusData)
                        .map {
                            dao.deleteTransition(info)
                            return@map if (error) 2 else 0
                        }
                } ?: Observable.just(1)
            }
            .onErrorReturn {
                LogUtils.e(it)
                1
            }
    }

    fun observeTransitions(wallet: String): Observable<List<NftTransitionInfo>> {
        return dao.observeByUserId(wallet)
            .doOnNext { LogUtils.d("local transitions:$it") }
            .doOnError {
                LogUtils.e(it)
            }
    }

    /**
     * Loads the wallet's records on the io scheduler, fills missing wallet addresses, claims
     * records lacking a hash, then checks each; codes are collected in completion order, not
     * stored order.
     */
    fun syncPendingTransitions(wallet: String): Observable<List<Int>> {
        val filter = Observable.just(Unit)
            .map { dao.findAllByUserId(wallet) }
            .subscribeOn(Schedulers.io())
        return filter.flatMap {
            Observable.fromIterable(it)
                .flatMap {
                    val hash = it.hash
                    val walletAddress = it.walletAddress
                    if (walletAddress.isNullOrEmpty()) {
                        it.walletAddress = wallet
                        dao.updateTransition(it)
                    }

                    if (!hash.isNullOrEmpty())
                        return@flatMap Observable.just(it)

                    // A failed claim deletes the record yet passes it on, so its status check
                    // finds no hash and returns 2.
                    claimToWallet(it)
                        .map { _ -> it }
                        .onErrorResumeNext { err: Throwable ->
                            dao.deleteTransition(it)
                            Observable.just(it)
                        }
                }
                .flatMap {
                    checkTransitionStatus(it)
                        .subscribeOn(Schedulers.io())
                }
                .toList().toObservable()
        }
    }

    /**
     * Addresses lacking a 0x prefix are dropped before batching, so 45 valid ones become queries
     * of 20, 20 and 5; a null ownedNfts counts as empty and batches are flattened.
     */
    fun fetchNftsForWallet(wallet: String): Observable<List<WalletCollectionInfo>> {
        return nftApi.getContractAddressList()
            .flatMap { list ->
                if (list.isEmpty()) {
                    return@flatMap Observable.just(emptyList<WalletCollectionInfo>())
                }
                // 合约地址按每 20 个一批查询，再合并结果
                Observable.fromIterable(
                    list.asSequence()
                        .filter { it.startsWith("0x") }
                        .chunked(20)
                        .asIterable()
                )
                    .flatMap { contracts ->
                        nftApi.getOwnedNtfs(owner = wallet, contracts = contracts)
                            .subscribeOn(Schedulers.io())
                            .map {
                                it.ownedNfts?.map { nft ->
                                    WalletCollectionInfo(
                                        nft.nftId.toString(),
                                        nft.metadata?.name,
                                        nft.metadata?.image
                                    )
                                } ?: emptyList()
                            }
                    }
                    .toList().toObservable()
                    .map { pagedList -> pagedList.flatten() }
            }
    }

    fun hasPendingTransitions(wallet: String): Boolean =
        dao.deleteByUserId(wallet) > 0
}
