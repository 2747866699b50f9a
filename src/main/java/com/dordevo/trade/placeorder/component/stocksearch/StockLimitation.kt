package com.dordevo.trade.placeorder.component.stocksearch

import com.draledor.common.domain.IBean

/**
 * 股票被限制属性
 * @param canTrade Boolean?   true 可以
 * @param limitMsg String?    限制描述
 */

data class StockLimitation(
    var entrustBs: Int? = null,
    var canTrade : Boolean? =true,
    var limitMsg: String? = null

) :IBean
