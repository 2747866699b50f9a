package com.dordevo.trade.placeorder.component.stocksearch

import com.draledor.common.domain.IBean

/**
 * 限制性数据
 */
data class LimitationData(
    var multiLimits: List<StockLimitation>? = null,
    var commonLimit: CommonLimitation? = null
) : IBean
