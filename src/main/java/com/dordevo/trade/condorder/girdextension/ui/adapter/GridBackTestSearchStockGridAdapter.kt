/*
 * Binds a grid stock pool search result. It shows name, code and data type in a StockBaseInfoView
 * and the best yield coloured by referring to its value. It also sets a watchlist button whose
 * icon and tag follow the current watchlist state. Taps on that button go to the adapter's child
 * click listener, where the tag distinguishes the two states.
 */
package com.dordevo.trade.condorder.girdextension.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.bean.GridStockPoolListBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ui.widget.StockBaseInfoView
import router.ProviderHub

class GridBackTestSearchStockGridAdapter :
    BaseQuickAdapter<GridStockPoolListBean.GridStockPoolBean, BaseViewHolder>(R.layout.item_grid_back_test_search_stock_gird) {
    override fun convert(helper: BaseViewHolder, item: GridStockPoolListBean.GridStockPoolBean) {
        val stockBaseInfoView = helper.getView<StockBaseInfoView>(R.id.stock_base_info_view)
        val tvProfit = helper.getView<RiseFallTextView>(R.id.tv_profit)
        val ivAddOption = helper.getView<ImageView>(R.id.iv_add_option)
        stockBaseInfoView.setNameSize(16)
         stockBaseInfoView.setSockInfoOnlyHold(
            item.stockName,
            item.stockCode,
            TextFormatUtils.parseIntOrZero(item.dataType),
        )
        tvProfit.setTextColorByRefer(item.bestYield)
        tvProfit.text = TextFormatUtils.signedPercentOrFallback(item.bestYield, "--")
        // Tag 1 goes with the delete icon for a stock already in the watchlist; tag 2 goes with
        // the add icon. Both are set on every bind, so recycled rows never keep stale values.
        if (ProviderHub.getWatchlistCoreProvider().isInWatchlist(item.stockCode, TextFormatUtils.parseIntOrZero(item.dataType))) {
            ivAddOption.setImageResource(R.drawable.icon_delete_stock)
            ivAddOption.tag = 1
        } else {
            ivAddOption.setImageResource(R.drawable.icon_add_stock)
            ivAddOption.tag = 2
        }
        helper.addOnClickListener(R.id.iv_add_option)
    }
}
