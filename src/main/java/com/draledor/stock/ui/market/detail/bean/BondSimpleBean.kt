package com.draledor.stock.ui.market.detail.bean

import com.draledor.common.domain.IBean

/**
 * <p>简单债券列表显示的字段
 */
data class BondSimpleBean(
    val isinCode: String?,
    val name: String?,
    val price: String?,
    val preClosePrice: String?,  //昨收
    val highAndLow: String?,
    val highAndLowLimited: String?,
    val dataType: Int?
) : IBean
