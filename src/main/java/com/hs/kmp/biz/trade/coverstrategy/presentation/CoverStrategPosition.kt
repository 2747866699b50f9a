/*
 * Holds one stock position's display fields as nullable strings and turns them into the parameter
 * used to request its quotes; it is serializable and typed as a QuoteBean.
 */
package com.hs.kmp.biz.trade.coverstrategy.presentation

import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import quote.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class CoverStrategPosition(
    var stockName: String? = null,
    var stockCode: String? = null,
    var dataType: String? = null,
    var exchangeType: String? = null,
    var positionQuantity: String? = null,      // 持仓数量
    var lastPrice: String? = null,          // 最新成交价
    var costPrice: String? = null,          // 持仓成本价


    var isSupportCovered: Boolean = true,
) : QuoteBean {
    /**
     * Puts empty strings in place of any null code, data type or exchange type, so a partly filled
     * position still yields a request.
     */
    fun toQuoterRequestParam(): SecurityCodeParam {
        return SecurityCodeParam(
            stockCode ?: "",
            dataType ?: "",
            exchangeType ?: "",
            ApplicationConfig.urlPredicate?.invoke(stockCode ?: "") ?: false
        )
    }
}
