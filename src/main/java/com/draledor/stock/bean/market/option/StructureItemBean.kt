package com.draledor.stock.bean.market.option

import com.draledor.common.domain.IBean

import java.util.ArrayList

/**
 * 波动率结构 列表项实体类
 */
data class StructureItemBean(//行权价
    var strikePrice: String?,
    //波动率数据列表
    var volatilityStructureVoList: ArrayList<StructureVolItemBean>? = null
) : IBean
