/*
 * Builds a StockAccountInfoLogic together with its whole dependency chain. Four repository
 * instances feed a StockAccountDataUseCase, which the logic then drives. Each call creates fresh
 * instances, so two logic objects share no repositories or use case.
 */
@file:JvmName("StockAccountInfoLogicKt")

package com.hs.kmp.biz.trade.assets.presentation.stock.accountinfo

import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.AssetRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.UnifiedPowerStatusRepository
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockAccountDataUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * 构建股票页面资产信息业务逻辑实例.
 */
fun createStockAccountInfoLogic(
    exchangeType: String,
    viewModelScope: CoroutineScope?,
): StockAccountInfoLogic {
    // A null scope falls back to a new scope on Dispatchers.Main that this function never cancels.
    // loadAccountInfo still moves its work to Dispatchers.IO.
    val scope = viewModelScope ?: CoroutineScope(Dispatchers.Main)
    val assetRepository = AssetRepositoryImpl()
    val positionQuoteRepository = PositionQuoteRepositoryImpl()
    val accountInfoRepository = AccountInfoRepositoryImpl()
    val unifiedPowerStatusRepository = UnifiedPowerStatusRepository()

    // The same exchangeType goes to both the use case and the logic. UnifiedPowerStatusRepository
    // fills the cacheAndPrefRepository slot.
    val useCase = StockAccountDataUseCase(
        exchangeType = exchangeType,
        assetRepository = assetRepository,
        accountInfoRepository = accountInfoRepository,
        positionQuoteRepository = positionQuoteRepository,
        cacheAndPrefRepository = unifiedPowerStatusRepository,
    )

    return StockAccountInfoLogic(
        exchangeType = exchangeType,
        viewModelScope = scope,
        stockAccountDataUseCase = useCase,
    )
}
