/*
 * Drives the Evo fragment's bar chart. init wires the chart view to an OptionChartRenderer with a
 * marker and padding. updateData builds the BarSeries once, and updateDataSet swaps its single
 * data set when a legend or tab is clicked. Each refresh sets a title value, finds the bar pair
 * that brackets it and scrolls toward that bar. init must run first, and updateDataSet does
 * nothing until updateData has stored a helper.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import android.view.View
import app.binding8.EvoFragmentBinding
import app.elroto.PageNavigator
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.market.hq.ExpDateMarkerBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.TimeTools
import com.draledor.stock.ui.market.optionchain.marker.EvoMarkerView
import com.draledor.stock.ui.market.optionchain.server.OptionChartRenderer
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.view.LineView
import app.chart.dataset.BarDataSet
import app.chart.series.BarSeries

class EvoChartHelper {
    private var binding: EvoFragmentBinding? = null
        set(value) { field = value }
    private var chartView: LineView? = null
        set(value) { field = value }
    private var chartModel: BarSeries<BarDataSet<ExpDateMarkerBean>>? = null
        set(value) { field = value }
    /**
     * Only 0 or 1 reach a mapped case in selectDataSet, and only updateDataSet changes it.
     */
    private var selectedTab = 0
        set(value) { field = value }
    private var helper: BottomDataHelper? = null
        set(value) { field = value }
    private var markerView: EvoMarkerView? = null
        set(value) { field = value }
    /**
     * Owns the marker, title, selectedIndex and pending scroll offset used by the refresh logic;
     * its edge listener does nothing.
     */
    private val chartController: OptionChartRenderer<BarDataSet<ExpDateMarkerBean>, ExpDateMarkerBean> =
        OptionChartRenderer(object : PageNavigator.EdgeListener {
            override fun onEdgeReached() {
            }
        })
    private val chartEntity = ChartPadding()

    /**
     * Returns null before updateData stores a helper; if both legends are selected, legend 1 wins.
     * Example: legend 2 on tab 1 gives 15 + 1 = 16, the bOiDataSet.
     */
    private fun selectDataSet(): BarDataSet<ExpDateMarkerBean>? {
        val showBuy = binding?.evoLegend1?.isSelected == true
        val showSell = binding?.evoLegend2?.isSelected == true

        // Legend base (10/15/20) plus the selected tab (0 = volume, 1 = open interest)
        val base = if (showBuy) 10 else if (showSell) 15 else 20
        val ds = helper ?: return null
        return when (base + selectedTab) {
            10 -> ds.allVolDataSet
            11 -> ds.allOiDataSet
            15 -> ds.bVolDataSet
            16 -> ds.bOiDataSet
            20 -> ds.sVolDataSet
            21 -> ds.sOiDataSet
            else -> null
        }
    }

    /**
     * Sets selectedIndex to the first index whose x value and its neighbour's bracket sepValue, in
     * ascending or descending order. If no pair matches, selectedIndex keeps its old value.
     */
    private fun locateMarker(values: List<BarEntity>, result: Int, sepValue: String) {
        for (index in values.indices) {
            val next = index + 1
            val entry = values.getOrNull(index)
            if (entry != null && next < result) {
                val nextEntry = values.getOrNull(next)
                if (nextEntry == null) continue

                val currentX = entry.x
                val nextX = nextEntry.x

                // Slider position 0 compares the values as parsed times; other positions compare
                // them as floats.
                if (EvoOPHelper.evoSliderPosition == 0) {
                    val sep = TimeTools.parseMillis(sepValue)
                    val currentValue = TimeTools.parseMillis(currentX)
                    val nextValue = TimeTools.parseMillis(nextX)
                    if (currentValue <= sep && sep < nextValue || nextValue <= sep && sep < currentValue) {
                        chartController.selectedIndex = index
                        break
                    }
                } else {
                    val buySellPrice = TextFormatUtils.parseFloatOrZero(sepValue)
                    val currentValue = TextFormatUtils.parseFloatOrZero(currentX)
                    val nextValue = TextFormatUtils.parseFloatOrZero(nextX)

                    // Legend index 1 includes the pair's lower bound, the others its upper bound.
                    // With x 100, 105, 110 and price 105, legend 1 selects index 1 and the others
                    // index 0.
                    if (EvoOPHelper.evoLegendIndex == 1) {
                        if (buySellPrice < nextValue && buySellPrice >= currentValue || buySellPrice < currentValue && buySellPrice >= nextValue) {
                            chartController.selectedIndex = index
                            break
                        }
                    } else if (buySellPrice > nextValue && buySellPrice <= currentValue || buySellPrice > currentValue && buySellPrice <= nextValue) {
                        chartController.selectedIndex = index
                        break
                    }
                }
            }
        }
    }

    /**
     * The marker takes chartView's context, so chartView must already be set; the marker is
     * created only once.
     */
    private fun setupChart() {
        if (markerView == null) {
            markerView = EvoMarkerView(chartView?.context)
        }
        markerView?.chartView = chartView
        chartController.setMarker(markerView)
        chartView?.setBaseDrawServer(chartController)
        chartView?.setRequestDisallowInterceptTouchEvent(true)
        chartEntity.paddingLeft = 0f
        chartEntity.paddingTop = 15.dpToPxInt().toFloat()
        chartEntity.paddingRight = 40.dpToPxInt().toFloat()
        chartEntity.paddingBottom = 40.dpToPxInt().toFloat()
        chartView?.setStockChartEntity(chartEntity)
    }

    /**
     * Emptying the list first leaves exactly one data set after the following add.
     */
    private fun clearDataSets() {
        chartModel?.dataSets?.let { items ->
            items.clear()
        }
    }

    private fun refreshChart(data: BottomDataHelper) {
        // Expiry mode uses TimeTools.nextDate on the trade date with 15 as the title, price mode
        // the last price; that same value is what locateMarker searches for.
        val title = if (EvoOPHelper.evoSliderPosition == 0) {
            TimeTools.nextDate(data.tradeDate, 15)
        } else {
            data.lastPrice
        }
        chartController.setTitle(title)
        chartController.chartData.dataSets.getOrNull(0)?.entries?.let { values ->
            locateMarker(values, values.size, title)
        }
        val selectedIndex = chartController.selectedIndex
        // Places the selected bar about three quarters into the window using integer maths: 20
        // visible gives 15, so index 40 gives offset 25. Below 2 visible, the offset is the index
        // itself.
        if (selectedIndex > 0) {
            val visibleCount = data.allVolDataSet.visibleCount * 3 / 4
            val offset = if (visibleCount > 0) selectedIndex - visibleCount else selectedIndex
            chartController.setPendingOffset(true, offset)
        }
        chartView?.invalidate()
    }

    fun init(binding: EvoFragmentBinding) {
        this.binding = binding
        chartView = binding.evoLineView
        setupChart()
    }

    /**
     * The series is built only on the first call, starting from allVolDataSet; later calls reuse
     * it.
     */
    fun updateData(helper: BottomDataHelper) {
        this.helper = helper
        if (chartModel == null) {
            val series = BarSeries(helper.allVolDataSet)
            series.lineCount = 3
            chartModel = series
            series.isLeftVisible = false
            series.isShowFill = true
            series.isShowLabels = false
            chartController.setDataProvider(series)
        }
        markerView?.setHelper(helper)
        refreshChart(helper)
    }

    /**
     * Legend clicks rely on isSelected already being toggled. A null result keeps the current set,
     * and other views still get a redraw.
     */
    fun updateDataSet(
        v: View
    ) {
        val data = helper ?: return
        val series = chartModel
        val items = series?.dataSets

        if (series != null && items != null) {
            when (v) {
                binding?.evoLegend1, binding?.evoLegend2, binding?.evoLegend3 -> {
                    val changed = selectDataSet()
                    if (changed != null) {
                        clearDataSets()
                        items.add(changed)
                    }
                }
                binding?.evoTab1 -> {
                    selectedTab = 0
                    val changed = selectDataSet()
                    if (changed != null) {
                        clearDataSets()
                        items.add(changed)
                    }
                }
                binding?.evoTab2 -> {
                    selectedTab = 1
                    val changed = selectDataSet()
                    if (changed != null) {
                        clearDataSets()
                        items.add(changed)
                    }
                }
            }
            series.refresh()
            chartView?.invalidate()
        }
        refreshChart(data)
    }

    companion object
}
