/*
 * Drives the PCR line chart shown in lvPcrContent. init wires a last-price renderer, a date marker
 * and padding onto the LineView. The first updateData builds a LineSeries from the TopDataHelper's
 * close, volume PCR and open-interest PCR sets and gives it to the renderer; later calls only
 * update the marker and redraw. updateDataSet then adds or removes data sets in that series for
 * the clicked legend or tab, choosing the PCR or CPR variant by the shared PcrFragment.pageCount
 * (0 means PCR). A pending flag makes the edge listener call loadMore once, until
 * setPending(false) is called.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import android.view.View
import com.draledor.stock.bean.market.hq.DateContentMarkerBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.optionchain.fragment.PcrFragment
import com.draledor.stock.ui.market.optionchain.marker.DateContentMarkerView
import com.draledor.stock.ui.market.optionchain.server.OptionChainLastPriceRenderer
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.view.LineView
import app.chart.series.LineSeries
import app.chart.axis.AxisLabelBuilder
import app.chart.dataset.CandleDataSet2
import app.elroto.PageNavigator
import app.binding8.PcrFragmentBinding
import listener.DataListener

class PcrChartHelper {
    private var binding: PcrFragmentBinding? = null

    private var lineView: LineView? = null
    private var topDataHelper: TopDataHelper? = null
    private var listener: DataListener? = null
    /**
     * True while a loadMore request is outstanding; the edge listener sets it and only setPending
     * clears it.
     */
    private var pending: Boolean = false
    private var markerView: DateContentMarkerView? = null
    private var chartData: LineSeries<AxisLabelBuilder<DateContentMarkerBean>>? =
        null
    private var drawServer: OptionChainLastPriceRenderer<CandleDataSet2<ChartEntry>, ChartEntry>? =
        null //绘制服务类

    private val stockChartEntity = ChartPadding()

    fun getListener(): DataListener? {
        return listener
    }

    fun isPending(): Boolean {
        return pending
    }

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    fun setListener(listener: DataListener?) {
        this.listener = listener
    }

    fun init(binding: PcrFragmentBinding) {
        this.binding = binding
        lineView = binding.lvPcrContent
        initChart()
    }

    /**
     * init must run first: the series is passed to drawServer only while chartData is still null,
     * so if drawServer did not exist yet, the series would be kept but never handed to the
     * renderer.
     */
    fun updateData(helper: TopDataHelper) {
        topDataHelper = helper
        if (chartData == null) {
            chartData = LineSeries(helper.closeDataSet, helper.volPcrDataSet, helper.oiPcrDataSet)
                .apply {
                    this.setLineWidth(3)
                }
            chartData?.setShowAxis(false)
            chartData?.setShowLine(false)
            drawServer?.setDataProvider(chartData)
        }
        // The marker gets the latest helper on every call, not only the first.
        markerView?.setHelper(helper)
        lineView?.invalidate()
    }

    fun updateDataSet(v: View) {
        // Does nothing until updateData has supplied a helper and built the series.
        val helper = topDataHelper ?: return
        val data = chartData?.items ?: return
        when {
            v == binding?.tvPcrLegend1 -> when (v.isSelected) {
                true -> data.add(helper.closeDataSet)
                false -> data.remove(helper.closeDataSet)
            }
            v == binding?.tvPcrLegend2 -> when (v.isSelected) {
                // Example: with pageCount 1, selecting legend 2 adds volCprDataSet; deselecting
                // removes both volume variants, so whichever one is present goes.
                true -> when (PcrFragment.pageCount) {
                    0 -> data.add(helper.volPcrDataSet)
                    else -> data.add(helper.volCprDataSet)
                }
                false -> {
                    data.remove(helper.volPcrDataSet)
                    data.remove(helper.volCprDataSet)
                }
            }
            v == binding?.tvPcrLegend3 -> when (v.isSelected) {
                true -> when (PcrFragment.pageCount) {
                    0 -> data.add(helper.oiPcrDataSet)
                    else -> data.add(helper.oiCprDataSet)
                }
                false -> {
                    data.remove(helper.oiPcrDataSet)
                    data.remove(helper.oiCprDataSet)
                }
            }
            // A tab click has already changed pageCount. Each selected volume or open-interest
            // legend swaps to the variant for the new page, and an unselected one has both
            // variants removed. For example, moving to page 1 with legend 3 selected removes
            // oiPcrDataSet and adds oiCprDataSet.
            v == binding?.tvPcrTab1 || v == binding?.tvPcrTab2 -> {
                when (binding?.tvPcrLegend2?.isSelected) {
                    true -> swapVolumeDataSets()
                    false -> removeVolumeDataSets()
                    null -> {}
                }
                when (binding?.tvPcrLegend3?.isSelected) {
                    true -> swapOiDataSets()
                    false -> removeOiDataSets()
                    null -> {}
                }
            }
        }
        // The series is refreshed after its items change and before the view is redrawn.
        chartData?.refresh()
        lineView?.invalidate()
    }

    private fun swapVolumeDataSets() {
        val helper = topDataHelper ?: return
        val list = chartData?.items ?: return
        when (PcrFragment.pageCount) {
            0 -> {
                list.remove(helper.volCprDataSet)
                list.add(helper.volPcrDataSet)
            }
            else -> {
                list.remove(helper.volPcrDataSet)
                list.add(helper.volCprDataSet)
            }
        }
    }

    private fun swapOiDataSets() {
        val helper = topDataHelper ?: return
        val list = chartData?.items ?: return
        when (PcrFragment.pageCount) {
            0 -> {
                list.remove(helper.oiCprDataSet)
                list.add(helper.oiPcrDataSet)
            }
            else -> {
                list.remove(helper.oiPcrDataSet)
                list.add(helper.oiCprDataSet)
            }
        }
    }

    private fun removeVolumeDataSets() {
        val helper = topDataHelper ?: return
        val list = chartData?.items ?: return
        list.remove(helper.volPcrDataSet)
        list.remove(helper.volCprDataSet)
    }

    private fun removeOiDataSets() {
        val helper = topDataHelper ?: return
        val list = chartData?.items ?: return
        list.remove(helper.oiPcrDataSet)
        list.remove(helper.oiCprDataSet)
    }

    private fun initChart() {
        if (drawServer == null) {
            // The renderer is created once. Its edge callback asks for more data only when a
            // listener is set and no request is pending, and then marks one as pending.
            drawServer = OptionChainLastPriceRenderer(object : PageNavigator.EdgeListener {
                override fun onEdgeReached() {
                    if (!isPending() && getListener() != null) {
                        getListener()?.loadMore()
                        setPending(true)
                    }
                }
            })
        }
        if (markerView == null) {
            // The marker is also created only once, with type 0; its chart view and its link to
            // the renderer are set again on each init.
            markerView = DateContentMarkerView(lineView?.context).apply {
                type = 0
            }
        }
        markerView?.chartView = lineView
        drawServer?.setMarkerView(markerView)
        lineView?.setBaseDrawServer(drawServer)
        lineView?.setRequestDisallowInterceptTouchEvent(true)

        // Padding of 15 dp at the top and 40 dp on each side is converted to pixels and applied
        // through the reused ChartPadding.
        stockChartEntity.paddingTop = dpToPxInt(15).toFloat()
        stockChartEntity.paddingLeft = dpToPxInt(40).toFloat()
        stockChartEntity.paddingRight = dpToPxInt(40).toFloat()
        lineView?.setStockChartEntity(stockChartEntity)
    }
}
