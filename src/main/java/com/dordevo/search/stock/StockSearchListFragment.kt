/*
 * Binds a watch-list marker on each stock search row and reports result clicks with the keyword,
 * position and stock fields to SearchResultTracker.
 */
package com.dordevo.search.stock

import android.view.View

import com.dordevo.common.R
import com.dordevo.search.base.StockSearchFragment
import com.dordevo.stock.core.WatchList
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.db.StockBean

import adapter.ItemViewHolder
import app.tracking.search.SearchResultTracker

internal class StockSearchListFragment : StockSearchFragment() {
    override fun getItemLayoutRes(): Int = R.layout.qt_item_search_stock_list

    override fun onItemBound(helper: ItemViewHolder?, bean: StockBean?) {
        helper?.let { holder ->
            bean?.let { data ->
                val positionImageView = holder.findView<View>(R.id.iv_hold_position)
                // The marker shows only when WatchList reports this code and data type as watched;
                // a null holder or bean leaves the row untouched.
                val holdWatchList = WatchList.isStockWatched(data.windCode, data.dataType)

                if (holdWatchList) positionImageView.visibility =
                    View.VISIBLE else positionImageView.visibility = View.GONE

                // Runs after the watch check so option-chain rows always hide the marker, even
                // when watched.
                if (data is OptionsChainBean) {
                    positionImageView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 上报搜索结果点击
     */
    override fun onItemSelected(position: Int, bean: StockBean?) {
        val windCode: String? = bean?.windCode
        val stockName: String? = bean?.stockName
        // With a null bean this is the string "null", while windCode and stockName stay null.
        val stockType: String = bean?.dataType.toString()
        SearchResultTracker.trackSearchResultClick(
            keyword,
            "行情",
            position,
            windCode,
            stockName,
            stockType
        )
    }
}
