/*
 * Binds one watchlist quote row in the simple layout, either in full or only the part a change
 * touches. A full bind goes through convert, which fills the name block, last price, pre-market
 * row and change column and then attaches the click handlers. A partial bind goes through
 * onBindViewHolder, which reads a WatchlistPayload tag and redraws only the views for that tag.
 * SimpleVH looks up every child view once so that later binds reuse them.
 */
package com.dordevo.stock.watchlist.new_.manager

import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.payload.WatchlistPayload
import com.draledor.common.tools.FlikerSettings
import com.draledor.controls.layout.RippleBackgroundLayout
import com.draledor.controls.text.CustomTextView
import com.draledor.controls.text.ResizeTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.chart.view.LineView

/**
 * Open, so a subclass can swap in another layout and keep the binding logic.
 */
open class SimpleViewManager : ViewManager<SimpleViewManager.SimpleVH>() {
    override val layoutRes: Int
        get() = R.layout.qt_item_simple_mode

    override fun createViewHolder(itemView: View): SimpleVH {
        return SimpleVH(itemView)
    }

    /**
     * Partial refresh: the list must carry at least one payload, and only the first one is read. A
     * null item, or a payload that is not a WatchlistPayload, leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: SimpleVH, item: QuotesSnapshot?, payloads: MutableList<Any>) {
        val payload = payloads[0]
        if (payload is WatchlistPayload && item != null) {
            // Tags not listed below are ignored, so the row keeps whatever it last showed.
            when (payload.tag) {
                "lastPrice" -> {
                    //刷新现价和涨跌涨跌幅
                    setLastPriceInfo(holder.lastPriceTV, item)
                    // The change column is redrawn together with the price because both come from
                    // the same new quote.
                    setIncreaseInfo(holder.increaseTV, item)
                    // The flash plays only when the global flicker setting is on and the payload
                    // gives a direction; a null rising value skips it. The cast requires the row's
                    // root view to be a RippleBackgroundLayout.
                    if (FlikerSettings.isFlikerOn()) {
                        payload.rising?.let { isIncrease ->
                            (holder.itemView as RippleBackgroundLayout).startAnimation(isIncrease)
                        }
                    }
                    // The payload is handed back only after its rising value has been read.
                    payload.recycle()
                }

                "increase" -> {
                    //更改涨跌额涨跌幅数据和样式
                    setIncreaseInfo(holder.increaseTV, item)
                }

                "baseInfo" -> {
                    //更改基础信息数据，如名称、标签等
                    setStockBaseInfo(holder.stockBase, item)
                    payload.recycle()
                }

                "before_after",
                "over_night" -> {
                    //隐藏或显示盘前盘后变动信息
                    setPreMktInfo(
                        holder.preLabel, holder.prePrice, holder.preZdZdf, holder.preGroup, item
                    )
                    payload.recycle()
                }
            }
        }
    }

    /**
     * Full bind, used when the row is shown fresh rather than refreshed by a payload.
     */
    override fun convert(holder: SimpleVH, item: QuotesSnapshot, realPosition: Int) {
        setStockBaseInfo(holder.stockBase, item)
        setLastPriceInfo(holder.lastPriceTV, item)
        setPreMktInfo(holder.preLabel, holder.prePrice, holder.preZdZdf, holder.preGroup, item)
        setIncreaseInfo(holder.increaseTV, item)
        // The click handlers are attached again on every full bind so that they capture the
        // current item and position.
        setItemOnclickListener(holder.itemView, realPosition, item, holder.increaseTV, holder.typeSwitch)
    }

    class SimpleVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stockBase: StockBaseInfoView = itemView.findViewById(R.id.stock_base)
        val lastPriceTV: ResizeTextView = itemView.findViewById(R.id.lastPriceTV)
        val prePrice: CustomTextView = itemView.findViewById(R.id.pre_price)
        val increaseTV: RiseFallTextView = itemView.findViewById(R.id.increaseTV)
        val preZdZdf: CustomTextView = itemView.findViewById(R.id.pre_zd_zdf)
        val preLabel: CustomTextView = itemView.findViewById(R.id.pre_label)
        val typeSwitch: View = itemView.findViewById(R.id.type_switch)
        val preGroup: Group = itemView.findViewById(R.id.pre_group)
        /**
         * Nullable because findViewById returns null when the inflated layout has no such id.
         */
        val lineView: LineView? = itemView.findViewById(R.id.mStockLineView)
    }
}
