/*
 * Carries rows of string lists plus an optional, nullable trade type.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

data class AhkMinutesBeanContent(
    val datas: List<List<String>>,
    val tradeType: String?
) : IBean
