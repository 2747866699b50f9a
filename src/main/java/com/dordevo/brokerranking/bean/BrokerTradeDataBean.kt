/*
 * Carries one stock's trade figures for a broker as nullable strings; only lastPrice can be
 * reassigned, and dataType2 re-parses dataType on every read.
 */
package com.dordevo.brokerranking.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils

data class BrokerTradeDataBean(
    val avgPrice: String?,
    var lastPrice: String?,
    val dataType: String?,
    val netTurnover: String?,
    val netTurnoverRatio: String?,
    val stockCode: String?,
    val stockName: String?,
) : IBean {

    /**
     * [dataType] parsed as an integer.
     */
    val dataType2: Int
        get() = TextFormatUtils.parseIntOrZero(dataType)
}
