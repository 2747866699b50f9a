/*
 * Holds a security's intraday and main fund inflow as nullable strings.
 */
package com.dordevo.stock.watchlist.bean

import com.draledor.common.domain.IBean

data class SpecialFieldBean(
    val securityCode: String?,
    val dataType: Int,
    val fundFlowIn: String?,//流入日内资金
    val mainFundFlowIn: String?// 主力日内流入
) : IBean
