/*
 * Groups a list of MainFundBean rows with a trade date and two trading-state fields, all
 * defaulting to null.
 */
package com.dordevo.search.hot.bean

import com.draledor.common.domain.IBean

data class MainFundDataBean(
        val stockList: List<MainFundBean>? = null,
        val tradeDate: String? = null,
        val isTrade: Boolean? = null,
        val inTrading: String? = null
) : IBean
