/*
 * Registers Koin factories that supply the security-account data dispatcher, presenters and a
 * position-list loader, each taken from the user scope that AccountUserScopeStore reports as
 * current when the object is requested. Every definition is a factory, so Koin caches nothing and
 * each get asks the store again, which keeps results tied to whichever user scope is active at
 * that moment. Callers must pass the parameters each factory destructures, in the declared order.
 */
package com.hs.kmp.trade.account.securityaccount.di

import com.hs.kmp.trade.account.di.AccountUserScopeStore
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.SecurityAccountInfoPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.AssetPanelPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.BondPositionPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.FundPositionPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.QuotePageStockPositionPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityAssetPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityDataDispatcher
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityStockPositionListLoader
import com.hs.kmp.trade.account.securityaccount.presentation.asset.StockPositionPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.risklevel.SecurityRiskLevelPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

/**
 * 证券账户 Presenter Koin 模块
 *
 * 所有 Presenter 都通过 AccountUserScopeStore 的当前用户作用域创建。
 */
val securityAccountModule = module {

    // ==================== 数据调度器（UserScope）====================

    factory<SecurityDataDispatcher> {
        // The lookup runs on every resolution, not when the module loads, so the dispatcher comes
        // from the scope current at injection time.
        val scope = AccountUserScopeStore.requireCurrentScope()
        // The dispatcher is read from the user scope's property instead of being built here, so
        // the user scope, not Koin, decides its lifetime.
        scope.securityDataDispatcher
    }

    // ==================== Presenter（通过当前用户作用域创建）====================

    /**
     * 证券资产 Presenter
     */
    factory<SecurityAssetPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createSecurityAssetPresenter(scope)
    }

    /**
     * 证券资产面板 Presenter
     */
    factory<AssetPanelPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createAssetPanelPresenter(scope)
    }

    // Parameters are positional: pass exchangeType first and the CoroutineScope second, e.g.
    // parametersOf(exchangeType, scope). A different order fails when the values are destructured.
    factory<StockPositionPresenter> { (exchangeType: String, scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createStockPositionPresenter(exchangeType, scope)
    }

    /**
     * 证券持仓列表加载器
     */
    factory<SecurityStockPositionListLoader> { (exchangeType: String, scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createSecurityStockPositionListLoader(exchangeType, scope)
    }

    // The user scope method called here is createSecurityStockPositionListPresenter, and its
    // result is bound as QuotePageStockPositionPresenter.
    factory<QuotePageStockPositionPresenter> { (exchangeType: String, scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createSecurityStockPositionListPresenter(exchangeType, scope)
    }

    // Like the fund, bond, account-info and risk-level factories below, this takes only a
    // CoroutineScope and passes it unchanged to the user scope's creator.
    factory<FundPositionPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createFundPositionPresenter(scope)
    }

    factory<BondPositionPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createBondPositionPresenter(scope)
    }

    factory<SecurityAccountInfoPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createSecurityAccountInfoPresenter(scope)
    }

    factory<SecurityRiskLevelPresenter> { (scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope().createSecurityRiskLevelPresenter(scope)
    }
}
