/*
 * Groups BondFiveMinsBean entries with preClosePrice and dataType, all nullable.
 */
package com.dordevo.kchart.biz.bean

import com.draledor.common.domain.IBean

data class BondFiveMinsLineBean(
    val tradeData: List<BondFiveMinsBean>?,
    val preClosePrice: String?,
    val dataType: String?
) : IBean
