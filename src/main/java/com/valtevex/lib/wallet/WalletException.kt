/*
 * Carries a numeric error code beside the message and cause, so callers can tell failures apart by
 * code.
 */
package com.valtevex.lib.wallet

import exception.AppException

class WalletException(
  val code: Int,
  message: String? = null,
  cause: Throwable? = null,
) : AppException(
  message, cause
) {
  /**
   * WalletAccount raises 5, 6 and 8 for password handling; the other codes relate to IV and
   * key-store failures.
   */
  companion object {
    /**
     * 文件存储iv
     */
    const val ERROR_FAIL_TO_SAVE_IV_FILE = 1

    /**
     * keyStore存储iv
     */
    const val ERROR_FAIL_TO_SAVE_KEY_STORE = 2

    /**
     * 无key alias
     */
    const val ERROR_NOT_FOUND_ALIAS = 3

    /**
     * iv文件读取失败
     */
    const val ERROR_READ_IV_FILE_FAIL = 4

    /**
     * 无密码
     */
    const val ERROR_PWD_NOT_FOUND = 5

    /**
     * 生成密码失败
     */
    const val ERROR_PWD_GEN_FAIL = 6

    /**
     * 生成key异常
     */
    const val ERROR_KEY_GENERATOR_INIT_FAIL = 7

    /**
     * 密码错误
     */
    const val ERROR_PWD_WRONG = 8
  }
}
