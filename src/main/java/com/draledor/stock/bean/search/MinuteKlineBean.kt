package com.draledor.stock.bean.search

import com.draledor.common.domain.BaseBean

/**
 * 分时数据
 */

data class MinuteKlineBean(
    /** 昨日收盘价 */
    val preClosePrice: String,
    /** 交易数据，点的集合 */
    val tradeData: List<Array<String>>,
    /** 交易状态 */
    val tradeStatus: String
) : BaseBean()
