/*
 * Registers Koin factories that hand out the crypto data dispatcher and the crypto presenters by
 * delegating to the current user scope held in AccountUserScopeStore. Every binding is a factory,
 * so the store is consulted afresh at each lookup, and results follow whichever user scope is
 * current at that moment.
 */
package com.hs.kmp.trade.account.crypto.di

import com.hs.kmp.trade.account.crypto.presentation.CryptoAccountInfoPresenter
import com.hs.kmp.trade.account.crypto.presentation.CryptoAssetPanelPresenter
import com.hs.kmp.trade.account.crypto.presentation.CryptoAssetPresenter
import com.hs.kmp.trade.account.crypto.presentation.CryptoDataDispatcher
import com.hs.kmp.trade.account.crypto.presentation.CryptoPositionPresenter
import com.hs.kmp.trade.account.crypto.presentation.QuotePageCryptoPositionPresenter
import com.hs.kmp.trade.account.di.AccountUserScopeStore
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.module

private fun registerCryptoBeans(module: Module) {
    // Reads the dispatcher property from the current scope instead of building one, so callers get
    // whatever instance that scope holds.
    module.factory<CryptoDataDispatcher> {
        AccountUserScopeStore.requireCurrentScope().cryptoDataDispatcher
    }
    // Each presenter binding expects the caller to pass a CoroutineScope as the first injection
    // parameter, which the user scope uses to build the presenter.
    module.factory<CryptoAssetPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createCryptoAssetPresenter(scope)
    }
    module.factory<CryptoAssetPanelPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createCryptoAssetPanelPresenter(scope)
    }
    module.factory<CryptoPositionPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createCryptoPositionPresenter(scope)
    }
    module.factory<QuotePageCryptoPositionPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createQuotePageCryptoPositionPresenter(scope)
    }
    module.factory<CryptoAccountInfoPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createCryptoAccountInfoPresenter(scope)
    }
}

val cryptoAccountModule = module {
    registerCryptoBeans(this)
}
