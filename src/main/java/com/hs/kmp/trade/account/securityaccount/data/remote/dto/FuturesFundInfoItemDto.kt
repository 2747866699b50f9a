/*
 * Serializable record of one currency's futures fund balances and exchange rate.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys still decode.
 */
@Serializable
data class FuturesFundInfoItemDto(
    val currencyNo: String? = null, //货币标识
    val cashBal: String? = null, //期货账户余额
    val canDraw: String? = null, //期货可提余额
    val currencyGroupNo: String? = null, //货币组号
    val tradeRate: String? = null, //汇率
) : QuoteBean
