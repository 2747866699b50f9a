/*
 * Contract for a mutable store of header options: add, remove, bulk replace, read all.
 */
package com.draledor.stock.ui.watchlist.header

//所有表头
interface StockHeaderListener {

    fun add(prefBean: HeaderPrefBean)

    fun delete(prefBean: HeaderPrefBean)

    fun dispatch(updates:List<HeaderPrefBean>)

    val all:List<HeaderPrefBean>

}
