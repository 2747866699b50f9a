/*
 * Holds a strategy's formula and its stock list, which addStock creates lazily on the first add.
 */
package com.dordevo.screener.bean

import com.draledor.common.domain.IBean

/**
 * 选股策略
 */
data class SelectionStrategiesBean(
    val strategyFormula: String?,
    var stockList: MutableList<SelectionStockBean>?
) : PlanBean(), IBean {
    fun addStock(bean: SelectionStockBean) {
        if (stockList == null) {
            stockList = ArrayList()
        }
        stockList!!.add(bean)
    }
}
