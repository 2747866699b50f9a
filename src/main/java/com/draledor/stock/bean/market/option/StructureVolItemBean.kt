package com.draledor.stock.bean.market.option

import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.chart.entity.ChartEntry

/**
 * 波动率结构 列表项实体类
 */
data class StructureVolItemBean(
    var expireDate: String? = "",
    var iv: String? = "",
    var isNull: Boolean? = false,
    var color: Int? = 0,
    var price: String? = ""
) :
    ChartEntry(), IBean
