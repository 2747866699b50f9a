/*
 * Five nullable string fields that default to null; unlike the other models here, it does not
 * implement QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

data class ParentStock(
    val stockCode: String? = null,
    val hqStockCode: String? = null,
    val stockName: String? = null,
    val dataType: String? = null,
    val lastPrice: String? = null,
)
