/*
 * Describes one fund holding received from a remote source as a FundHoldingDto, decoded with
 * kotlinx.serialization, which can also be passed wherever a QuoteBean is expected.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field is a nullable String that defaults to null, so a key missing from the payload
 * decodes to null instead of failing. Shares, amounts, rates and dates therefore stay as text and
 * must be parsed before any arithmetic or comparison.
 */
@Serializable
data class FundHoldingDto(
    /** 持仓份额 */
    val shares: String? = null,
    /** 现值/当前市值 */
    val marketValue: String? = null,
    /** 持仓盈亏 */
    val totalProfit: String? = null,
    /** 产品内码 */
    val productId: String? = null,
    /** 基金产品名称 */
    val productName: String? = null,
    /** 官方净值 */
    val officeNav: String? = null,
    /** 前日收益 */
    val preProfit: String? = null,
    /** 货币代码 */
    val currencyCode: String? = null,
    /** 在途份额 */
    val inTransitCount: String? = null,
    /** 产品类型 */
    val productType: String? = null,
    /** 官方净值日期 */
    val officeNavDate: String? = null,
    val redeemWay: String? = null,
    /** 稀释成本 */
    val dilutedCost: String? = null,
    /** 平均成本 */
    val averageCost: String? = null,
    val holdingProfit: String? = null,
    /** 盈亏百分比(率) */
    val holdingProfitRate: String? = null,
    val holdingDays: String? = null,
    val dayProfit: String? = null,
    val riskLevel: String? = null,
    val fundMode: String? = null,
    val remark: String? = null,
    val unShelveDate: String? = null,
    val fundRaiseWay: String? = null,
    val annualizedStatus: String? = null,
) : QuoteBean
