package com.draledor.stock.bean.market

import com.draledor.common.domain.IBean

data class OptionChangeMinute(
    val indexNum: Int,
    val netAmount: Double,
    val netAmountType: Int,
    val parentCode: String?
) : IBean
