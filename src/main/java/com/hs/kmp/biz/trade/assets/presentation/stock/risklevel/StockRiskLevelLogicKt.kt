/*
 * Builds a StockRiskLevelLogic with its whole dependency graph; JvmName fixes the Java class name
 * these top-level functions compile into. Each call creates new repository and use-case instances.
 * The asset repository is shared by the account-data and pre-close use cases, and the power
 * repository by the account-data and buying-power use cases.
 */
@file:JvmName("StockRiskLevelLogicKt")

package com.hs.kmp.biz.trade.assets.presentation.stock.risklevel

import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.AssetRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.UnifiedPowerStatusRepository
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockAccountDataUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockBuyingPowerUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockPreCloseStockQuantityUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun createStockRiskLevelLogic(
    exchangeType: String,
    viewModelScope: CoroutineScope?
): StockRiskLevelLogic {

    // A null scope is replaced by a new Main-dispatched scope that is tied to no view model and is
    // never cancelled here.
    val actualScope = viewModelScope ?: CoroutineScope(Dispatchers.Main)

    val assetRepository = AssetRepositoryImpl()
    val quoteRepository = PositionQuoteRepositoryImpl()
    val accountInfoRepository = AccountInfoRepositoryImpl()
    val powerRepository = UnifiedPowerStatusRepository()

    // The same exchangeType reaches both this use case and the logic, which later uses it for the
    // pre-close query.
    val accountDataUseCase = StockAccountDataUseCase(
        exchangeType,
        assetRepository,
        accountInfoRepository,
        quoteRepository,
        powerRepository
    )

    val preCloseStockQuantityUseCase = StockPreCloseStockQuantityUseCase(assetRepository)
    val buyingPowerUseCase = StockBuyingPowerUseCase(powerRepository)

    return StockRiskLevelLogic(
        exchangeType,
        actualScope,
        accountDataUseCase,
        preCloseStockQuantityUseCase,
        buyingPowerUseCase
    )
}
