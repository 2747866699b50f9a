/*
 * Contract for a screen that lists quote snapshots in a RecyclerView through a
 * HeaderFooterAdapter. Implementers replace the whole list, update a single row by index with a
 * payload, and report whether data has arrived.
 */
package com.dordevo.stock.watchlist.stocklist

import adapter.HeaderFooterAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.stock.bean.QuotesSnapshot
import com.draledor.base.view.IView

interface StockListView<T : QuotesSnapshot?> : IView {
    val recyclerview: RecyclerView

    val recyclerAdapter: HeaderFooterAdapter<T>

    /**
     * 设置数据的方法
     *
     * @param stocks
     */
    fun updateStocks(stocks: List<T?>?)

    /**
     * 更新某一条股票
     *
     * @param payload
     * @param index
     */
    fun updateItemAt(index: Int, payload: Any?)

    /**
     * 刷新RecyclerView
     */
    fun notifyDataSetChanged() {
        // By default the refresh is delegated to StockListHelper.refreshView with this view;
        // implementers may override it.
        StockListHelper.refreshView(this)
    }

    /**
     * 判断是否已经获取到数据
     */
    fun hasData(): Boolean
}
