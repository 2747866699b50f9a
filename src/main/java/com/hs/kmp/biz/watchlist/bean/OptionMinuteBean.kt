package com.hs.kmp.biz.watchlist.bean

import kotlinx.serialization.Serializable

/**
 * @description 合约分钟
 */
@Serializable
data class OptionMinuteBean(
    /**证券编码*/
    val securityCode: String? = null,

    /**数据类型 */
    val dataType: String? = null,

    /**前日收盘价 */
    val preClosePrice: String? = null,

    //分钟数据
    var tradeData: MutableList<String?>? = null
)
