package com.valtevex.lib.wallet

import app.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The wallet rules: a new wallet with a fresh mnemonic, import, password set and checked, kept across restarts. */
// Instrumenting the wallet package lets Robolectric's interceptor turn Wallet's System.loadLibrary("TrustWalletCore")
// into a no-op (the key work is done by the stand-in in stubs/wallet/core/jni).
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valtevex.lib.wallet"])
class WalletAccountTest {
    @Before
    fun setUp() {
        AppContext.application = RuntimeEnvironment.getApplication()
    }

    @Test
    fun aNewWalletIsKeptWithItsPasswordAndAWrongPasswordIsRefused() {
        val account = WalletAccount("user-1")
        val wallet = account.createWallet()
        assertEquals(12, wallet.mnemonic.split(" ").size)
        assertTrue(Wallet.isValidMnemonic(wallet.mnemonic))
        assertFalse(wallet.backup)
        account.setMainWallet(wallet)
        account.savePassword("secret-pass")

        account.verifyPassword("secret-pass")
        try {
            account.verifyPassword("wrong-pass")
            fail("a wrong password must be refused")
        } catch (e: WalletException) {
            assertEquals(WalletException.ERROR_PWD_WRONG, e.code)
        }

        // A fresh account object (as after a restart) reads the stored wallet back, with the same keys.
        val reloaded = WalletAccount("user-1")
        assertEquals(wallet.address, reloaded.getMainWallet()?.address)
        assertEquals(wallet.mnemonic, reloaded.walletList.single().mnemonic)
    }

    @Test
    fun aPasswordIsCheckedOnlyOnceOneWasSet() {
        try {
            WalletAccount("user-2").verifyPassword("any")
            fail("no password stored yet")
        } catch (e: WalletException) {
            assertEquals(WalletException.ERROR_PWD_NOT_FOUND, e.code)
        }
    }

    @Test
    fun anImportedMnemonicGivesItsOwnAddressAndAWrongOneIsRefused() {
        val account = WalletAccount("user-3")
        val phrase = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
        val imported = account.importMnemonic(phrase)
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", imported.address)
        assertTrue(imported.backup)
        assertNotEquals(imported.address, account.createWallet().address)

        assertFalse(Wallet.isValidMnemonic("abandon abandon abandon"))
        try {
            account.importMnemonic("abandon abandon abandon")
            fail("a wrong mnemonic must be refused")
        } catch (e: IllegalArgumentException) {
            // refused
        }
        assertEquals(2, account.walletList.size)
    }
}
