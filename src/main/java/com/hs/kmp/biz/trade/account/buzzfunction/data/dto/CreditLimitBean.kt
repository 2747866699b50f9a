/*
 * Serializable holder with two optional fields that default to null, typed as a QuoteBean.
 */
package com.hs.kmp.biz.trade.account.buzzfunction.data.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class CreditLimitBean(
    //可否升级
    val canUpgrade: Boolean? = null,
    //必须提升的比例
    val upgradeLimitPercent: String? = null
) : QuoteBean
