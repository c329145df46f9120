package com.valtevex.lib.wallet

import app.util.AppContext
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Byte values kept under string keys in the app's private files, each encrypted with AES-GCM. The
 * AES key is made once and kept beside them; each value file starts with its 12-byte IV.
 */
object SecureStorage {
    private const val KEY_FILE = ".key"
    private const val IV_SIZE = 12

    private val dir: File
        get() = File(AppContext.application.filesDir, "secure_storage").apply { mkdirs() }

    private fun fileOf(key: String): File {
        // Hex keeps any key a valid file name.
        val name = key.toByteArray(Charsets.UTF_8).joinToString("") { "%02x".format(it) }
        return File(dir, name)
    }

    @Synchronized
    private fun secretKey(): SecretKey {
        val file = File(dir, KEY_FILE)
        if (file.exists()) {
            return SecretKeySpec(file.readBytes(), "AES")
        }
        val key = try {
            KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        } catch (e: Exception) {
            throw WalletException(WalletException.ERROR_KEY_GENERATOR_INIT_FAIL, cause = e)
        }
        try {
            file.writeBytes(key.encoded)
        } catch (e: Exception) {
            throw WalletException(WalletException.ERROR_FAIL_TO_SAVE_KEY_STORE, cause = e)
        }
        return key
    }

    @Synchronized
    fun exists(key: String): Boolean = fileOf(key).exists()

    @Synchronized
    fun write(key: String, data: ByteArray, overwrite: Boolean = true) {
        val file = fileOf(key)
        if (!overwrite && file.exists()) {
            return
        }
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), GCMParameterSpec(128, iv))
        try {
            file.writeBytes(iv + cipher.doFinal(data))
        } catch (e: Exception) {
            throw WalletException(WalletException.ERROR_FAIL_TO_SAVE_IV_FILE, cause = e)
        }
    }

    @Synchronized
    fun readBytes(key: String): ByteArray {
        val file = fileOf(key)
        if (!file.exists()) {
            throw WalletException(WalletException.ERROR_NOT_FOUND_ALIAS)
        }
        val content = try {
            file.readBytes()
        } catch (e: Exception) {
            throw WalletException(WalletException.ERROR_READ_IV_FILE_FAIL, cause = e)
        }
        if (content.size < IV_SIZE) {
            throw WalletException(WalletException.ERROR_READ_IV_FILE_FAIL)
        }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), GCMParameterSpec(128, content, 0, IV_SIZE))
        return cipher.doFinal(content, IV_SIZE, content.size - IV_SIZE)
    }

    @Synchronized
    fun removeKey(key: String) {
        fileOf(key).delete()
    }
}
