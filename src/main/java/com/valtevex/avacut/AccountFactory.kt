/*
 * Supplies a new AccountServiceImpl as the AccountProvider on every invocation.
 */
package com.valtevex.avacut

import com.evneren.lib.app.component.account.AccountProvider
import app.login.AccountServiceImpl

internal object AccountFactory : () -> AccountProvider {
    override fun invoke(): AccountProvider {
        return AccountServiceImpl()
    }
}
