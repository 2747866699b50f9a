/*
 * Holds a broker type label with its list of ranking labels, all nullable.
 */
package com.dordevo.positionchange.bean

import com.draledor.common.domain.IBean

data class BrokerRankingBean(
    val brokerTypeLabel: String?,
    val dataList: List<RankingLabelBean>?
) : IBean
