/*
 * Registers Koin factories that do not construct anything themselves but ask the current user
 * scope in AccountUserScopeStore, so each injection resolves against whichever user is current at
 * that moment.
 */
package com.hs.kmp.trade.account.positionset.di

import com.hs.kmp.trade.account.di.AccountUserScopeStore
import com.hs.kmp.trade.account.positionset.domain.usecase.PositionDisplayUseCase
import com.hs.kmp.trade.account.positionset.presentation.PositionDisplaySettingsPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

/**
 * 持仓展示 Koin 模块。
 * 各实例从 [AccountUserScopeStore] 的当前用户作用域获取。
 */
val positionDisplayModule = module {
    factory<PositionDisplayUseCase> {
        AccountUserScopeStore.requireCurrentScope().createPositionDisplayUseCase()
    }
    // The presenter needs a caller-owned CoroutineScope, passed as an injection parameter, so its
    // work ends with that scope.
    factory<PositionDisplaySettingsPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createPositionDisplaySettingsPresenter(scope)
    }
}
