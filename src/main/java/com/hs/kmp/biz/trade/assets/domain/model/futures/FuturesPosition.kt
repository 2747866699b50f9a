/*
 * Holds one futures holding as nullable strings, with a quote attached only after construction.
 * The price getters read that quote and stay null until mountStockQuote supplies one. The display
 * name follows the configured language, and the holding converts into a quote request parameter.
 */
package com.hs.kmp.biz.trade.assets.domain.model.futures

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import quote.QuoteBean

/**
 * stockQuote is a primary-constructor property, so it takes part in equals, hashCode and copy, and
 * mounting a quote changes equality.
 */
data class FuturesPosition(
    val stockCode: String? = null,
    val stockName: String? = null,
    val stockNameBig5: String? = null,
    val lastDayQty: String? = null,
    val lastDayPrice: String? = null,
    val dayLongQty: String? = null,
    val dayLongPrice: String? = null,
    val dayShortQty: String? = null,
    val dayShortPrice: String? = null,
    val dayNetQty: String? = null,
    val dayNetPrice: String? = null,
    val currentQty: String? = null,
    val costPrice: String? = null,
    val ccyRate: String? = null,
    val contractValue: String? = null,
    val profitLossBaseCcy: String? = null,
    val currency: String? = null,
    val closeProfit: String? = null,
    val closeProfitHKD: String? = null,
    val exchangeType: String = ExchangeType.FUTURE.code,
    val dataType: String? = null,

    private var stockQuote: StockQuotesDto? = null,

    val unrealPL: String? = null,
    val unrealPLHKD: String? = null,
) : QuoteBean {
    val lastPrice: String?
        get() = stockQuote?.lastPrice

    val preClosePrice: String?
        get() = stockQuote?.preClosePrice

    val stockNameShow: String?
        get() = if (HSConfig.lang == HSLang.EN && !stockCode.isNullOrBlank()) {
            stockCode
        } else if (HSConfig.lang ==  HSLang.ZH_HK && !stockNameBig5.isNullOrBlank()) {
            stockNameBig5
        } else {
            stockName
        }

    /**
     * 妨止外部修改
     */
    fun mountStockQuote(stockQuote: StockQuotesDto?) {
        // Replaces any earlier quote; passing null makes lastPrice and preClosePrice null again.
        this.stockQuote = stockQuote
    }

    /**
     * 持仓转SecurityCode
     */
    fun toQuoterRequestParam(): SecurityCodeParam {
        // A null stockCode or dataType is sent as an empty string.
        return SecurityCodeParam(stockCode.orEmpty(), dataType.orEmpty(), exchangeType, false)
    }

}
