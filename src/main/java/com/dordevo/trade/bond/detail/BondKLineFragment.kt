/*
 * Shows a bond's mid-price and yield history as two overlaid series on one chart, with four check
 * boxes choosing the period type to request. A click on a box loads data through the
 * activity-scoped BondKLineViewMode. The LiveData result reaches showKLineData, which builds a
 * price set and a right-axis yield set, each with its own range rule, and hands them to a lazily
 * created GridChartRenderer. Touching the chart fills the price and yield text views, and touching
 * nothing or switching period hides them. The binding must be inflated before any other method
 * runs.
 */
package com.dordevo.trade.bond.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dordevo.trade.R
import com.dordevo.trade.bond.bean.BondKLineDataBean
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import format.DigitFormatter
import format.PrecisionFormatter
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import base.presenter.Presenter
import axis.AxisBase
import axis.AxisConfig
import stock.chart.renderer.GridChartRenderer
import trade.binding.TsBondKLineFragmentBinding

/**
 * 债券 K 线图
 */
class BondKLineFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Set in onCreateView; every method reads it, so calls made before the view exists throw.
     */
    lateinit var binding: TsBondKLineFragmentBinding

    /**
     * Taken from the activity's ViewModelProvider, so it is shared with anything else in that
     * activity asking for this class; null until onViewCreated, or if no activity is attached.
     */
    private var viewModel: BondKLineViewMode? = null
    /**
     * Only passed to the visibility report in notifyVisible; it stays null unless setProductId was
     * called first.
     */
    private var productId: String? = null

    /**
     * Created on the first getLineServer call and reused for every later data load.
     */
    private var lineServer: GridChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry>? =
        null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = TsBondKLineFragmentBinding.inflate(inflater)
        // Chart padding is set once here, before any data arrives.
        binding.bondKLine.setStockChartEntity(getBarChartEntity())
        binding.bondKLine.setRequestDisallowInterceptTouchEvent(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = activity?.run {
            ViewModelProvider(this).get(BondKLineViewMode::class.java)
        }
        // The listeners read viewModel only when clicked, but observeKLineData needs it assigned
        // first, or no observer is registered.
        initCheckBox(binding)

        // The empty view stays until the first LiveData value arrives.
        resetKLine()
        observeKLineData()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The reported number follows the same box-to-type mapping as initCheckBox (left 1, mid1
        // 2, mid2 3, otherwise 4), so it names the period last loaded.
        ConditionOrderTracker.instance.reportBondTrendComponentView(
            if (binding.bondKCkLeft.isChecked) 1
            else if (binding.bondKCkMid1.isChecked) 2
            else if (binding.bondKCkMid2.isChecked) 3
            else 4,
            productId)
    }

    /**
     * 切换到某个债券
     */
    fun selectIsinCode(isinCode: String?) {
        // The code must be stored before the click, because the click at once requests data with
        // it; the click also returns to the first period and hides any touched values.
        viewModel?.setIsinCode(isinCode)
        binding.bondKCkLeft.performClick()
    }

    fun hideSelectedData() {
        binding.bondKVDataBg.visibility = View.GONE
        binding.bondKTvMiddlePrice.visibility = View.GONE
        binding.bondKTvYield.visibility = View.GONE
    }

    /**
     * 重置图
     */
    fun resetKLine() {
        showEmptyView()
    }

    fun observeKLineData() {
        // Bound to the view lifecycle, so a recreated view gets a fresh observer and the old one
        // stops.
        viewModel?.kLineData?.observe(viewLifecycleOwner) { showKLineData(it.list) }
    }

    private fun showKLineData(listData: List<BondKLineDataBean>?) {
        // Null and empty lists both fall back to the empty view.
        if (listData.isNullOrEmpty()) {
            showEmptyView()
            return
        }
        binding.tvKLineEmpty.visibility = View.GONE
        binding.bondKLine.visibility = View.VISIBLE

        val priceData = ArrayList<ChartEntry>()
        val yieldData = ArrayList<ChartEntry>()

        var firstDate = ""
        var midDate = ""
        var lastDate = ""

        // A single point gets a blank entry before and after it, so the three-entry series puts
        // the real point in the middle; its labels become ("", date, "") and the renderer's marker
        // is switched on.
        if (listData.size == 1) {
            priceData.add(ChartEntry())
            yieldData.add(ChartEntry())
        }

        listData.forEachIndexed { index, bondKLineDataBean ->

            priceData.add(ChartEntry().apply {
                x = bondKLineDataBean.date
                y = bondKLineDataBean.bvalMidPrice
            })

            yieldData.add(ChartEntry().apply {
                x = bondKLineDataBean.date
                // Yields arrive as percent text; the sign is stripped here so the entry holds a
                // plain number, and it is added back when a touched value is shown.
                y = bondKLineDataBean.bvalMidYtm?.replace("%", "")
            })

            if (index == 0) {
                firstDate = bondKLineDataBean.date ?: ""
            }

            // Integer division picks the middle label: 5 entries give index 2, 4 entries also give
            // index 2, and 1 entry gives index 0, the same as the first and last.
            if (index == listData.size / 2) {
                midDate = bondKLineDataBean.date ?: ""
            }

            if (index == listData.size - 1) {
                lastDate = bondKLineDataBean.date ?: ""

            }
        }

        if (listData.size == 1) {
            priceData.add(ChartEntry())
            yieldData.add(ChartEntry())
        }

        val priceDataSet = CandleDataSet2(priceData, "").apply {
            // visibleCount covers every entry, including the blank padding ones, so the whole
            // series is shown at once.
            visibleCount = priceData.size
            color = ResourceUtils.getColor(R.color.averagePriceline)
            mode = CandleDataSet2.InOut.IN
            setMaxPadding(1f)
            setMinPadding(1f)

            setRangeAdjuster { high, low ->
                val padding = (high - low + 0.2) * 0.05
                doubleArrayOf(high + padding, low - padding)
            }
            setLabelCount(6)
            setFiniteOnly(true)

            valueFormatter = object : DigitFormatter(3) {
                override fun getFormattedValue(value: Double, axis: AxisBase?): String {
                    return TextFormatUtils.doubletoString(value, 3)
                }
            }
            startIndex = R.drawable.ts_bond_price_dot
        }

        val ytmDataSet = CandleDataSet2(yieldData, "").apply {
            visibleCount = yieldData.size
            color = ResourceUtils.getColor(R.color.minsline)
            mode = CandleDataSet2.InOut.IN
            setMaxPadding(1f)
            setMinPadding(1f)
            setRangeAdjuster { highRaw, lowRaw ->
                val high = highRaw / 100.0
                val low = lowRaw / 100.0

                // Each side is first widened by a fifth of the span; a widened span over two
                // points is then set to 2.5 times its fifth, rounded up to whole points, on each
                // side of the median, while a narrower one snaps to the median's floored whole
                // point plus 1.5 and minus 1.
                var upperBandRate = (high + (high - low) / 5)
                var lowerBandRate = (low - (high - low) / 5)

                val medianRate = (upperBandRate + lowerBandRate) / 2
                val diffRate = upperBandRate - lowerBandRate

                // Narrow example: 3.6 and 2.8 widen to 3.76 and 2.64, median 3.2, span 1.12,
                // giving 4.5 and 2.0. Wide example: 8.5 and 3.5 widen to 9.5 and 2.5, median 6,
                // span 7; 7/5 = 1.4 rounds up to 2, times 2.5 is 5, giving 11 and 1.
                if (diffRate - 0.02 > 0) {
                    val preciselyDiff = Math.ceil((diffRate / 5) * 100) / 100.0 * 2.5
                    upperBandRate = Math.rint((medianRate + preciselyDiff) * 100) / 100.0
                    lowerBandRate = Math.rint((medianRate - preciselyDiff) * 100) / 100.0
                } else {
                    upperBandRate = Math.floor(medianRate * 100) / 100.0 + 0.015
                    lowerBandRate = Math.floor(medianRate * 100) / 100.0 - 0.01
                }

                doubleArrayOf(upperBandRate * 100.0, lowerBandRate * 100.0)
            }
            setLabelCount(6)
            startIndex = R.drawable.ts_bond_ytm_dot
            setFiniteOnly(true)
            // Yield is drawn against the right axis with one decimal, while price uses the default
            // side with three.
            axisDependency = AxisConfig.AxisSide.RIGHT
            valueFormatter = PrecisionFormatter(1)
        }

        // onTouched shows the first touched entry as the price and the second with a percent sign,
        // so it expects the sets in this order.
        val dataSets: MutableList<CandleDataSet2<ChartEntry>?> = ArrayList()
        dataSets.add(priceDataSet)
        dataSets.add(ytmDataSet)

        val line = LineSeries(dataSets).apply {
            setTextColor(Color.WHITE)
            textSize = 9
            // Two entries get only end labels; three or more get first, middle and last.
            if (listData.size == 1) {
                setLabels("", midDate, "")
            } else if (listData.size == 2) {
                setLabels(firstDate, lastDate)
            } else {
                setLabels(firstDate, midDate, lastDate)
            }

            isShowAxis = false
            lineWidth = 6
            setShowLine(false)
            setShowFill(false)
        }

        lineServer = getLineServer().apply {
            // The marker is enabled only for the single-point case.
            setMarkerEnabled(listData.size == 1)
            dataProvider = line
        }
        // Called after the renderer already holds the new provider.
        binding.bondKLine.clearDraw()
    }

    private fun showEmptyView() {
        binding.tvKLineEmpty.visibility = View.VISIBLE
        binding.bondKLine.visibility = View.GONE
    }

    private fun getBarChartEntity(): ChartPadding {
        val chartPadding = ChartPadding()
        // Each padding is converted from dp to whole pixels, then stored as a float.
        chartPadding.paddingLeft = UiUtil.dipToPxInt(12).toFloat()
        chartPadding.paddingTop = UiUtil.dipToPxInt(22).toFloat()
        chartPadding.paddingRight = UiUtil.dipToPxInt(15).toFloat()
        chartPadding.paddingBottom = UiUtil.dipToPxInt(15).toFloat()
        return chartPadding
    }

    fun getLineServer(): GridChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry> {
        // The renderer is created once, but every call, including each data load, replaces its
        // touch listener and attaches it to the chart view again.
        if (lineServer == null) {
            lineServer = GridChartRenderer(null)
        }
        lineServer!!.setTouchListener(object :
            ChartRenderer.TouchListener<ChartEntry> {
            override fun onTouched(list: ArrayList<ChartEntry>?) {
                // Needs both a price entry and a yield entry, and a non-null price, before showing
                // anything.
                if (list != null && list.size >= 2 && list[0].y != null) {
                    setSelectedData(list[0].y, "${list[1].y}%")
                }
            }

            override fun onNothingTouched() {
                hideSelectedData()
            }
        })
        binding.bondKLine.setBaseDrawServer(lineServer)
        return lineServer!!
    }

    /**
     * Shows the background and both text views together; hideSelectedData hides the same three.
     */
    fun setSelectedData(midPrice: String, yieldRate: String) {
        binding.bondKTvMiddlePrice.text = midPrice
        binding.bondKTvYield.text = yieldRate
        binding.bondKVDataBg.visibility = View.VISIBLE
        binding.bondKTvMiddlePrice.visibility = View.VISIBLE
        binding.bondKTvYield.visibility = View.VISIBLE
    }

    fun initCheckBox(tsBondKLineFragmentBinding: TsBondKLineFragmentBinding) {
        // Makes the four boxes act as a radio group: a click checks only the clicked box, loads
        // its period type (left 1, mid1 2, mid2 3, right 4) and hides touched values.
        val onClickListener = View.OnClickListener { v ->
            tsBondKLineFragmentBinding.bondKCkLeft.isChecked = v === tsBondKLineFragmentBinding.bondKCkLeft
            tsBondKLineFragmentBinding.bondKCkRight.isChecked = v === tsBondKLineFragmentBinding.bondKCkRight
            tsBondKLineFragmentBinding.bondKCkMid1.isChecked = v === tsBondKLineFragmentBinding.bondKCkMid1
            tsBondKLineFragmentBinding.bondKCkMid2.isChecked = v === tsBondKLineFragmentBinding.bondKCkMid2
            when (v) {
                tsBondKLineFragmentBinding.bondKCkLeft -> {
                    viewModel?.loadKLineData(1)
                }
                tsBondKLineFragmentBinding.bondKCkMid1 -> {
                    viewModel?.loadKLineData(2)
                }
                tsBondKLineFragmentBinding.bondKCkMid2 -> {
                    viewModel?.loadKLineData(3)
                }
                tsBondKLineFragmentBinding.bondKCkRight -> {
                    viewModel?.loadKLineData(4)
                }
                else -> return@OnClickListener
            }
            hideSelectedData()
        }

        tsBondKLineFragmentBinding.bondKCkLeft.setOnClickListener(onClickListener)
        tsBondKLineFragmentBinding.bondKCkRight.setOnClickListener(onClickListener)
        tsBondKLineFragmentBinding.bondKCkMid1.setOnClickListener(onClickListener)
        tsBondKLineFragmentBinding.bondKCkMid2.setOnClickListener(onClickListener)

    }

    /**
     * Must be set before the fragment becomes visible for the report to carry it.
     */
    fun setProductId(productId: String) {
        this.productId = productId
    }
}
