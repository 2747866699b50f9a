/*
 * Registers Koin factories that fetch the account-settings use cases and presenter from whichever
 * user scope AccountUserScopeStore currently holds. Because each entry is a factory, every
 * injection reads the scope again rather than caching an object tied to an earlier user.
 */
package com.hs.kmp.trade.account.accountsettings.di

import com.hs.kmp.trade.account.accountsettings.domain.usecase.AccountSettingsUseCase
import com.hs.kmp.trade.account.accountsettings.domain.usecase.GetAccountListUseCase
import com.hs.kmp.trade.account.accountsettings.presentation.AccountSettingsPresenter
import com.hs.kmp.trade.account.di.AccountUserScopeStore
import org.koin.dsl.module

/**
 * AccountSettings 域 Koin 模块 — 用户级依赖（跟随 [AccountUserScopeStore] 的 user scope）。
 *
 * 三个工厂从 [AccountUserScopeStore] 的当前 scope 取出对应 use case / presenter。
 */
val accountSettingsModule = module {
    factory<GetAccountListUseCase> {
        AccountUserScopeStore.requireCurrentScope().createGetAccountListUseCase()
    }
    factory<AccountSettingsUseCase> {
        AccountUserScopeStore.requireCurrentScope().createAccountSettingsUseCase()
    }
    // The presenter is read from a property of the scope rather than created here, so injections
    // within one scope get whatever instance that scope holds.
    factory<AccountSettingsPresenter> {
        AccountUserScopeStore.requireCurrentScope().accountSettingsPresenter
    }
}
