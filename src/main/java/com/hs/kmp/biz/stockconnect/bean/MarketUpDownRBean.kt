/*
 * Serializable holder for counts of rising, falling and limit-move companies, plus how many rose
 * or fell in each range.
 */
package com.hs.kmp.biz.stockconnect.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input decode without error.
 */
@Serializable
data class MarketUpDownRBean(
    val downCompany: String? = null,
    val totalCompany: String? = null,
    val upCompany: String? = null,
    val limitDownCount: String? = null,  // 跌停
    val limitUpCount: String? = null,  //涨停
    val distribution: List<List<String>>? = null //各个区间的涨跌家数
) : QuoteBean
