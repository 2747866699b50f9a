package com.dordevo.brokerranking.bean

import com.draledor.common.domain.IBean

/**
 * 市值排行榜
 */
data class MarketCapBean(
    val brokerCode: String?,
    val brokerName: String?,
    val changeValue: String?,
    val holdingValue: String?,
) : IBean
