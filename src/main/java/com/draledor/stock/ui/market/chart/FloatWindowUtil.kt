/*
 * Shows a trade list popup inside a floating RelativeLayout when a minute chart is touched,
 * centred on the touch point and kept within the chart's top rectangle. The popup view is created
 * once, found again by its tag on later touches, and hidden when there is nothing to list. One
 * lazily built shared instance is reached through the companion object, which also keeps the popup
 * tags.
 */
package com.draledor.stock.ui.market.chart

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ui.click.SingleClickListener
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer
import com.draledor.stock.ui.widget.kChart.server.AbstractIndicatorChartServer
import com.draledor.stock.ui.widget.kChart.views.BaseQuotaView

class FloatWindowUtil private constructor() {

    /**
     * 触摸到分钟
     */
    fun addTouchMin5Deal(
        curCharServer: AbstractChartServer<*>?,
        tradeEntity: LastDayQuote?,
        touchNum: Int,
        stockView: BaseQuotaView,
        float_window: RelativeLayout,
        activity: Activity?,
        x: Float, y: Float, listener: ((View) -> Unit)?
    ) {
        // Only indicator chart servers with non-null data and a non-null quote are handled; any
        // other case leaves the floating window unchanged.
        if (curCharServer is AbstractIndicatorChartServer<*>) {
            (curCharServer.data as MinsChartData?)?.let { _ ->
                if (tradeEntity != null) {
                    // Reuses the tagged view if float_window already holds it, so repeated touches
                    // do not stack duplicates; otherwise it builds the view, wires the click, tags
                    // it and adds it.
                    val tradeListView = (float_window.findViewWithTag<TradeListView>("trade_list_min5") ?: TradeListView(activity).apply {
                        setOnClickListener(object : SingleClickListener() {
                            override fun onMultiClick(v: View) {
                                // Clicks go to the caller's listener, if one was given.
                                listener?.invoke(v)
                            }
                        })
                        tag = "trade_list_min5"
                        float_window.addView(this)
                    })
                    val points = tradeEntity.items
                    if (!points.isNullOrEmpty()) {
                        val list = ArrayList<TradeListBean>()
                        // Items that are not TradeListBean are dropped; if none remain, the popup
                        // is hidden.
                        for (tradeListBean in points) {
                            if (tradeListBean is TradeListBean) list.add(tradeListBean)
                        }
                        if (!CollectionUtils2.isEmptyCollection(list)) {
                            tradeListView.visibility = View.VISIBLE
                            tradeListView.setData(list)
                            var mWidth: Int
                            val tl = tradeListView.layoutParams
                            // The cast relies on the view having been added to float_window, a
                            // RelativeLayout.
                            val params = (tl as RelativeLayout.LayoutParams)
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            // UNSPECIFIED lets the view report its natural content width.
                            val w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED)
                            val h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED)
                            tradeListView.measure(w, h)
                            mWidth = tradeListView.measuredWidth
                            // Centres the popup on the touch x, shifted by the chart's left edge,
                            // e.g. x=200, width=120, left=10 gives 150.
                            val point = (x - mWidth / 2 + stockView.topRect.left).toInt()
                            params.leftMargin = point
                            // Clamping keeps the popup inside the chart, e.g. right=500,
                            // width=120, point=420 becomes 380.
                            if (point < 0) {
                                params.leftMargin = 0
                            } else if (point > stockView.topRect.right - mWidth) {
                                params.leftMargin = (stockView.topRect.right - mWidth).toInt()
                            }
                            params.topMargin = UiUtil.dipToPxInt(36)
                            // The measured width is fixed in place of WRAP_CONTENT.
                            params.width = mWidth
                            tradeListView.layoutParams = params
                        } else {
                            tradeListView.visibility = View.GONE
                        }
                    } else {
                        tradeListView.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Built on first access; the lock makes sure concurrent first calls create only one
         * instance.
         */
        val util: FloatWindowUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { FloatWindowUtil() }

        //触查看成交点击事件tag
        val minTouchTag = arrayListOf("trade_list_min", "trade_list_min5")
    }
}
