package com.draledor.stock.bean.market.option

import com.draledor.common.domain.IBean

import java.util.ArrayList

/**
 * 波动结构
 */
data class VolatilityStructureBean(
    var strikePrices: ArrayList<String>,
    var list: ArrayList<StructureItemBean>
) : IBean
