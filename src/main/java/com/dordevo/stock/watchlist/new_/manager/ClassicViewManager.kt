/*
 * Binds one quote snapshot to a classic-mode watchlist row. A full bind runs the shared
 * SimpleViewManager binding and then draws the minute K-line from MinuteKHelper's cache. Partial
 * binds branch on the WatchlistPayload tag and touch only the views that tag concerns. Branches
 * that read payload fields call recycle after their last read. The flicker branch needs the row
 * root to be a RippleBackgroundLayout.
 */
package com.dordevo.stock.watchlist.new_.manager

import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.helper.setKline
import com.dordevo.stock.watchlist.new_.payload.WatchlistPayload
import com.dordevo.stock.watchlist.util.MinuteKHelper
import com.draledor.common.tools.FlikerSettings
import com.draledor.controls.layout.RippleBackgroundLayout

class ClassicViewManager : SimpleViewManager() {

    override val layoutRes: Int get() = R.layout.qt_item_classic_mode

    override fun convert(holder: SimpleVH, item: QuotesSnapshot, realPosition: Int) {
        super.convert(holder, item, realPosition)
        // The chart uses whatever minute data is cached for this code at bind time. A later
        // "kline" payload can replace it with the payload's own klineBean.
        val minuteKBean = MinuteKHelper.getCached(item.stockCode)
        holder.lineView?.let { it.setKline(minuteKBean, item) }
    }

    override fun onBindViewHolder(holder: SimpleVH, item: QuotesSnapshot?, payloads: MutableList<Any>) {
        // Only the first payload is read, so the list must hold at least one entry. An entry that
        // is not a WatchlistPayload, or a null item, ends the bind with nothing changed.
        val payload = payloads[0]
        if (payload !is WatchlistPayload || item == null) return
        when (payload.tag) {
            "increase" -> {
                setIncreaseInfo(
                    holder.increaseTV, item
                )
                return
            }
            "lastPrice" -> {
                setLastPriceInfo(
                    holder.lastPriceTV, item
                )
                setIncreaseInfo(holder.increaseTV, item)
                holder.lineView?.let {
                    it.setKline(
                        MinuteKHelper.getCached(item.stockCode),
                        item
                    )
                }
                // The row flashes only when the global flicker setting is on and the payload
                // carries a direction; a null rising value means no animation.
                if (FlikerSettings.isFlikerOn()) {
                    val hasFriker = payload.rising
                    if (hasFriker != null) {
                        (holder.itemView as RippleBackgroundLayout).startAnimation(hasFriker)
                    }
                }
                payload.recycle()
                return
            }


            "over_night",
            "before_after" -> {
                setPreMktInfo(
                    holder.preLabel, holder.prePrice,
                    holder.preZdZdf, holder.preGroup, item
                )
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

            "kline" -> {
                holder.lineView?.let { it.setKline(payload.klineBean, item) }
                payload.recycle()
                return
            }

            else -> return
        }
    }

}
