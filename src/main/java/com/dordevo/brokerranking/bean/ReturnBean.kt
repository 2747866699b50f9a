/*
 * Holds one broker's code, name and yield figures as nullable strings, plus a nullable list of
 * ReturnStockBean stocks.
 */
package com.dordevo.brokerranking.bean

import com.draledor.common.domain.IBean

data class ReturnBean(
    val brokerCode: String?,
    val brokerName: String?,
    val moreThanHSI: String?,
    val holdingYield:String?,
    val stockDTOList: List<ReturnStockBean>?
) : IBean
