package com.hs.kmp.trade.execution.order_verification

import bean.QuoteBean

/**
 * type is the only required field. A ShowAlert built from this result takes its state type from
 * it.
 */
data class ValidationResult(
    val title: String? = null,
    val message: String? = null,
    val type: OrderValidateType,
    val investmentId: String? = null,
    val sureText: String? = null,
    val cancelText: String? = null,
    val multiTips: List<String>? = null,
    val extTips: String? = null,
    val url: String? = null,
) : QuoteBean
