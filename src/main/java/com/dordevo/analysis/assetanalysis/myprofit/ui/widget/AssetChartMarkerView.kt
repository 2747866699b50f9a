/*
 * Shows a chart marker whose title and rows come from an AssetChartMarkerAdapter bound to the
 * layout's RecyclerView. When the chart calls refreshContent with the touched entries, the list is
 * optionally reversed, may gain one derived row built from its last entry, and is handed to the
 * adapter before the base marker updates. getOffsetForDrawingAtPoint places the marker on the half
 * of the chart away from the touched point, with a vertical offset that cancels posY.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui.widget

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analysis.chart.AssetsChartTrend
import analysis.chart.NetTransferChartTrend
import analysis.chart.ProfitChartTrend
import analysis.chart.SumProfitChartTrend
import app.elroto.PointF2
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.myprofit.ui.adapter.AssetChartMarkerAdapter
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.components.MarkerView
import com.draledor.stock.ui.widget.chart.entity.ChartEntry

open class AssetChartMarkerView @JvmOverloads constructor(
    context: Context,
    layoutRes: Int = R.layout.account_analysis_trend_chart_marker,
) : MarkerView<ChartEntry>(context, layoutRes) {

    var isReversed: Boolean = false

    private var titleView: TextView? = null
    /**
     * Created lazily on its first access in init, which comes after titleView has been looked up,
     * so the adapter receives the found title view rather than null.
     */
    private val markerAdapter by lazy {
        AssetChartMarkerAdapter(titleView)
    }

    init {
        titleView = findViewById(R.id.tvTitle)
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.addItemDecoration(RecyclerItemDivider(4.dpToPxInt(), R.color.transparent, 1))
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = markerAdapter
        }
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): PointF2 {
        // 控制点距离折线点y轴的距离
        offset.posY = (-posY - 2.dpToPxInt())
        var drawWidth = width.toFloat()  // 绘制宽度
        chartView.apply {
            val center = this.width shr 1
            // Both branches make posX + offset.x the same for every point on that side. Example:
            // chart 1000px, marker 300px, posX 200 and 36dp = 108px give offset.posX = 392 and posX +
            // offset.posX = 592.
            if (posX < center) {
                // 左边
                offset.posX = (this.width - drawWidth - posX) - 36.dpToPxInt()
            } else {
                // 右边
                offset.posX = (-posX) - 3.dpToPxInt()
            }
        }
        return offset
    }

    fun notifyValueChanged(show: Boolean) {
        markerAdapter.refreshShowValue(show)
    }

    override fun refreshContent(
        list: ArrayList<ChartEntry>
    ) {
        // asReversed returns a view backed by list, so rows added below also end up in list, and
        // when reversed they go in at its front.
        val values = if (isReversed) list.asReversed() else list
        if (values.isNotEmpty()) {
            // Only the last entry can add a derived row: a net transfer row when it is an
            // AssetsChartTrend with a net transfer, or a profit row when it is a
            // SumProfitChartTrend; an empty list adds nothing.
            values.last().let {
                if (it is AssetsChartTrend) {
                    if (it.hasNetTransfer()) {
                        values.add(NetTransferChartTrend(it.date, it.getNetTransferBalance()))
                    }
                }

                if (it is SumProfitChartTrend) {
                    values.add(ProfitChartTrend(it.date, it.getProfit()))
                }
            }
        }
        markerAdapter.setNewData(values)
        // The base class receives list in its original order, not values.
        super.refreshContent(list)
    }

    fun setValueShowFlag(show: Boolean) {
        markerAdapter.setShowValue(show)
    }
}
