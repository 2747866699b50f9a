/*
 * Pairs a nullable list of MarketCapBean entries with a nullable update date string.
 */
package com.dordevo.brokerranking.bean

import com.draledor.common.domain.IBean

data class MarketDataCapBean(
    val dataList: List<MarketCapBean>?,
    val updateDate: String?
) : IBean
