/*
 * Serializable repurchase record holding date, currency, quantity and amount as nullable strings,
 * each defaulting to null when its key is absent.
 */
package com.hs.kmp.biz.quote.biz.kchart.additional.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class RepurchaseDTO(
    val date: String? = null,
    val currency: String? = null, // 货币
    val repoNum: String? = null, // 回购数量
    val repoAmt: String? = null, // 回购金额
) : QuoteBean
