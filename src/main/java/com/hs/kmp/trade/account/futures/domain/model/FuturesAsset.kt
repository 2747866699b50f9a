/*
 * Holds one futures account's asset snapshot as an immutable data class, with per-currency fund
 * rows nested in fundInfoItemList. Every monetary or ratio figure is an optional String, so this
 * model does no number parsing or arithmetic.
 */
package com.hs.kmp.trade.account.futures.domain.model

import com.hs.kmp.biz.common.constant.CurrencyType
import bean.QuoteBean

/**
 * Every property has a default, so an instance can be built with no arguments. accountId is the
 * only non-nullable property, and all the others default to null.
 */
data class FuturesAsset(
    val accountId: String = "",
    val currencyType: CurrencyType? = null,
    val netAsset: String? = null,
    val totalMV: String? = null,
    val cash: String? = null,
    val enableBalance: String? = null,
    val unrealizedPL: String? = null,
    val realizedPL: String? = null,
    val initialMargin: String? = null,
    val maintenanceMargin: String? = null,
    val marginCall: String? = null,
    val marginLevel: String? = null,
    val marginStatus: String? = null,
    val statusPercent: String? = null,
    val closeProfit: String? = null,
    val totalFreezeAmount: String? = null,
    val frozenDeposit: String? = null,
    val frozenFee: String? = null,
    val frozenFundTransfer: String? = null,
    val assetBalanceOfRisk: String? = null,
    val withdrawableCashTotal: String? = null,
    val fundInfoItemList: List<FuturesFundInfoItem>? = null
) : QuoteBean
