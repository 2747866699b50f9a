/*
 * Declares one callback, loadData, which takes an integer load type.
 */
package com.dordevo.trade.stockdetail.positions

interface PositionLoader {
    fun loadData(loadType: Int)
}
