/*
 * Registers Koin factories for the futures account's data dispatcher and six presenters. Because
 * they are factories, Koin runs each lambda on every get, so each lookup reaches whichever user
 * scope AccountUserScopeStore reports as current at that moment. None of these objects is built
 * here; each is taken from or created by that user scope.
 */
package com.hs.kmp.trade.account.futures.di

import com.hs.kmp.trade.account.di.AccountUserScopeStore
import com.hs.kmp.trade.account.futures.presentation.FuturesAccountInfoPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesAssetPanelPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesAssetPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesDataDispatcher
import com.hs.kmp.trade.account.futures.presentation.FuturesPositionPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesRiskLevelPresenter
import com.hs.kmp.trade.account.futures.presentation.QuotePageFuturesPositionPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

/**
 * 期货账户 Koin 模块：每个工厂从 [AccountUserScopeStore] 的当前 user scope 取出对应对象（presenter 以 parametersOf(scope) 传入协程作用域）。
 */
val futuresAccountModule = module {
    // The dispatcher is read from the current scope rather than created, and its lookup takes no
    // parameters.
    factory<FuturesDataDispatcher> { AccountUserScopeStore.requireCurrentScope().futuresDataDispatcher }
    // This and each presenter factory below destructure one CoroutineScope from the parameters, so
    // callers must pass parametersOf(scope) or Koin cannot resolve the definition.
    factory<FuturesAssetPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createFuturesAssetPresenter(scope)
    }
    factory<FuturesAssetPanelPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createFuturesAssetPanelPresenter(scope)
    }
    factory<FuturesPositionPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createFuturesPositionPresenter(scope)
    }
    // The quote page's position presenter is a separate type with its own factory, apart from
    // FuturesPositionPresenter above.
    factory<QuotePageFuturesPositionPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createQuotePageFuturesPositionPresenter(scope)
    }
    factory<FuturesAccountInfoPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createFuturesAccountInfoPresenter(scope)
    }
    factory<FuturesRiskLevelPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createFuturesRiskLevelPresenter(scope)
    }
}
