/*
 * Hands out one cached WalletAccount per account id, created on first request.
 */
package com.valtevex.lib.wallet

object WalletManager {
  private val accounts = mutableMapOf<String, WalletAccount>()

  @Synchronized
  fun getAccount(accountId: String): WalletAccount {
    return accounts.getOrPut(accountId) { WalletAccount(accountId) }
  }
}
