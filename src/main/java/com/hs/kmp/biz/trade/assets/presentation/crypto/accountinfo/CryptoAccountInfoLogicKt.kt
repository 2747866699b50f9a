/*
 * Builds a fully wired CryptoAccountInfoLogic for one exchange type. The factory creates each
 * repository once and hands the same instances to several use cases, so those use cases share
 * their data sources. One coroutine scope, either the caller's or a fallback, is given to both the
 * logic and the asset use case. The market target currency is passed as a function, so it is
 * looked up when used rather than fixed when the factory runs.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto.accountinfo

import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.AssetRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.UnifiedPowerStatusRepository
import com.hs.kmp.biz.trade.assets.domain.usecase.QuotesUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityAssetUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityCalcUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityPositionUseCase
import com.hs.kmp.biz.trade.assets.presentation.ExchangeRateManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.SecurityAssetStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Reads the shared CryptocurrencyAssetManager setting on every call, so a later change to
 * assetsCurrencyType is seen by whoever calls it.
 */
private fun getAssetCurrencyCode(): String {
    return CryptocurrencyAssetManager.assetsCurrencyType.code
}

/**
 * Every call builds a new object graph, so two logic instances never share repositories or a state
 * manager.
 */
fun createCryptoAccountInfoLogic(
    exchangeType: String,
    viewModelScope: CoroutineScope? = null
): CryptoAccountInfoLogic {
    // Without a caller-provided scope, fall back to one bound to the main dispatcher
    val finalScope = viewModelScope ?: CoroutineScope(Dispatchers.Main)
    // Each repository is created once and reused below: assetRepository and accountInfoRepository
    // go to both the asset and position use cases, and positionQuoteRepository goes to both the
    // position and quotes use cases.
    val assetRepository = AssetRepositoryImpl()
    val positionQuoteRepository = PositionQuoteRepositoryImpl()
    val accountInfoRepository = AccountInfoRepositoryImpl()
    val unifiedPowerStatusRepository = UnifiedPowerStatusRepository()

    // The same finalScope is passed to the logic and to SecurityAssetUseCase, so both launch their
    // work in one scope.
    return CryptoAccountInfoLogic(
        exchangeType = exchangeType,
        viewModelScope = finalScope,
        assetUseCase = SecurityAssetUseCase(
            viewModelScope = finalScope,
            assetRepository = assetRepository,
            accountInfoRepository = accountInfoRepository
        ),
        positionUseCase = SecurityPositionUseCase(
            assetRepository = assetRepository,
            accountInfoRepository = accountInfoRepository,
            positionQuoteRepository = positionQuoteRepository
        ),
        quotesUseCase = QuotesUseCase(
            positionQuoteRepository = positionQuoteRepository
        ),
        calcUseCase = SecurityCalcUseCase(
            cacheAndPrefRepository = unifiedPowerStatusRepository,
            exchangeCalculator = ExchangeRateManager.bookRateCalculator,
            marketTargetCurrency = ::getAssetCurrencyCode
        ),
        securityManager = SecurityAssetStateManager()
    )
}
