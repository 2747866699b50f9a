/*
 * Pairs a trade-type string with untyped content that readers must cast themselves. Both values
 * may be null.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

data class TradeTypeContentBean(
    val tradeType: String?,
    val content: Any?
) : IBean
