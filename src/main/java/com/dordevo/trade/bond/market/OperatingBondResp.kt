package com.dordevo.trade.bond.market

import com.google.gson.annotations.SerializedName
import com.draledor.common.domain.BaseBean

/**
 * 可运用债券列表响应数据
 */
data class OperatingBondResp(
    @SerializedName("moduleList")
    val moduleList:List<OperatingBondList>? = null
):BaseBean()
