/*
 * Registers a Koin factory that builds a new AccountContainerPresenter on each resolution from the
 * current account user scope. The caller's CoroutineScope is passed in as a parameter.
 */
package com.hs.kmp.trade.account.accountcontainer.di

import com.hs.kmp.trade.account.accountcontainer.AccountContainerPresenter
import com.hs.kmp.trade.account.di.AccountUserScopeStore
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

/** AccountContainer 模块级 DI */
val accountContainerModule = module {
    factory<AccountContainerPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore
            .requireCurrentScope()
            .createAccountContainerPresenter(scope)
    }
}
