package com.dordevo.trade.bond.market

import com.google.gson.annotations.SerializedName
import com.draledor.common.domain.BaseBean

/**
 * 债券指数分组列表响应数据
 */
data class ExponentBondResp(
    @SerializedName("groupList")
    val groupList: List<ExponentBondList>? = null
):BaseBean()
