/*
 * Binds a quote snapshot to a scroll-mode row made of the stock's base info and a
 * ScrollItemRecyclerView of values. A full bind sets the base info, pushes the snapshot into that
 * list and wires the row click. Partial binds branch on the WatchlistPayload tag and refresh
 * either the base info or the list values. Handled tags call recycle once the payload has been
 * used.
 */
package com.dordevo.stock.watchlist.new_.manager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.payload.WatchlistPayload
import com.draledor.common.tools.FlikerSettings
import com.draledor.controls.layout.RippleBackgroundLayout
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView

// 滚动模式视图管理器
class ScrollModeViewManager : ViewManager<ScrollModeViewManager.ScrollModeVH>() {

    override val layoutRes: Int get() = R.layout.qt_item_scroll_mode
    override fun shouldShowStatus(): Boolean = true

    override fun convert(holder: ScrollModeVH, item: QuotesSnapshot, realPosition: Int) {
        setStockBaseInfo(holder.stockBase, item)
        holder.itemRecycler.setValues(item)
        setItemOnclickListener(holder.itemView, realPosition, item)
    }

    override fun createViewHolder(itemView: View) = ScrollModeVH(itemView)

    override fun onBindViewHolder(
        holder: ScrollModeVH,
        item: QuotesSnapshot?,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read, so the list must hold at least one entry. Other payload
        // types, or a null item, leave the row unchanged.
        val payload = payloads[0]
        if (payload !is WatchlistPayload || item == null) return

        when (payload.tag) {

            "over_night" ,
            "before_after" -> {
                // The extended-session tags go through setValuesOfItems, while every other value
                // tag uses setValues.
                holder.itemRecycler.setValuesOfItems(item)
                payload.recycle()
                return
            }

            "lastPrice"-> {
                holder.itemRecycler.setValues(item)
                // The flash needs the row root to be a RippleBackgroundLayout. It runs only when
                // flicker is on and rising is not null.
                if (FlikerSettings.isFlikerOn()) {
                    val hasFriker = payload.rising
                    if (hasFriker != null) {
                        (holder.itemView as RippleBackgroundLayout).startAnimation(hasFriker)
                    }
                }
                payload.recycle()
                return
            }

            "increase",
            "kline",
            "buy_sell_stall" -> {
                holder.itemRecycler.setValues(item)
                payload.recycle()
                return
            }

            "baseInfo" -> {
                setStockBaseInfo(
                    holder.stockBase,
                    item
                )
                payload.recycle()
                return
            }

            else -> return
        }
    }

    class ScrollModeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stockBase: StockBaseInfoView = itemView.findViewById(R.id.stock_base)
        val itemRecycler: ScrollItemRecyclerView = itemView.findViewById(R.id.scroll_recycler)
    }
}
