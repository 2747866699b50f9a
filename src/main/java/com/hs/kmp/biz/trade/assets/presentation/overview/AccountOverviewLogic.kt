package com.hs.kmp.biz.trade.assets.presentation.overview

import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.AssetRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.OpenStatusRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.UnifiedPowerStatusRepository
import com.hs.kmp.biz.trade.assets.domain.usecase.OpenStatusUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.QuotesUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityAssetUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityCalcUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityPositionUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.fundbond.FundBondAssetUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.futures.FuturesAssetUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.futures.FuturesCalcUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.futures.FuturesPositionUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.overview.OverviewAssetUseCase
import com.hs.kmp.biz.trade.assets.presentation.ExchangeRateManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.SecurityAssetStateManager
import com.hs.kmp.biz.trade.assets.presentation.fundbond.FundBondAssetStateManager
import com.hs.kmp.biz.trade.assets.presentation.futures.FuturesAssetStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun createAccountOverviewLogic(
    viewModelScope: CoroutineScope?,
): AccountOverviewLogic {
    // With no caller scope, a new Main-dispatcher scope is made here; nothing in this function
    // ever cancels it.
    val scope = viewModelScope ?: CoroutineScope(Dispatchers.Main)

    // One instance of each repository is shared by all the use cases below; assetRepository alone
    // backs four of them.
    val assetRepository = AssetRepositoryImpl()
    val crypto = PositionQuoteRepositoryImpl()
    val accountRepository = AccountInfoRepositoryImpl()
    val openStatusRepository = OpenStatusRepositoryImpl()
    // Its bookRateCalculator goes to both SecurityCalcUseCase and OverviewAssetUseCase, so both
    // convert with the same calculator.
    val converter = ExchangeRateManager.instance

    // Each call builds fresh state managers, so two logic instances never share flows or temporary
    // futures data.
    return AccountOverviewLogic(
        viewModelScope = scope,
        quotesUseCase = QuotesUseCase(crypto),
        securityAssetUseCase = SecurityAssetUseCase(
            scope,
            assetRepository,
            accountRepository
        ),
        securityPositionUseCase = SecurityPositionUseCase(
            assetRepository, accountRepository, crypto
        ),
        securityCalcUseCase = SecurityCalcUseCase(
            UnifiedPowerStatusRepository(),
            converter.bookRateCalculator,
        ) {
            // Read each time the lambda runs, not when the logic is built, so a later change to
            // assetsCurrencyType is seen.
            CryptocurrencyAssetManager.instance.assetsCurrencyType.code
        },
        futuresAssetUseCase = FuturesAssetUseCase(
            assetRepository
        ),
        futuresPositionUseCase = FuturesPositionUseCase(
            assetRepository
        ),
        futuresCalcUseCase = FuturesCalcUseCase(),
        fundBondAssetUseCase = FundBondAssetUseCase(
            assetRepository
        ),
        overviewAssetUseCase = OverviewAssetUseCase(converter.bookRateCalculator),
        openStatusUseCase = OpenStatusUseCase(
            openStatusRepository,
            accountRepository
        ),
        securityAssetStateManager = SecurityAssetStateManager(),
        futuresAssetStateManager = FuturesAssetStateManager(),
        fundBondAssetStateManager = FundBondAssetStateManager()
    )
}
