package com.draledor.stock.bean.market

import com.draledor.common.domain.IBean

data class StatisticsChanges(
    val list: List<Kline>? = null,
    val updateTime: String?,
    val dataType:String? = null
):IBean
