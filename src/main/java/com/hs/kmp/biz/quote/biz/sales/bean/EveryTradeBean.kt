package com.hs.kmp.biz.quote.biz.sales.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * @param tradeNumber   成交代码
 * @param volume      成交量
 * @param price      成交价格
 * @param dataType      数据类型字段
 * @param securityCode     证券代码
 * @param time 时间
 * @param type 类型
 */
@Serializable
data class EveryTradeBean(
        var tradeNumber: String? = null,
        var volume: String? = null,
        var price: String? = null,
        var dataType: String? = null,
        var securityCode: String? = null,
        var time: String? = null,
        var type: String? = null,
        var id: String? = null,
) : QuoteBean
