/*
 * Binds stock codes to rows of a vertical banner, looking up each code's MetricsBean in snapshots
 * to show a name, a signed percent and a fixed-precision value. With no snapshot both value fields
 * show "--". The color comes from endX and is copied from the percent view to the value view so
 * both match. Row taps go to the listener set through setOnStockClickListener.
 */
package com.dordevo.live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.banner.BannerPagerAdapter
import com.draledor.controls.banner.VerticalBannerView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ui.utils.ErrorCodeUtils
import app.geom.MetricsBean

@Instrumented
class LiveRelativeStockAdapter(
        val context: Context,
        val datas: List<LiveDetails.StockCode>,
        val snapshots: Map<String, MetricsBean>
) :
    BannerPagerAdapter<LiveDetails.StockCode>(datas) {
    /**
     * 监听器
     */
    private var listener: OnStockClickListener? = null

    //itemView
    override fun getView(parent: VerticalBannerView?): View {
        // attachToRoot is false: the parent only supplies layout params and the row is returned
        // unattached.
        return LayoutInflater.from(context).inflate(
                R.layout.sc_item_live_stock,
                parent,
                false
        )
    }

    override fun bindView(
            itemView: View?,
            item: LiveDetails.StockCode?
    ) {
        if (null != itemView) {
            val nameTxt = itemView.findViewById<TextView>(R.id.name_tv)
            val lastRftv = itemView.findViewById<RiseFallTextView>(R.id.last_rftv)
            val percentRftv = itemView.findViewById<RiseFallTextView>(R.id.percent_rftv)
            if (null != item) {
                val stockMetrics = snapshots[item.code]
                nameTxt?.setText(item.name)
                if (stockMetrics == null) {
                    percentRftv?.setText("--")
                    lastRftv?.setText("--")
                } else {
                    percentRftv?.setText(
                            TextFormatUtils.formatSignedPercent(stockMetrics.endY)
                    )
                    // The number of decimals for startY comes from classifyErrorCode applied to
                    // count.
                    val precision = ErrorCodeUtils.classifyErrorCode(stockMetrics.count)
                    lastRftv?.setText(
                            TextFormatUtils.formatFixedDouble(
                                    stockMetrics.startY,
                                    precision
                            )
                    )
                }
                // Examples: no snapshot or endX 0.0 gives both fields hs_text_second; endX 1.5 is
                // passed as "1.5" to setTextColorByRefer.
                val compareType = stockMetrics?.endX
                // 比较字段没值或为0时，就直接设置文字颜色为次级文字颜色
                if ((compareType == null) || (0.0 == (compareType))) {
                    percentRftv?.setTextColor(
                            ResourceUtils.getColor(
                                    R.color.hs_text_second
                            )
                    )
                    lastRftv?.setTextColor(percentRftv?.textColors)
                } else {
                    percentRftv?.setTextColorByRefer(compareType.toString())
                    lastRftv?.setTextColor(percentRftv?.textColors)
                }
                // listener is read at tap time, so one set or cleared after binding still applies;
                // with none set, taps do nothing.
                itemView.setOnClickListener { v: View? ->
                    if (null != listener) {
                        listener!!.onStockClick(item)
                    }
                }
            }
        }
    }

    /**
     * Gets the bound StockCode, which is non-null here because bindView sets the click handler
     * only for a non-null item.
     */
    interface OnStockClickListener {
        fun onStockClick(item: LiveDetails.StockCode?)
    }

    //region set get

    fun setOnStockClickListener(listener: OnStockClickListener?) {
        // Passing null turns off tap handling for every bound row.
        this.listener = listener
    }

    //endregion
}
