/*
 * Turns futures DTOs from the remote account API into domain models, copying most fields one to
 * one under domain names. The asset mapper takes accountId and currency from its caller rather
 * than from the DTO, and it reorders the per-currency fund items. The holding mapper always sets
 * exchangeType to ExchangeType.FUTURE.code and turns the numeric position into a string, leaving
 * null as null.
 */
package com.hs.kmp.trade.account.futures.data.mapper

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.futures.domain.model.FuturesAsset
import com.hs.kmp.trade.account.futures.domain.model.FuturesFundInfoItem
import com.hs.kmp.trade.account.futures.domain.model.FuturesPosition
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.FuturesHoldingDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.FuturesStatisticsDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.sortByRemoteCurrencyOrder

/**
 * 期货资金统计 DTO 转领域模型。
 */
fun FuturesStatisticsDto.toDomain(
    accountId: String,
    targetCurrencyType: String,
): FuturesAsset {
    // Sorting follows the remote currency order, keyed by currencyNo, and a null currencyNo is
    // treated as an empty string; a null list stays null, so fundInfoItemList below is then null
    // rather than empty.
    val orderedFundInfoItems = fundInfoItemList?.sortByRemoteCurrencyOrder { it.currencyNo.orEmpty() }
    // Several fields are renamed here: totalAssetsValue becomes netAsset, iMargin and mMargin
    // become initialMargin and maintenanceMargin, frozenBalance becomes totalFreezeAmount and
    // gfFetchBalanceT becomes withdrawableCashTotal; currencyType is parsed from
    // targetCurrencyType by CurrencyType.fromCode.
    return FuturesAsset(
        accountId = accountId,
        currencyType = CurrencyType.fromCode(targetCurrencyType),
        netAsset = totalAssetsValue,
        totalMV = totalMarketValue,
        cash = cash,
        enableBalance = enableBalance,
        unrealizedPL = unrealizedProfit,
        realizedPL = realizedProfit,
        initialMargin = iMargin,
        maintenanceMargin = mMargin,
        marginCall = marginCall,
        marginLevel = marginLevel,
        marginStatus = marginStatus,
        statusPercent = statusPercent,
        closeProfit = closeProfit,
        totalFreezeAmount = frozenBalance,
        frozenDeposit = frozenDeposit,
        frozenFee = frozenFee,
        frozenFundTransfer = frozenFundTransfer,
        assetBalanceOfRisk = assetBalanceOfRisk,
        withdrawableCashTotal = gfFetchBalanceT,
        fundInfoItemList = orderedFundInfoItems?.map { item ->
            FuturesFundInfoItem(
                currencyNo = item.currencyNo,
                cashBal = item.cashBal,
                canDraw = item.canDraw,
            )
        },
    )
}

/**
 * 期货持仓 DTO 转领域模型。
 */
fun FuturesHoldingDto.toDomain() = FuturesPosition(
    contractCode = contractCode,
    contractName = contractName,
    contractNameBig5 = contractNameBig5,
    dataType = dataType,
    exchangeType = ExchangeType.FUTURE.code,
    currency = currency,
    marketValue = marketValue,
    currentQty = currentQty,
    position = position?.toString(),
    direction = direction,
    costPrice = costPrice,
    lastPrice = lastPrice,
    profit = profit,
    closeProfit = closeProfit,
    dayLongQty = dayLongQty,
    dayLongPrice = dayLongPrice,
    dayShortQty = dayShortQty,
    dayShortPrice = dayShortPrice,
    dayNetQty = dayNetQty,
    dayNetPrice = dayNetPrice,
    lastDayQty = lastDayQty,
    lastDayPrice = lastDayPrice,
    contractValue = contractValue,
    ccyRate = ccyRate,
    profitLossBaseCcy = profitLossBaseCcy,
    profitHKD = profitHKD,
    closeProfitHKD = closeProfitHKD,
    preClosePrice = preClosePrice,
)
