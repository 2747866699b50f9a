/*
 * Builds two bar charts filled with random test data inside a lazily loaded fragment.
 * onViewCreated finds the two LineView widgets in the layout, then sets up the single-set chart
 * and after it the two-set chart. Each setup creates its own BarChartRenderer and attaches it and
 * a fresh padding object to its view. It then builds 100 entries per data set, wraps the sets in a
 * BarSeries and hands that series to the renderer as its data provider. Each view is cleared once
 * before the provider is set and once after.
 */
package com.draledor.stock.ui.market.detail.test

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer
import com.draledor.stock.ui.widget.chart.view.LineView
import base.presenter.Presenter
import app.chart.dataset.BarDataSet
import app.chart.series.BarSeries
import format.PrecisionFormatter
import java.util.ArrayList

/**
 * 柱子Fragment,用于测试
 */
class BarFragment : LazyFragment<Presenter<IView>>(){

    /**
     * Set from the argument bundle in parseArgs; it stays null when the bundle has no parcelable
     * under that key.
     */
    private var stockBaseInfo: StockBaseInfo? = null
    /**
     * Both views are null until onViewCreated looks them up, and the init methods dereference them
     * with !!, so those methods may only run after that lookup.
     */
    private var singleBarView: LineView? = null
    private var multiBarView: LineView? = null


    /**
     * 构建chart参数
     */
    private fun buildChartEntity(): ChartPadding {
        // Each value is converted from dp to whole pixels before becoming a Float. A new object is
        // returned on every call, so the two views never share one padding instance.
        val chartEntity = ChartPadding()
        chartEntity.paddingTop = UiUtil.dipToPxInt(8).toFloat()
        chartEntity.paddingLeft = UiUtil.dipToPxInt(50).toFloat()
        chartEntity.paddingRight = UiUtil.dipToPxInt(0).toFloat()
        chartEntity.paddingBottom = UiUtil.dipToPxInt(0).toFloat()
        chartEntity.topGap = UiUtil.dipToPxInt(0).toFloat()
        return chartEntity
    }


    /**
     * 初始化多列表
     */
    private fun initMultiBarChart() {
        //初始化数据
        val chartServer = BarChartRenderer<BarDataSet<BarEntity>, BarEntity>(null)
        // The renderer is attached before any data exists; it gets its data provider only near the
        // end of this method.
        multiBarView!!.setBaseDrawServer(chartServer)
        //设置参数
        multiBarView!!.setStockChartEntity(buildChartEntity())
        //回收
        multiBarView!!.clearDraw()

        // Two colors per entry, matching the two y values given to each BarEntity below. The same
        // list instance is passed to all 100 entries, so changing it later would affect every one
        // of them.
        val barDataSets = ArrayList<Int>()
        barDataSets.add(ResourceUtils.getColor(R.color.hs_bid))
        barDataSets.add(ResourceUtils.getColor(R.color.hs_red))

        val barDataSets1 = ArrayList<Int>()
        barDataSets1.add(ResourceUtils.getColor(R.color.hs_click_blue))
        barDataSets1.add(ResourceUtils.getColor(R.color.hs_green))

        val entryList = ArrayList<BarEntity>()
        // Builds entries with x labels "0" to "99". Each holds two random values as strings, the
        // first in [0, 100) and the second in [10, 110); a Math.random() result of 0.5 gives
        // "50.0" and "60.0".
        for (i in 0..99) {
            entryList.add(BarEntity(
                    i.toString(),
                    arrayOf((Math.random() * 100).toString(), (Math.random() * 100 + 10).toString()),
                    barDataSets
                )
                .also { it.setLabel("test") }
            )
        }

        // The same two formatter objects are passed to both data sets of this chart: precision 0
        // goes to setValueFormatter and precision 2 to setFormatter.
        val floatFormatter = PrecisionFormatter(0)
        val intFormatter = PrecisionFormatter(2)

        val dataSet = BarDataSet(entryList, "")
        // This set uses bar width 0.25 and the second set uses 0.5; both pass 10 to
        // setVisibleCount.
        dataSet.setBarWidth(0.25f)
        dataSet.setLabelPosition(BarDataSet.LabelPosition.IN)
        dataSet.setVisibleCount(10)

        dataSet.setValueFormatter(floatFormatter)
        dataSet.setFormatter(intFormatter)


        // Repeats the first loop with a longer label and with the second value offset by 20, so
        // that value falls in [20, 120).
        val secondEntryList = ArrayList<BarEntity>()
        for (i in 0..99) {
            secondEntryList.add(BarEntity(
                    i.toString(),
                    arrayOf((Math.random() * 100).toString(), (Math.random() * 100 + 20).toString()),
                    barDataSets1
                )
                .also { it.setLabel("test test test") }
            )
        }

        val secondDataSet = BarDataSet(secondEntryList, "")
        secondDataSet.setBarWidth(0.5f)
        secondDataSet.setLabelPosition(BarDataSet.LabelPosition.IN)
        secondDataSet.setVisibleCount(10)

        secondDataSet.setValueFormatter(floatFormatter)
        secondDataSet.setFormatter(intFormatter)


        // Both sets of 100 entries go into one series in this order, the 0.25-wide set first.
        val barEntries = arrayOf<BarDataSet<BarEntity>>(
            dataSet,
            secondDataSet
        )

        //创建多列图表
        val multiBarSeries = BarSeries(*barEntries)
        // The left offset is 20 dp converted to pixels. These series settings match the single
        // chart, so the two views differ only in their data sets and bar widths.
        multiBarSeries.setLeftOffset(UiUtil.dipToPxInt(20).toFloat())
        multiBarSeries.setRightVisible(false)
        multiBarSeries.setLineCount(3)
        chartServer.setDataProvider(multiBarSeries)
        //刷新Canvas
        multiBarView!!.clearDraw()
    }

    /**
     * 单列柱行图
     */
    private fun initSingleBarChart() {
        //初始化数据
        val chartServer = BarChartRenderer<BarDataSet<BarEntity>, BarEntity>(null)
        singleBarView!!.setBaseDrawServer(chartServer)
        //设置参数
        singleBarView!!.setStockChartEntity(buildChartEntity())
        //回收
        singleBarView!!.clearDraw()

        val barDataSets = ArrayList<Int>()
        barDataSets.add(ResourceUtils.getColor(R.color.hs_bid))
        barDataSets.add(ResourceUtils.getColor(R.color.hs_red))

        val entryList = ArrayList<BarEntity>()
        for (i in 0..99) {
            entryList.add(BarEntity(
                    i.toString(),
                    arrayOf((Math.random() * 100).toString(), (Math.random() * 100 + 10).toString()),
                    barDataSets
                )
                .also { it.setLabel("test") }
            )
        }

        val floatFormatter = PrecisionFormatter(0)
        val intFormatter = PrecisionFormatter(2)

        val dataSet = BarDataSet(entryList, "")
        // One set with bar width 0.8, wider than either set of the multi-bar chart.
        dataSet.setBarWidth(0.8f)
        dataSet.setLabelPosition(BarDataSet.LabelPosition.IN)
        dataSet.setVisibleCount(10)

        dataSet.setValueFormatter(floatFormatter)
        dataSet.setFormatter(intFormatter)

        // The series is built from a one-element array, unlike the two-set array used for the
        // multi-bar chart.
        val barEntries = arrayOf<BarDataSet<BarEntity>>(dataSet)

        //创建单列图表
        val singleBarSeries = BarSeries(*barEntries)
        singleBarSeries.setLeftOffset(UiUtil.dipToPxInt(20).toFloat())
        singleBarSeries.setRightVisible(false)
        singleBarSeries.setLineCount(3)
        chartServer.setDataProvider(singleBarSeries)
        //刷新Canvas
        singleBarView!!.clearDraw()
    }


    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_test_bar
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both ids must exist in qt_fragment_test_bar. If findViewById returns null, the !! in the
        // init methods throws.
        singleBarView = view.findViewById(R.id.single_bar)
        multiBarView = view.findViewById(R.id.multi_bar)

        initSingleBarChart()
        initMultiBarChart()

    }

    /**
     * Stores the parcelable under "stock_base_info", then returns whatever the base class decides.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }

}
