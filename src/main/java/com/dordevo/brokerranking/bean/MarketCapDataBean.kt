/*
 * Data class holding one broker's code, name, change value and holding value, each as a nullable
 * string.
 */
package com.dordevo.brokerranking.bean

import com.draledor.common.domain.IBean

data class MarketCapDataBean(
    val brokerCode: String?,
    val brokerName: String?,
    val changeValue: String?,
    val holdingValue: String?
) : IBean
