/*
 * Holds a combo's leg limits together with its maximum group count and an unknown flag.
 */
package com.hs.kmp.trade.execution.component.stockinfo

import bean.QuoteBean

data class ComboOrderLimits(
    val combUniqueCode: String?,
    val legs: List<ComboLegOrderLimit>,
    /**
     * 组合最大组交易数。
     */
    val maxGroupCount: Long?,
    val unknown: Boolean,
):QuoteBean
