/*
 * Binds each watchlist entry to one row of the back-test stock option list: the row's stock info
 * view gets name size 16 and is filled through setSockInfoOnlyBase with the entry's name, security
 * code and data type.
 */
package com.dordevo.trade.condorder.girdextension.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.trade.R
import com.draledor.stock.ui.widget.StockBaseInfoView

class GridBackTestSearchStockOptionAdapter :
    BaseQuickAdapter<WatchlistBean, BaseViewHolder>(R.layout.item_grid_back_test_search_stock_option) {
    override fun convert(helper: BaseViewHolder, item: WatchlistBean) {
        val stockBaseInfoView = helper.getView<StockBaseInfoView>(R.ViewIds.stock_base_info_view)
        stockBaseInfoView.setNameSize(16)
        stockBaseInfoView.setSockInfoOnlyBase(item.name, item.securityCode, item.dataType)
    }

}
