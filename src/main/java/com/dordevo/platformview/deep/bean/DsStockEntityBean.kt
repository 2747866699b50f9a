/*
 * Pairs a StockEntity with a non-null exchangeType; only dateTime is mutable and nullable.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.bean.StockEntity

data class DsStockEntityBean(
        val exchangeType: String,
        var dateTime: String?,
        val data: StockEntity) : IBean
