/*
 * Draws one day's deal orders as bars, from a list published by a view model shared with the
 * parent fragment. onCreateView binds the layout and gets the view model; onViewCreated builds the
 * chart drawer, links its touch callbacks to a floating tip, and observes the list, which
 * setBarData turns into bar entries and a data series. Touching the chart moves the tip over the
 * touched bar and shows amount@price with a buy or sell icon, and tapping the tip opens that
 * order's details. dealCount, written by setBarData, is read by the touch listener to decide
 * whether to pause the outer pager.
 */
package com.dordevo.trade.condorder.mycond.ui.kchart

import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import trade.binding.TrustChartItemBinding
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.condorder.mycond.ui.CondDetailFragment
import com.dordevo.trade.condorder.mycond.vm.CondDetailIncomeStatisticsVM
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.widget.chart.entity.BarEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import app.chart.dataset.CandleDataSet2
import app.chart.dataset.YAxisDataSet
import app.chart.series.LineSeries
import format.DigitFormatter
import axis.AxisConfig
import kotlin.math.min

/**
 * @Description: T日分笔（栅格）
 */
class GridTrustChartFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Scoped to the parent fragment, so it is the instance the parent and its other children
     * share; requireParentFragment throws if this fragment is not nested.
     */
    private lateinit var incomeStatisticsVM: CondDetailIncomeStatisticsVM

    private lateinit var binding: TrustChartItemBinding

    /**
     * Created in onViewCreated, before the observer is registered, so setBarData and the cross
     * callbacks always find it initialised.
     */
    private lateinit var chartServer: EntrustKlineChart<YAxisDataSet<BarEntry>, BarEntry>
    /**
     * Size of the latest non-empty list; it stays 0 until one arrives, so paging is not paused
     * before that.
     */
    private var dealCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TrustChartItemBinding.inflate(inflater, container, false)

        incomeStatisticsVM =
            ViewModelProvider(requireParentFragment())[CondDetailIncomeStatisticsVM::class.java]

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        chartServer = EntrustKlineChart<YAxisDataSet<BarEntry>, BarEntry>(null)
        chartServer.setOnTouchDataListener(object :
            EntrustKlineChart.OnCrossListener<BarEntry> {

            // Left empty because the tip is updated in onCrossChanged.
            override fun onTouched(
                entries: ArrayList<BarEntry>,
            ) {
            }

            override fun onNothingTouched() {
                // INVISIBLE keeps the tip laid out, so its width is still known when showTouchTip
                // places it next time.
                binding.ll_top_view.visibility = View.INVISIBLE
            }

            override fun onCrossChanged(
                touchPositionY: Float,
                entries: ArrayList<BarEntry>,
            ) {
                val chart = chartServer
                // The crosshair position is passed as touchPositionY, but showTouchTip uses it as
                // a horizontal offset from the chart's left edge.
                showTouchTip(
                    touchPositionY,
                    chart.getBorderRect(),
                    entries
                )
            }
        })

        binding.multi.setBackgroundColor(android.R.color.transparent.toResColor())
        val materialChartEntity = ChartPadding().apply {
            paddingTop = UiUtil.dipToPxFloat(15f)
            paddingBottom = UiUtil.dipToPxFloat(0f)
            paddingLeft = UiUtil.dipToPxFloat(1f)
            paddingRight = UiUtil.dipToPxFloat(1f)
            topPaddingTop = UiUtil.dipToPxFloat(20f)
        }
        binding.multi.setStockChartEntity(materialChartEntity)
        binding.multi.setBaseDrawServer(chartServer)
        // With more than 60 deals the chart scrolls, so the parent pager is paused while touching it
        binding.multi.setOnTouchListener { view: View, event: MotionEvent? ->
            if (dealCount <= 60) return@setOnTouchListener false
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> setTouchEnabled(false)
                // CANCEL also re-enables paging, so a gesture taken over by a parent does not
                // leave the pager stuck.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setTouchEnabled(true)
            }
            return@setOnTouchListener false
        }

        incomeStatisticsVM.dayEntrustListLD.observe(viewLifecycleOwner) {
            // Null values are ignored, so the last chart stays on screen.
            if (it == null) return@observe
            setBarData(it)
        }
    }

    private fun showTouchTip(
        touchPositionY: Float,
        chartRect: RectF,
        entries: ArrayList<BarEntry>?
    ) {
        if (entries.isNullOrEmpty()) return
        binding.ll_top_view.visibility = View.VISIBLE
        val topViewWidth = binding.ll_top_view.width
        val offset = topViewWidth / 2
        // Centres the tip on the touch and clamps it to the chart. With tip width 100, left 10 and
        // right 310: touch 20 gives -20, clamped to 10; touch 150 gives 110; touch 280 exceeds
        // 260, so x = 210.
        var x = (touchPositionY - offset + chartRect.left)
        if (x < chartRect.left) {
            x = chartRect.left
        }
        if (touchPositionY > chartRect.right - offset) {
            x = chartRect.right - topViewWidth
        }
        binding.ll_top_view.x = x
        val entry = entries[0]
        // setBarData stores "1" for buys and "-1" for sells in x, so a positive value selects the
        // buy icon.
        if (TextFormatUtils.parseFloatOrZero(entry.x) > 0) {
            binding.iv_icon.setImageResource(R.drawable.ts_ic_back_test_detail_buy)
        } else {
            binding.iv_icon.setImageResource(R.drawable.ts_ic_back_test_detail_sell)
        }
        // The cast holds because setBarData puts an EntrustOrderNewBean in every entry's data.
        val entrust = entry.data as EntrustOrderNewBean
        binding.tv_text.text = "${entrust.businessAmount}@${entrust.businessPrice}"
        // The click handler is replaced on each cross change, so a tap opens the order shown last.
        binding.ll_top_view.onMultiClickWithDefaults {
            OrderDetailLauncher.Builder(activity)
                .withLifecycleOwner(viewLifecycleOwner)
                .withOrderId(entrust.entrustId)
                .withStockCode(entrust.stockCode)
                .withExchangeType(entrust.exchangeType)
                .withHsDataFlag(entrust.hsDataFlag.parseIntValue())
                .withTradeDate(entrust.tradeDate.parseIntValue())
                .launch()
        }
    }

    private fun setBarData(dealEntrustBeans: List<EntrustOrderNewBean>) {
        // An empty list keeps the previous chart and dealCount.
        if (dealEntrustBeans.isEmpty()) {
            return
        }
        // Works on a reversed copy of the observed list, so the bars are drawn in the opposite
        // order to how the list arrives.
        val reversedBeans = dealEntrustBeans.reversed()
        dealCount = dealEntrustBeans.size
        // At most 60 bars are visible at once; 85 deals gives 60 visible, and dealCount 85 makes
        // the touch listener pause paging.
        val visibleCount = min(dealEntrustBeans.size, 60)
        val entries = ArrayList<BarEntry>()
        reversedBeans.forEach { entrust ->
            val entry = BarEntry().apply {
                data = entrust
                y = entrust.businessPrice
                // An entrustBs of 2 maps to "-1"; any other value maps to "1".
                x = if (entrust.entrustBs.parseIntValue() == 2) "-1" else "1"
            }
            entries.add(entry)
        }
        val barDataSet = YAxisDataSet(entries, "").apply {
            setVisibleCount(visibleCount)
            setAxisWidth(5f)
            setLabelCount(4)
            setMaxPadding(1f)
            setMinPadding(1f)
            setMaxPaddingRatio(1f)
            setMinPaddingRatio(1f)
            setShowLabels(false)
            setDrawValues(false)
            setMode(CandleDataSet2.InOut.IN)
            setAxisDependency(AxisConfig.AxisSide.LEFT)
            setColor(ResourceUtils.getColor(R.color.kt_shine_point))
            // Widens the value range: first bound by 10% up, second by 10% down
            setRangeAdjuster { max, min ->
                doubleArrayOf(max * 1.1, min * 0.9)
            }
            // Values use 3 decimals when the exchange type is a Hong Kong market letter, and 2
            // otherwise.
            setValueFormatter(DigitFormatter(if (StockCodeUtils.isHkMarketLetter(incomeStatisticsVM.exchangeType.toString())) 3 else 2))
        }

        val lineSeries = LineSeries(*arrayOf(barDataSet)).apply {
            setTextColor(Color.WHITE)
            setTextSize(9)
            setLineWidth(4)
            setShowLine(false)
            setShowFill(false)
            setShowHighlight(false)
            setShowAxis(false)
            setTouchColor(ResourceUtils.getColor(R.color.chart_touchline))
        }

        // Replaces any series drawn before, so each new list redraws the whole chart.
        chartServer.setDataProvider(lineSeries)
        // The redraw is queued on the view's message queue and runs after this call returns.
        binding.multi.post {
            binding.multi.invalidate()
        }
    }


    /**
     * Walks up two fragment levels; a null grandparent makes this a no-op, while one of another
     * type fails the cast.
     */
    private fun setTouchEnabled(accept: Boolean) {
        (parentFragment?.parentFragment as CondDetailFragment?)?.setPagingEnabled(accept)
    }
}
