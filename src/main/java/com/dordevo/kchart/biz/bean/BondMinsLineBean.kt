/*
 * Holds tradeData strings with lineDate, preClosePrice and dataType, each nullable without
 * defaults.
 */
package com.dordevo.kchart.biz.bean

import com.draledor.common.domain.IBean

data class BondMinsLineBean(
    val tradeData: List<String>?,
    val lineDate: String?,
    val preClosePrice: String?,
    val dataType: String?
) : IBean
