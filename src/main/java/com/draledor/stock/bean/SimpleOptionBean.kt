package com.draledor.stock.bean

import com.draledor.common.domain.IBean

/**
 * A watchlist entry of one stock as /optionStock/queryByStockCode answers it: the date and price
 * at which it was added.
 */
data class SimpleOptionBean(
    val stockCode: String? = null,
    val optionalDate: String? = null,
    val optionalPrice: String? = null,
) : IBean
