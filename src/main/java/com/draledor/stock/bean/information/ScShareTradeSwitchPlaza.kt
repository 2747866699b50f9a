package com.draledor.stock.bean.information

import com.draledor.common.domain.IBean

//大厅开关
data class ScShareTradeSwitchPlaza(
    val plaza: Boolean?,
) : IBean
