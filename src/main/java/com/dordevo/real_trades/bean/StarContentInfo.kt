/*
 * Content record whose price and ratios are kept as nullable strings; only entrustType is an Int,
 * and every field may be null.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

data class StarContentInfo(
    val tradeDate: String?,
    val price: String?,
    val entrustType: Int?,
    val stockRatioTo: String?,
    val stockRatioFrom: String?,
    val stockCode: String?,
    val securityCode: String?,
    val stockName: String?,
):IBean
