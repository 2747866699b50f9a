/*
 * Renders stock search results for the grid back-test search as rows with a stock info view and an
 * add or delete icon. convert fills the info view, restyles its code text, and picks the icon from
 * whether the watchlist provider reports the stock as already present. The icon's tag records that
 * choice, and the click handler reads it at click time to call onDelete or onAdd on the listener
 * set through setOnOptionListener. Until a listener is set, clicks on the icon do nothing.
 */
package com.dordevo.trade.condorder.girdextension.ui.adapter

import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.db.StockBean
import com.draledor.stock.ui.widget.StockBaseInfoView
import router.ProviderHub

class GridBackTestSearchStockSearchAdapter :
    BaseQuickAdapter<StockBean, BaseViewHolder>(R.layout.ts_item_grid_back_test_search_stock) {
    fun setOnOptionListener(onOptionListener: OnOptionListener) {
        this.listener = onOptionListener
    }

    private var listener: OnOptionListener? = null

    interface OnOptionListener {
        fun onAdd(bean: StockBean)
        fun onDelete(bean: StockBean)
    }

    override fun convert(helper: BaseViewHolder, item: StockBean) {
        

        val stockBaseInfoView: StockBaseInfoView = helper.getView(R.ViewIds.stock_base_info_view)
        val addOptionIcon: ImageView = helper.getView(R.ViewIds.iv_add_option)
        val stockCode = stockBaseInfoView.stockCodeView

        stockBaseInfoView.setNameSize(16)
        stockBaseInfoView.setSockInfoOnlyHold(item.getStockName(), item.getWindCode(), item.getDataType())
        stockCode.setTextSize(COMPLEX_UNIT_DIP,12f)
        stockCode.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))

        // Already in the watchlist: show the delete icon, otherwise the add icon
        if (ProviderHub.getWatchlistCoreProvider().isInWatchlist(item.windCode, item.dataType)) {
            addOptionIcon.setImageResource(R.drawable.icon_delete_stock)
            // The tag is the only state the click handler reads: null means delete, any non-null
            // object means add. It is set on every bind because recycled row views keep the tag of
            // the row they showed before.
            addOptionIcon.tag = null
        } else {
            addOptionIcon.tag = Any()
            addOptionIcon.setImageResource(R.drawable.icon_add_stock)
        }

        // Rows with data type 50000 and option chain beans hide the icon, so they offer neither
        // add nor delete.
        if (item.dataType != 50000 && item !is OptionsChainBean) {
            addOptionIcon.visibility = View.VISIBLE
        } else {
            addOptionIcon.visibility = View.GONE
        }
        // A new listener is set on each bind so it captures the current item.
        addOptionIcon.setOnClickListener {
            if (it.tag == null) {
                listener?.onDelete(item)
            } else {
                listener?.onAdd(item)
            }
        }
    }

}
