/*
 * Builds SecurityAccountInfo from the account response, taking totals from securitiesStatistics
 * and margin-risk fields from its riskControl. Per-currency breakdowns come from the
 * fundByCurrency and buyPowerByCurrency maps, sorted by the remote currency order. The fund map
 * feeds three lists: margin interest, cash and fetchable balance. When statistics are missing, the
 * scalar fields become null and the lists become empty, but the transit list still holds its two
 * entries.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto.mapper

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.SecuritiesStatisticsDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.SecurityAccountDataDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.SecurityFrozenItemDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.sortedEntriesByRemoteCurrencyOrder
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.CurrencyCashDetail
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.CurrencyMarginInterestDetail
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.FrozenItem
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.SecurityAccountInfo
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.TransitItem

// ---------- 帐户信息模块 ----------

private fun SecurityFrozenItemDto.toFrozenItem(): FrozenItem = FrozenItem(
    itemType.orEmpty(),
    itemName.orEmpty(),
    itemValue.orEmpty(),
)

/** 帐户信息响应 → 领域模型。 */
fun SecurityAccountDataDto.toSecurityAccountInfo(
    accountId: String,
    isMarginAccount: Boolean,
    targetCurrencyCode: String,
): SecurityAccountInfo {
    val ss = securitiesStatistics
    val rc = ss?.riskControl
    // This one sorted list is reused for three detail lists, so all three share the same currency
    // order. A null map yields an empty list rather than null.
    val fundByCurrency = ss?.fundByCurrency?.sortedEntriesByRemoteCurrencyOrder().orEmpty()
    val buyPowerByCurrency = ss?.buyPowerByCurrency?.sortedEntriesByRemoteCurrencyOrder().orEmpty()
    val currencyCode = CurrencyType.fromCode(targetCurrencyCode)

    // Arguments are positional, so their order must match the constructor. Buy power prefers the
    // riskControl value and falls back to the statistics value when riskControl or its buyPower is
    // null. Only the cash detail carries the isOweMoney flag; the fetchable-balance and buy-power
    // details use the shorter constructor.
    return SecurityAccountInfo(
        accountId,
        isMarginAccount,
        currencyCode,
        ss?.totalAssetsValue,
        ss?.totalStockMarketValue,
        ss?.totalLongMarketValue,
        ss?.totalShortMarketValue,
        ss?.fund?.marketValue,
        ss?.bond?.marketValue,
        ss?.inTransitBalance,
        ss?.frozenBalance,
        buildTransitItems(ss),
        ss?.freezeItemList?.map { it.toFrozenItem() }.orEmpty(),
        ss?.fineIntegral,
        ss?.penalty,
        ss?.shortPenalty,
        fundByCurrency.map { (code, entry) ->
            CurrencyMarginInterestDetail(
                code,
                entry.fineIntegral,
                entry.penalty,
                entry.shortPenalty,
            )
        },
        ss?.cash,
        fundByCurrency.map { (code, entry) ->
            CurrencyCashDetail(
                code,
                entry.cash,
                entry.isOweMoney(),
            )
        },
        ss?.gfFetchBalanceT,
        fundByCurrency.map { (code, entry) ->
            CurrencyCashDetail(
                code,
                entry.gfFetchBalanceT,
            )
        },
        rc?.buyPower ?: ss?.buyPower,
        buyPowerByCurrency.map { (code, entry) ->
            CurrencyCashDetail(
                code,
                entry.buyPowerMoney,
            )
        },
        rc?.marginAccStatus,
        rc?.totalInitMargin,
        rc?.totalMaintenMargin,
        rc?.marginCall,
    )
}

/**
 * Always returns exactly two entries, IPO then FUND, each with a localized label. Only the amounts
 * can be null, which happens when ss or its fund block is absent.
 */
private fun buildTransitItems(ss: SecuritiesStatisticsDto?): List<TransitItem> {
    val items = mutableListOf<TransitItem>()
    items.add(
        TransitItem(
            "IPO",
            MR.strings.trade_app_10_226.toLocal(),
            ss?.ipoWayBalance,
        ),
    )
    items.add(
        TransitItem(
            "FUND",
            MR.strings.trade_app_10_227.toLocal(),
            ss?.fund?.inTransitBalance,
        ),
    )
    return items
}
