/*
 * Sets up a LineView chart for the ovo panel and keeps its series in step with legend toggles.
 * init stores the binding and configures the renderer, the marker and the padding. updateData then
 * builds the series from a TopDataHelper's closeDataSet, volDataSet and oiDataSet. updateDataSet
 * adds or removes one of these datasets when a legend changes. Reaching the chart edge asks
 * dataListener for more data, guarded by the isLoading flag, which callers clear with
 * setLoading(false) once loading ends.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import android.view.View
import app.chart.axis.AxisLabelBuilder
import app.binding8.OvoFragmentBinding
import app.elroto.PageNavigator
import com.draledor.stock.bean.market.hq.DateContentMarkerBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.optionchain.marker.DateContentMarkerView
import com.draledor.stock.ui.market.optionchain.server.OptionChainLastPriceRenderer
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.view.LineView
import app.chart.dataset.CandleDataSet2
import listener.DataListener
import app.chart.series.LineSeries

class OvoChartHelper {
    var dataListener: DataListener? = null
    private var binding: OvoFragmentBinding? = null
    private var chartData: LineSeries<AxisLabelBuilder<DateContentMarkerBean>>? = null
    private var chartServer: OptionChainLastPriceRenderer<CandleDataSet2<ChartEntry>, ChartEntry>? = null
    private var lineView: LineView? = null
    private val chartEntity = ChartPadding()
    private var markerView: DateContentMarkerView? = null
    private var topDataHelper: TopDataHelper? = null
    /**
     * Set to true when the edge listener requests a page; while it is true, further edge events
     * request nothing.
     */
    private var isLoading = false
    fun init(binding: OvoFragmentBinding) {
        this.binding = binding
        lineView = binding.lvOvoContent
        setupChart();
    }

    fun isLoading(): Boolean {
        return isLoading
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    private fun setupChart() {
        // The renderer and the marker are created only once, so a second init reuses them and just
        // rebinds them to the current LineView and reapplies the padding.
        if (chartServer == null) {
            chartServer = OptionChainLastPriceRenderer(object : PageNavigator.EdgeListener {
                override fun onEdgeReached() {
                    if (!isLoading() && dataListener != null) {
                        dataListener?.loadMore()
                        setLoading(true)
                    }
                }
            })
        }
        if (markerView == null) {
            val markerView = DateContentMarkerView(lineView?.context)
            markerView.type = 1
            this.markerView = markerView
        }
        this.markerView?.setChartView(lineView)
        chartServer?.setMarkerView(this.markerView)
        lineView?.apply {
            setBaseDrawServer(chartServer)
            setRequestDisallowInterceptTouchEvent(true)
        }
        chartEntity.paddingLeft = 0f
        // Top gets 15dp and right and bottom get 40dp each, converted to pixels before being
        // stored as floats.
        chartEntity.paddingTop = dpToPxInt(15).toFloat()
        chartEntity.paddingRight = dpToPxInt(40).toFloat()
        chartEntity.paddingBottom = dpToPxInt(40).toFloat()
        lineView?.setStockChartEntity(chartEntity)
    }

    fun updateData(dataHelper: TopDataHelper) {
        this.topDataHelper = dataHelper
        // The series is built only on the first call. Later calls keep the existing datasets, hand
        // the new helper to the marker and redraw.
        if (chartData == null) {
            val dataSets = arrayOf(
                dataHelper.closeDataSet,
                dataHelper.volDataSet,
                dataHelper.oiDataSet
            )
            chartData = LineSeries<AxisLabelBuilder<DateContentMarkerBean>>(*dataSets).apply {
                // Line width 3 is set on the series as a whole, and its axis and line display
                // flags are switched off.
                setLineWidth(3)
            }
            chartData?.apply {
                setShowAxis(false)
                setShowLine(false)
            }
            chartServer?.dataProvider = chartData
        }
        markerView?.setHelper(dataHelper)
        lineView?.invalidate()
    }


    fun updateDataSet(v: View) {
        // Does nothing until updateData has stored a helper and built the series. The clicked view
        // is compared with the three binding legends, and its isSelected state decides whether the
        // matching dataset is added or removed.
        topDataHelper?.let { helper ->
            val dataSets = chartData?.getItems()
            dataSets?.let {
                when (v) {
                    binding?.tvOvoLegend1 -> {
                        if (v.isSelected) {
                            dataSets.add(helper.closeDataSet)
                        } else {
                            dataSets.remove(helper.closeDataSet)
                        }
                    }
                    binding?.tvOvoLegend2 -> {
                        if (v.isSelected) {
                            dataSets.add(helper.volDataSet)
                        } else {
                            dataSets.remove(helper.volDataSet)
                        }
                    }
                    binding?.tvOvoLegend3 -> {
                        if (v.isSelected) {
                            dataSets.add(helper.oiDataSet)
                        } else {
                            dataSets.remove(helper.oiDataSet)
                        }
                    }
                }
                // After the dataset list changes, the series is refreshed and the view is
                // invalidated so the chart redraws.
                chartData?.refresh()
                lineView?.invalidate()
            }
        }
    }
}
