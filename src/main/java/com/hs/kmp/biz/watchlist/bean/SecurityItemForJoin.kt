/*
 * Serializable QuoteBean subtype that adds nullable optionalDate, optionalPrice and stockCode
 * strings, each null until assigned.
 */
package com.hs.kmp.biz.watchlist.bean

import common.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 自选列表 join 关键字段。
 */
@Serializable
class SecurityItemForJoin : QuoteBean {
    var optionalDate: String? = null
    var optionalPrice: String? = null
    var stockCode: String? = null
}
