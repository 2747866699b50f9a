/*
 * Holds a broker's influence value plus its most-bought and most-sold stock, each with name and
 * data type, all nullable strings.
 */
package com.dordevo.brokerranking.bean

import com.draledor.common.domain.IBean

data class InfluenceBean(
    val brokerCode: String?,
    val brokerName: String?,
    val buyMostDataType: String?,
    val buyMostName: String?,
    val buyMostStock: String?,
    val influence: String?,
    val sellMostDataType: String?,
    val sellMostName: String?,
    val sellMostStock: String?,
) : IBean
