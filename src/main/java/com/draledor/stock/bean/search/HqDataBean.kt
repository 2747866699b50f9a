package com.draledor.stock.bean.search

import com.draledor.common.domain.IBean

/**
 * 热搜股行情数据
 */
data class HqDataBean(
    val pTime: String,
    val pType: String,
    /** 价格 */
    val pLast: String,
    /** 涨跌幅 */
    val pZdf: String,
    /** 涨跌额 */
    val pZd: String,
) : IBean
