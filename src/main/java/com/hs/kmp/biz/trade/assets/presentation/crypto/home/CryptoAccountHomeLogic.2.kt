package com.hs.kmp.biz.trade.assets.presentation.crypto.home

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
 * Crypto Account Home Page Logic Factory Function
 * Create a Crypto Account Home Page Logic Instance, With All Required Dependencies Injected
 * @param exchangeType Exchange Type
 * @param viewModelScope Coroutine SCOPE (Optional, used by ViewModel)
 * @return CryptoAccountHomeLogic Instance
 */
fun createCryptoAccountHomeLogic(
    exchangeType: String,
    viewModelScope: CoroutineScope? = null
): CryptoAccountHomeLogic {
    // 1. Determine Coroutine SCOPE
    val scope = viewModelScope ?: CoroutineScope(Dispatchers.Main)

    // 2. Create All Repository Instances
    val assetRepository = AssetRepositoryImpl()
    // Each call builds new repositories, so separate logic instances never share state. This
    // instance goes to both positionUseCase and quotesUseCase, so both work on the same quote
    // repository.
    val positionQuoteRepository = PositionQuoteRepositoryImpl()
    // Shared by the asset and position use cases, so both read the same account info.
    val accountInfoRepository = AccountInfoRepositoryImpl()
    // Shared by the position and calc use cases, so both see one power-status instance.
    val unifiedPowerStatusRepository = UnifiedPowerStatusRepository()

    // 3. Create All UseCase Instances
    val assetUseCase = SecurityAssetUseCase(
        viewModelScope = scope,
        rep = assetRepository,
        accountInfoRepository = accountInfoRepository
    )

    val positionUseCase = SecurityPositionUseCase(
        rep = assetRepository,
        accountInfoRepository = accountInfoRepository,
        positionQuoteRepository = positionQuoteRepository,
        unifiedPowerStatusRepository = unifiedPowerStatusRepository
    )

    val quotesUseCase = QuotesUseCase(
        positionQuoteRepository = positionQuoteRepository
    )

    // The currency code is passed as a lambda, so it is read again on each call. A change of
    // assets currency applies without rebuilding this logic.
    val calcUseCase = SecurityCalcUseCase(
        unifiedPowerStatusRepository = unifiedPowerStatusRepository,
        bookRateCalculator = ExchangeRateManager.bookRateCalculator,
        getAssetsCurrencyCode = { getAssetsCurrencyCode() }
    )

    // 4. Create State Manager
    val stateManager = SecurityAssetStateManager()

    // 5. Assemble Logic
    return CryptoAccountHomeLogic(
        exchangeType = exchangeType,
        scope = scope,
        assetUseCase = assetUseCase,
        positionUseCase = positionUseCase,
        quotesUseCase = quotesUseCase,
        calcUseCase = calcUseCase,
        stateManager = stateManager
    )
}

/**
 * Get Assets Currency Code
 */
private fun getAssetsCurrencyCode(): String {
    val currencyType = CryptocurrencyAssetManager.getAssetsCurrencyType()
    return currencyType.code
}
