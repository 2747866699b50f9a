package com.hs.kmp.trade.account.securityaccount.domain.asset.usecase

import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.trade.assets.domain.repository.PositionQuoteRepository
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockMarketData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockPosition
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
import com.hs.kmp.trade.common.fillDataType

/**
 * Completes the positions the DTO mapper leaves open: a missing dataType (options by the
 * securityType's option flag, the rest by stock code), the night-session flag, and whether a
 * covered call can be written on the position (a held US stock, not an option, with cost and last
 * price, while margin relief is on and the stock passes the app's check), as the stock account's
 * own use case marks its positions.
 */
class StockPositionEnricher(
    private val positionQuoteRepository: PositionQuoteRepository,
    private val cacheAndPrefRepository: CacheAndPrefRepository,
) {

    fun enrich(market: StockMarketData?): StockMarketData? =
        market?.copy(positions = enrichPositions(market.positions))

    fun enrichPositions(positions: List<StockPosition>?): List<StockPosition>? =
        positions?.map { enrichPosition(it) }

    private fun enrichPosition(position: StockPosition): StockPosition {
        val dataType = fillDataType(position.dataType, position.stockCode, position.securityType)
        return position.copy(
            dataType = dataType,
            isNightMarket = positionQuoteRepository.isQuoteAvailable(position.stockCode, dataType),
            isSupportCovered = isCoveredCallSupported(position, dataType),
        )
    }

    private fun isCoveredCallSupported(position: StockPosition, dataType: String?): Boolean =
        MarketTypeChecker.isUsMarket(dataType) &&
            !MarketTypeChecker.isUsOption(dataType) &&
            !position.positionQuantity.isNullOrBlank() &&
            !position.costPrice.isNullOrBlank() &&
            !position.lastPrice.isNullOrBlank() &&
            StringParsers.toDouble(position.positionQuantity) > 0.0 &&
            cacheAndPrefRepository.isPositionSummaryEnabled() &&
            ApplicationConfig.blockPredicate?.invoke(position.stockCode.orEmpty()) == true
}
