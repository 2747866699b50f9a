/*
 * Shows a horizontal bar chart of generated random values in a LineView. On view creation,
 * setupBarChart installs a BaseHorBarServer with zero padding. It then builds the entries, wraps
 * them in one BarDataSet inside a HorBarData, and gives that to the server as its data provider.
 */
package com.draledor.stock.ui.market.detail.test

import android.os.Bundle
import android.view.View
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.view.LineView
import app.chart.dataset.BarDataSet
import app.chart.dataset.BarDataSet.LabelPosition
import base.presenter.Presenter
import format.PrecisionFormatter

class HorBarFragment : LazyFragment<Presenter<IView?>?>() {

    private var lineView: LineView? = null

    /**
     * Every padding and the index height are 0 dp, so the bars use the whole view.
     */
    private fun createChartPadding(): ChartPadding {
        val stockChartEntity = ChartPadding()
        stockChartEntity.paddingRight = UiUtil.dipToPxInt(0).toFloat() //右边间距
        stockChartEntity.paddingTop = UiUtil.dipToPxInt(0).toFloat() //上边间距
        stockChartEntity.paddingBottom = UiUtil.dipToPxInt(0).toFloat() // 下面间距
        stockChartEntity.paddingLeft = UiUtil.dipToPxInt(0).toFloat() // 左边
        stockChartEntity.indexHeight = UiUtil.dipToPxInt(0).toFloat() // 属性栏高度
        return stockChartEntity
    }

    private fun setupBarChart() {
        val barChartServer = BaseHorBarServer<BarDataSet<BarEntity>, BarEntity>(null)
        lineView!!.setBaseDrawServer(barChartServer)
        lineView!!.setStockChartEntity(createChartPadding())
        lineView!!.clearDraw()
        val chartEntryList = ArrayList<BarEntity>()
        val colors = ArrayList<Int?>()
        colors.add(ResourceUtils.getColor(R.color.hs_bid))
        colors.add(ResourceUtils.getColor(R.color.hs_red))
        colors.add(ResourceUtils.getColor(R.color.hs_cm_blue))
        colors.add(ResourceUtils.getColor(R.color.single_finance_green_night))
        // 0..30 is inclusive, giving 31 entries. Even indices get values in 0 to 100 plus offsets
        // of 0, 10, 20 and 30. Odd indices use negative random parts, so i = 3 gives a first value
        // in -100 to 0 and a second in -90 to 10. Each value is stored as a string, one per color.
        for (i in 0..30) {
            var q = 1
            if (0 == i % 2) {
                q = 1
            } else {
                q = -1
            }
            chartEntryList.add(
                BarEntity(
                    "" + i,
                    arrayOf(
                        (100 * Math.random() * q).toString() + "",
                        (100 * Math.random() * q + 10).toString() + "",
                        (100 * Math.random() * q + 20).toString() + "",
                        (100 * Math.random() * q + 30).toString() + ""
                    ),
                    colors
                ).also { it.label = "test" }
            )
        }

        // Inserted at position 0, making 32 entries; this one carries two values against the four
        // colors.
        chartEntryList.add(0, BarEntity("100", arrayOf("-100", "120"), colors))
        val zeroFormatter = PrecisionFormatter(0)
        val formatter = PrecisionFormatter(2)
        // visibleCount 50 is what HorBarData.calcWidth divides the usable height by. barWidth 1
        // makes each bar fill its whole row, since valueOffset starts unset and is derived.
        val dataSet = BarDataSet<BarEntity>(chartEntryList, "")
        dataSet.barWidth = 1f
        dataSet.isInverted = true
        dataSet.labelPosition = LabelPosition.IN
        dataSet.visibleCount = 50
        dataSet.isDrawHighlight = false
        dataSet.isLabelsEnabled = false
        dataSet.valueFormatter = zeroFormatter
        dataSet.formatter = formatter
        // The single data set becomes items[0], whose visibleCount drives the row height.
        val data = HorBarData<BarDataSet<BarEntity>>(dataSet)
        data.setLeftOffset(UiUtil.dipToPxInt(20).toFloat())
        data.isRightVisible = false
        data.lineCount = 3
        barChartServer.setDataProvider(data)

        lineView!!.clearDraw()

    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_test_hor_bar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // lineView must be assigned before setupBarChart, which dereferences it with !!.
        lineView  = view.findViewById(R.id.single_bar)
        setupBarChart()
    }
}
