package com.draledor.stock.bean.information

import com.draledor.common.domain.IBean

//主播开关
data class ScShareTradeSwitch(
    val main: Boolean?,
) : IBean
