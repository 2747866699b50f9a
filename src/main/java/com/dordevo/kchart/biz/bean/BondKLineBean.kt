/*
 * Holds tradeData as a nullable list of string arrays, plus dataType.
 */
package com.dordevo.kchart.biz.bean

import com.draledor.common.domain.IBean

data class BondKLineBean(
    val tradeData: List<Array<String>>?,
    val dataType: String?
) : IBean
