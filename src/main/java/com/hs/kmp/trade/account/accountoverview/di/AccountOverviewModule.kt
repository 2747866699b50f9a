/*
 * Registers the account overview types with Koin as factories, so every lookup builds a fresh
 * instance.
 */
package com.hs.kmp.trade.account.accountoverview.di

import com.hs.kmp.trade.account.accountoverview.domain.usecase.CalculateAssetDistributionUseCase
import com.hs.kmp.trade.account.accountoverview.domain.usecase.GetAccountOverviewUseCase
import com.hs.kmp.trade.account.accountoverview.presentation.OverallAccountOverviewPresenter
import com.hs.kmp.trade.account.di.AccountUserScopeStore
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

val accountOverviewModule = module {
    // Built through the current account user scope, so resolving it requires that scope to be
    // present.
    factory<GetAccountOverviewUseCase> {
        AccountUserScopeStore
            .requireCurrentScope()
            .createGetAccountOverviewUseCase()
    }
    factory<CalculateAssetDistributionUseCase> { CalculateAssetDistributionUseCase() }
    // Callers must supply a CoroutineScope as a Koin parameter when resolving the presenter.
    factory<OverallAccountOverviewPresenter> { (coroutineScope: CoroutineScope) ->
        AccountUserScopeStore
            .requireCurrentScope()
            .createOverallAccountOverviewPresenter(coroutineScope)
    }
}
