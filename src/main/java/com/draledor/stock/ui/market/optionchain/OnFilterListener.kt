/*
 * A callback that receives a filter key and an integer filter type.
 */
package com.draledor.stock.ui.market.optionchain

interface OnFilterListener {
    fun onFilter(filterKey : String, filterType : Int)
}
