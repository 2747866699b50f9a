/*
 * One trade date's analysis row: closing price, indicator value, quantile, EPS and price-channel
 * values, all nullable strings.
 */
package com.dordevo.valuation.bean

import com.draledor.common.domain.IBean
import java.util.ArrayList

data class StockAnalysisItemBean(
        var tradeDate: String? = null,
        var closePrice: String? = null,
        var indicatorValue: String? = null,
        var quantile: String? = null,
        var eps: String? = null,
        var priceChannels:ArrayList<String>?=null
): IBean
