/*
 * Holds an update time, a trade status description and code, and a nullable
 * MarketOptionHomeListBean list; all fields are mutable.
 */
package com.bravodex.quotes.option.bean

import com.draledor.common.domain.IBean

data class MarketOptionHomeBean constructor(
    var updateTime: String? = "",
    var tradeStatusDescr: String? = "",
    var tradeStatusCode: String? = "",
    var optionChannelPageVoList: List<MarketOptionHomeListBean>? = null
) : IBean
