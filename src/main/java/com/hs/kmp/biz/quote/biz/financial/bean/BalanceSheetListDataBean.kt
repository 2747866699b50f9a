/*
 * Carries two optional lists of string maps as a serializable QuoteBean.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so absent keys decode without error.
 */
@Serializable
data class BalanceSheetListDataBean(
    val yoy: List<Map<String?, String?>>?=null, //同比
    val key: List<Map<String?, String?>>?=null,
) : QuoteBean
