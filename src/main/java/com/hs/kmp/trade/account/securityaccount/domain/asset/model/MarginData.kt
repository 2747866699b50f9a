/*
 * Marks whether one stock code supports margin trading; supportFlag has no default.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import base.QuoteBean

data class MarginData(
    /** 股票代码 */
    val stockCode: String? = null,
    /** 是否支持融资融券：true-支持，false-不支持 */
    val supportFlag: Boolean,
) : QuoteBean
