/*
 * Pairs a broker's code and name with its nullable list of per-stock trade rows.
 */
package com.dordevo.brokerranking.bean

import com.draledor.common.domain.IBean

data class BrokerTradeBean(
    val dataList: List<BrokerTradeDataBean>?,
    val brokerCode: String,
    val brokerName: String,
) : IBean
