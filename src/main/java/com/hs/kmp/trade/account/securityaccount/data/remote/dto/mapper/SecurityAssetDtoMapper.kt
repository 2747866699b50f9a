package com.hs.kmp.trade.account.securityaccount.data.remote.dto.mapper

import com.hs.kmp.trade.account.securityaccount.data.remote.dto.BondHoldingDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.BondStatisticsDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.FundHoldingDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.FundStatisticsDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.RiskControlDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.SecuritiesStatisticsDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.SecurityAccountDataDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.StockPositionDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.StockQuotesDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.StockStatisticsDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.sortedEntriesByRemoteCurrencyOrder
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.CurrencyCashDetail
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.BondMarketData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.BondMarketValue
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.CurrencyMarketValue
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.FundMarketData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.FundMarketValue
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.PositionCounts
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.SecurityAsset
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.SecurityAssetAndPosition
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockMarketData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockMarketValue
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StcokRiskLevelData

/**
 * The caller-supplied targetCurrencyType is used as the currency for the account total and for the
 * fund and bond totals, while stock totals keep their own currency. requestQuoteSuccess is true
 * only when the quotes list is both non-null and non-empty.
 */
internal fun SecurityAccountDataDto.toDomain(
    accountId: String,
    isMarginAccount: Boolean,
    targetCurrencyType: String,
): SecurityAssetAndPosition {
    val statistics = securitiesStatistics
    // The same unfiltered holding list and the same quotes go to all three stock markets; nothing
    // here splits them by market.
    val positions = stockHolding?.list
    // The local copy shadows the property of the same name, so the calls below and the quote check
    // all read one value.
    val quotes = quotes
    return SecurityAssetAndPosition(
        accountId = accountId,
        asset = statistics?.toSecurityAsset(isMarginAccount, targetCurrencyType),
        hkMarket = statistics?.hkStock.toStockMarketData(positions, quotes),
        usMarket = statistics?.usStock.toStockMarketData(positions, quotes),
        aShareMarket = statistics?.aStock.toStockMarketData(positions, quotes),
        fundMarket = statistics?.fund.toFundMarketData(fundHolding?.list, targetCurrencyType),
        bondMarket = statistics?.bond.toBondMarketData(bondHolding?.list, targetCurrencyType),
        riskControlData = statistics?.riskControl?.toRiskLevelData(),
        positionCountsWithZero = this.toPositionCounts(),
        positionCountsWithoutZero = this.toPositionCountsIgnoreZero(),
        requestQuoteSuccess = !quotes.isNullOrEmpty(),
    )
}

/**
 * Totals are copied field by field, and currencyCode comes from the argument rather than the
 * response. When fundByCurrency is null, cashDetails is an empty list rather than null. Otherwise
 * there is one entry per currency in the order given by sortedEntriesByRemoteCurrencyOrder,
 * flagged as debt by isOweMoney.
 */
private fun SecuritiesStatisticsDto.toSecurityAsset(
    isMarginAccount: Boolean,
    targetCurrencyType: String,
): SecurityAsset =
    SecurityAsset(
        totalNetAsset = totalAssetsValue,
        currencyCode = targetCurrencyType,
        isMarginAccount = isMarginAccount,
        todayProfitLoss = totalTodayProfit,
        todayProfitLossRatio = todayProfitRate,
        totalMarketValue = totalMarketValue,
        positionProfitLoss = totalHoldingProfit,
        totalCash = cash,
        cashDetails =
            (fundByCurrency?.sortedEntriesByRemoteCurrencyOrder() ?: emptyList())
                .map { (currency, currencyFund) ->
                    CurrencyCashDetail(
                        currencyCode = currency,
                        amount = currencyFund.cash,
                        isDebt = currencyFund.isOweMoney(),
                    )
                },
        cashCanWithdraw = gfFetchBalanceT,
        inTransitBalance = inTransitBalance,
        frozenAmount = frozenBalance,
        maxBuyPower = buyPower,
        riskStatus = riskControl?.marginAccStatus,
    )

/**
 * Always returns a StockMarketData, even when the statistics are null. In that case marketValue is
 * null, and positions is null only if the holding list itself is null.
 */
private fun StockStatisticsDto?.toStockMarketData(
    allPositions: List<StockPositionDto>?,
    quotes: List<StockQuotesDto>?,
): StockMarketData =
    StockMarketData(
        marketValue = this?.toStockMarketValue(),
        positions = allPositions?.map { it.toSecurityPosition(quotes) },
    )

/**
 * Returns null only when there is no total, no per-currency value and no holding. For example,
 * null statistics with an empty holding list give null. Null statistics with one holding give a
 * BondMarketData with a null marketValue, an empty statisticsByCurrency and a one-element
 * positions list.
 */
private fun BondStatisticsDto?.toBondMarketData(
    bondPositions: List<BondHoldingDto>?,
    targetCurrencyType: String,
): BondMarketData? {
    val marketValue = this?.toBondMarketValue(targetCurrencyType)
    // A null per-currency map yields null here; orEmpty below turns that into an empty list for
    // the result.
    val marketValueByCurrency = this?.statisticsByCurrency.toCurrencyMarketValues { it.marketValue }
    val positions = bondPositions?.map { it.toDomain() }
    return when {
        marketValue != null ||
            marketValueByCurrency?.isNotEmpty() == true ||
            positions?.isNotEmpty() == true ->
            BondMarketData(
                marketValue = marketValue,
                statisticsByCurrency = marketValueByCurrency.orEmpty(),
                positions = positions,
            )

        else -> null
    }
}

/**
 * currency is the requested target currency, not a value read from the bond statistics.
 */
private fun BondStatisticsDto.toBondMarketValue(targetCurrencyType: String): BondMarketValue =
    BondMarketValue(
        marketValue = marketValue,
        accruedInterest = accruedInterest,
        positionProfitLoss = totalProfit,
        currency = targetCurrencyType,
    )

/**
 * Uses the same rule as the bond mapper: the result is null only when the total, the per-currency
 * values and the holdings are all absent or empty.
 */
private fun FundStatisticsDto?.toFundMarketData(
    fundPositions: List<FundHoldingDto>?,
    targetCurrencyType: String,
): FundMarketData? {
    val marketValue = this?.toFundMarketValue(targetCurrencyType)
    val marketValueByCurrency = this?.statisticsByCurrency.toCurrencyMarketValues { it.marketValue }
    val positions = fundPositions?.map { it.toDomain() }
    return when {
        marketValue != null ||
            marketValueByCurrency?.isNotEmpty() == true ||
            positions?.isNotEmpty() == true ->
            FundMarketData(
                marketValue = marketValue,
                statisticsByCurrency = marketValueByCurrency.orEmpty(),
                positions = positions,
            )

        else -> null
    }
}

/**
 * yesterdayProfit comes from totalPreProfit, and currency from the target currency argument.
 */
private fun FundStatisticsDto.toFundMarketValue(targetCurrencyType: String): FundMarketValue =
    FundMarketValue(
        marketValue = marketValue,
        holdingProfit = totalHoldingProfit,
        yesterdayProfit = totalPreProfit,
        currency = targetCurrencyType,
    )

/**
 * Produces one CurrencyMarketValue per map entry, in the map's iteration order, with the selector
 * choosing which string becomes the market value. A null map gives null, not an empty list.
 */
private fun <T> Map<String, T>?.toCurrencyMarketValues(
    marketValueSelector: (T) -> String?,
): List<CurrencyMarketValue>? =
    this?.map { (currency, value) ->
        CurrencyMarketValue(
            currency = currency,
            marketValue = marketValueSelector(value),
        )
    }

/**
 * Unlike the bond and fund totals, currency here is taken from the stock statistics themselves.
 */
private fun StockStatisticsDto.toStockMarketValue() =
    StockMarketValue(
        marketValue = this.marketValue,
        netAssetsValue = this.netAssetsValue,
        todayProfitLoss = this.todayProfit,
        positionProfitLoss = this.holdingProfit,
        currency = this.currency,
    )

/**
 * Any missing level, whether the holding block, its count object or the per-market count, falls
 * back to 0. For example, a response with no bond holding block gives bondCount 0.
 */
private fun SecurityAccountDataDto.toPositionCounts(): PositionCounts {
    val stockHoldingCount = stockHolding?.count
    val fundHoldingCount = fundHolding?.count
    val bondHoldingCount = bondHolding?.count

    return PositionCounts(
        hkCount = stockHoldingCount?.hkStock?.holdingCount ?: 0,
        usCount = stockHoldingCount?.usStock?.holdingCount ?: 0,
        aShareCount = stockHoldingCount?.aStock?.holdingCount ?: 0,
        fundCount = fundHoldingCount?.holdingCount ?: 0,
        bondCount = bondHoldingCount?.holdingCount ?: 0,
    )
}

/**
 * Follows the same paths and zero fallback as toPositionCounts but reads holdingCountIgnoreZero,
 * which feeds positionCountsWithoutZero.
 */
private fun SecurityAccountDataDto.toPositionCountsIgnoreZero(): PositionCounts {
    val stockHoldingCount = stockHolding?.count
    val fundHoldingCount = fundHolding?.count
    val bondHoldingCount = bondHolding?.count

    return PositionCounts(
        hkCount = stockHoldingCount?.hkStock?.holdingCountIgnoreZero ?: 0,
        usCount = stockHoldingCount?.usStock?.holdingCountIgnoreZero ?: 0,
        aShareCount = stockHoldingCount?.aStock?.holdingCountIgnoreZero ?: 0,
        fundCount = fundHoldingCount?.holdingCountIgnoreZero ?: 0,
        bondCount = bondHoldingCount?.holdingCountIgnoreZero ?: 0,
    )
}

/**
 * Copies all thirteen risk-control fields one to one; it is reached only when the statistics and
 * their riskControl are both non-null.
 */
private fun RiskControlDto.toRiskLevelData(): StcokRiskLevelData =
    StcokRiskLevelData(
        marginAccStatus = marginAccStatus,
        totalMaintenMargin = totalMaintenMargin,
        marginRatio = marginRatio,
        marginCall = marginCall,
        statusPercent = statusPercent,
        totalInitMargin = totalInitMargin,
        totalMarketCap = totalMarketCap,
        netAssetsValue = netAssetsValue,
        securitiesAccAssets = securitiesAccAssets,
        thirdFundDiscount = thirdFundDiscount,
        originalMarginCall = originalMarginCall,
        totalNetAssetsValue = totalNetAssetsValue,
        leverageRatio = leverageRatio,
    )
