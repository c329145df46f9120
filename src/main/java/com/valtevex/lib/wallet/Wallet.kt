/*
 * Wraps a Trust Wallet Core HDWallet built from a random seed, a mnemonic or raw bytes, and caches
 * its Ethereum address once at construction. Other coin addresses and the mnemonic are read from
 * the wrapped wallet on each call, and the native library loads when the class is first
 * initialized.
 */
package com.valtevex.lib.wallet

import wallet.core.jni.CoinType
import wallet.core.jni.HDWallet

class Wallet {
  private val hdWallet: HDWallet
  val address: String

  /**
   * Only a freshly generated wallet defaults to false; mnemonic or byte input is taken as already
   * backed up.
   */
  var backup: Boolean

  constructor(
    strength: Int = 128,
    passphrase: String = "",
    backup: Boolean = false,
  ) {
    hdWallet = HDWallet(strength, passphrase)
    address = hdWallet.getAddressForCoin(CoinType.ETHEREUM)
    this.backup = backup
  }

  constructor(
    mnemonic: String,
    passphrase: String = "",
    backup: Boolean = true,
  ) {
    hdWallet = HDWallet(mnemonic, passphrase)
    address = hdWallet.getAddressForCoin(CoinType.ETHEREUM)
    this.backup = backup
  }

  constructor(
    data: ByteArray,
    passphrase: String = "",
    backup: Boolean = true,
  ) {
    hdWallet = HDWallet(data, passphrase)
    address = hdWallet.getAddressForCoin(CoinType.ETHEREUM)
    this.backup = backup
  }

  fun addressForCoin(coin: CoinType): String {
    return hdWallet.getAddressForCoin(coin)
  }

  val mnemonic: String
    get() = hdWallet.mnemonic()

  companion object {
    init {
      System.loadLibrary("TrustWalletCore")
    }

    fun isValidMnemonic(mnemonic: String): Boolean {
      return HDWallet.isValid(mnemonic)
    }
  }
}
