/*
 * Shows stock search results as a sectioned list in which a title row starts each group.
 * notifyStockChange flattens the groups with setList and hands the rows to the adapter. convert
 * fills each stock row and calls the listener with that row's StockBean when it is tapped.
 */
package com.dordevo.trade.placeorder.component.stocksearch

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.db.StockBean

class StockSearchPopWindowAdapter(val clickListener: (stockData: StockBean) -> Unit) : BaseSectionQuickAdapter<StockBeanWrap, BaseViewHolder>(
    R.layout.trans_search_item, R.layout.ts_search_stock_title_item, null
) {

    override fun convertHead(helper: BaseViewHolder?, item: StockBeanWrap?) {
        // Returns early when the holder or item is null, leaving the row unfilled.
        helper ?: return
        item ?: return
        helper.itemView.setBackgroundColor(Color.TRANSPARENT)
        helper.setText(R.id.titleTV, item.header)
    }

    fun notifyStockChange(data: List<Pair<String, List<StockBean>>>) {
        setNewData(setList(data))
    }

    override fun convert(helper: BaseViewHolder, item: StockBeanWrap?) {
        item ?: return
        // Rows with no wrapped bean are skipped and get no click listener.
        val stockBean = item.t ?: return
        helper.itemView.setOnClickListener {

            clickListener(stockBean)
        }

        helper.setText(R.id.tv_name, stockBean.getStockName())

        val tvCode = helper.getView<TextView>(R.id.tv_code)
        // OptionsChainBean is tested before isOption, so a chain row always takes this branch.
        if (stockBean is OptionsChainBean) {
            tvCode.setText(R.string.qt_options)
            tvCode.textSize = 13f

            // The more icon flag is the reverse of the other two branches.
            helper.setGone(R.id.iv_more, true)
            helper.itemView.setBackgroundResource(R.drawable.ts_item_options_selector)
        } else if (stockBean.isOption()) {
            // Every branch sets text, size, icon and background because rows are recycled, and a
            // value left unset would carry over from an earlier row.
            tvCode.setText("")
            helper.setGone(R.id.iv_more, false)
            helper.itemView.setBackgroundColor(Color.TRANSPARENT)
            tvCode.textSize = 14f
        } else {

            tvCode.text = stockBean.windCode
            helper.setGone(R.id.iv_more, false)
            helper.itemView.setBackgroundColor(Color.TRANSPARENT)
            tvCode.textSize = 14f
        }
    }

    companion object {
        /**
         * Each group yields its title row followed by its stocks, and an empty group still yields
         * its title. For example A with s1 and s2, then B with no stocks, gives A, s1, s2, B.
         */
        fun setList(stocks: Collection<Pair<String,List<StockBean>>>):List<StockBeanWrap>{
            val list=ArrayList<StockBeanWrap>()
            stocks.forEach{item->
                list.add(StockBeanWrap(true,item.first))
                item.second.forEach{stock->
                    list.add(StockBeanWrap(stock))
                }
            }
            return list
        }
    }
}
