/*
 * Keeps one account's wallets in secure storage: each mnemonic sits under a key built from the
 * account namespace plus the wallet address, and a record under the namespace itself holds the
 * encoded password, the main wallet address and every wallet address with its backup flag.
 * Construction rebuilds the wallets from that record; create, import, set-main and remove change
 * the list and then call persist.
 */
package com.valtevex.lib.wallet

import com.google.gson.annotations.SerializedName
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.security.SecurityUtils
import json.util.JsonUtils

class WalletAccount(val accountId: String) {

  private val namespace: String = SecurityUtils.encode(accountId) ?: "default"

  private val wallets = mutableListOf<Wallet>()
  val walletList: List<Wallet> by ::wallets

  private var mainWallet: Wallet? = null

  init {
    if (exists()) {
      val storeInfo = loadStoreInfo()
      val walletIdList = storeInfo?.wallets
      // Entries whose mnemonic can't be read or parsed are logged and dropped so the rest still
      // load; the main wallet is matched by address.
      walletIdList?.asSequence()?.map { walletStoreInfo ->
        try {
          val mnemonic =
            SecureStorage.readBytes(namespacedKey(walletStoreInfo.walletId)).toString(Charsets.UTF_8)
          Wallet(mnemonic, backup = walletStoreInfo.isBackup)
        } catch (e: Exception) {
          LogUtils.e(e)
          null
        }
      }?.filterNotNull()?.forEach { w ->
        if (w.address == storeInfo?.mainWalletId) {
          mainWallet = w
        }
        wallets.add(w)
      }
    }
  }

  @Synchronized
  fun removeAll() {
    // Deletes each mnemonic by its address key, then persists an empty list with no main wallet.
    walletList.forEach { w ->
      SecureStorage.removeKey(namespacedKey(w.address))
    }
    wallets.clear()
    mainWallet = null
    persist()
  }

  @Synchronized
  fun createWallet(): Wallet {
    val w = Wallet()
    saveWallet(w, false)
    // saveWallet runs before this check with overwrite false, and an address already listed is not
    // added twice.
    if (walletList.none { it.address == w.address }) {
      wallets.add(w)
      persist()
    }
    return w
  }

  fun getMainWallet(): Wallet? {
    return mainWallet
  }

  /**
   * Example: namespace N and address A give encode(N + A), or plain N + A when encoding yields
   * null.
   */
  fun namespacedKey(key: String): String {
    val newKey = namespace + key
    return SecurityUtils.encode(newKey) ?: newKey
  }

  fun exists(): Boolean {
    return SecureStorage.exists(namespace)
  }

  @Synchronized
  fun loadStoreInfo(): AccountStoreInfo? {
    return if (exists()) JsonUtils.fromJsonString<AccountStoreInfo>(
      SecureStorage.readBytes(namespace).toString(Charsets.UTF_8),
      AccountStoreInfo::class.java,
    ) else null
  }

  @Synchronized
  fun importMnemonic(mnemonic: String): Wallet {
    val w = Wallet(mnemonic)
    saveWallet(w, false)
    if (walletList.none { it.address == w.address }) {
      wallets.add(w)
      persist()
    }
    return w
  }

  @Synchronized
  fun saveStoreInfo(accountStoreInfo: AccountStoreInfo) {
    val data = JsonUtils.toJson(accountStoreInfo)
    SecureStorage.write(namespace, data.toByteArray())
  }

  @Synchronized
  fun setMainWallet(wallet: Wallet) {
    // Wallet keeps the default equals, so this compares instances; another instance with the same
    // address still becomes main.
    if (mainWallet == wallet) {
      return
    }
    // An unlisted wallet is added and its mnemonic stored before it becomes main.
    if (walletList.none { it.address == wallet.address }) {
      wallets.add(wallet)
      saveWallet(wallet, false)
    }
    mainWallet = wallet
    persist()
  }

  @Synchronized
  fun savePassword(pwd: String) {

    val encryptedPwd = SecurityUtils.encode(pwd) ?: throw WalletException(WalletException.ERROR_PWD_GEN_FAIL)

    val mainId = getMainWallet()?.address

    val walletStoreIds = walletList.map {
      WalletStoreInfo(it.address, it.backup)
    }

    // Writes the whole record, which creates the one persist needs.
    saveStoreInfo(AccountStoreInfo(encryptedPwd, mainId, walletStoreIds))
  }

  @Synchronized
  private fun saveWallet(
    wallet: Wallet, overwrite: Boolean
  ) {
    SecureStorage.write(
      namespacedKey(wallet.address), // 存储key
      wallet.mnemonic.toByteArray(), // 值为助记词
      overwrite,
    )
  }

  @Synchronized
  fun persist() {
    // Does nothing until a record exists; the stored password is kept and only the main id and
    // wallet list change.
    loadStoreInfo()?.apply {
      this.mainWalletId = getMainWallet()?.address
      this.wallets = walletList.map {
        WalletStoreInfo(it.address, it.backup)
      }
      saveStoreInfo(this)
    }
  }

  @Synchronized
  fun verifyPassword(password: String) {
    val info = loadStoreInfo() ?: throw WalletException(
      WalletException.ERROR_PWD_NOT_FOUND,
    )

    val encryptedPwd = SecurityUtils.encode(password)
    // The candidate is encoded the same way and compared with the stored value.
    if (info.pwd != encryptedPwd) {
      throw WalletException(WalletException.ERROR_PWD_WRONG)
    }
  }

  data class AccountStoreInfo(
    @SerializedName("pwd") var pwd: String?,
    @SerializedName("main_id") var mainWalletId: String?,
    @SerializedName("ids") var wallets: List<WalletStoreInfo>?,
  )

  data class WalletStoreInfo(
    @SerializedName("id") val walletId: String,
    @SerializedName("is_backup") val isBackup: Boolean = true,
  )
}
