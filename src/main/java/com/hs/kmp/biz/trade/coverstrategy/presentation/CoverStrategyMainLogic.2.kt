package com.hs.kmp.biz.trade.coverstrategy.presentation

import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.AssetRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.UnifiedPowerStatusRepository
import com.hs.kmp.biz.trade.coverstrategy.domain.usecase.CoverStrategyStockPositionUseCase
import com.hs.kmp.biz.trade.coverstrategy.domain.usecase.OptionPositionUseCase
import com.hs.kmp.biz.util.toExchangeCode
import kotlinx.coroutines.CoroutineScope

/**
 * 创建 CoverStrategyMainLogic，并装配其所需的用例与仓库
 */
fun createCoverStrategyMainLogic(
    viewModelScope: CoroutineScope?,
    stockPosition: CoverStrategPosition,
) = CoverStrategyMainLogic(
    stockPosition = stockPosition,
    stockUseCase = CoverStrategyStockPositionUseCase(
        toExchangeCode(stockPosition.dataType).orEmpty(),
        AssetRepositoryImpl(),
        AccountInfoRepositoryImpl(),
        PositionQuoteRepositoryImpl(),
        UnifiedPowerStatusRepository()
    ),
    optionUseCase = OptionPositionUseCase(),
    viewModelScope = viewModelScope
)
