/*
 * Immutable IBean of one trade entry; price and trade date are strings, entrustType an Int, all
 * nullable.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

data class RecommendContentInfo(
    val tradeDate: String?,
    val price: String?,
    val entrustType: Int?,
    val stockCode: String?,
    val securityCode: String?,
    val stockName: String?,
) : IBean
