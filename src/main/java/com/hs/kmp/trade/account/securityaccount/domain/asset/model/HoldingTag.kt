/*
 * A holding tag as a pair of nullable code and value.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import base.QuoteBean

data class HoldingTag(
    val code: String? = null,//标签代码
    val value: String? = null,//标签取值
) : QuoteBean
