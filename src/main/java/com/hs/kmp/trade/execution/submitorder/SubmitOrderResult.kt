package com.hs.kmp.trade.execution.submitorder

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 提交结果
 *
 * @property entrustId 委托编号
 */

@Serializable
data class SubmitOrderResult(
    val entrustId: String? = null,
) : QuoteBean
