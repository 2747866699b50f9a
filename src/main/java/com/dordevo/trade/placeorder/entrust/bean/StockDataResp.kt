/*
 * Response bean that wraps a nullable mutable list of StockData entries.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.draledor.common.domain.IBean

data class StockDataResp(
        var virCurrencyQuestion:MutableList<StockData>?=null
):IBean
