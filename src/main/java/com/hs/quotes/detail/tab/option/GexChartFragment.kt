/*
 * Shows gamma exposure per strike price as a horizontal stacked-bar chart, with one colored
 * segment per expiry date, the wall values and a legend of expiry dates. Three flows from the
 * activity-scoped view model drive it. The date-range flow assigns a color to each expiry and
 * fills the legend grid. The data flow builds colored bars, sets up the chart server, data set and
 * height, and fills the wall text fields. The price-range flow updates the strike selector text.
 * The shared expireColorMap is read when bars are built, so bars take whatever colors the map
 * holds when data arrives.
 */
package com.hs.quotes.detail.tab.option

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.hs.kmp.biz.flow.observe
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.biz.quote.option.gex.GexDateRangeOption
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.PermissionChecker
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import com.hs.quotes.detail.tab.option.widget.GexChartServer
import com.hs.quotes.detail.tab.option.widget.GexMarkerView
import com.hs.quotes.detail.tab.option.widget.GexYAxisCalculator
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.ext.disallowIntercept
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.getDefault
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.buildExpireDateSpannable
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.market.detail.test.HorBarData
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import app.chart.dataset.BarDataSet
import app.chart.dataset.BarDataSet.LabelPosition
import format.PrecisionFormatter
import base.presenter.Presenter
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import quotes.binding.DatePointBinding
import quotes.binding.GexChartBinding
import unnamed.toDisplayWithoutEffectiveDays
import kotlin.math.abs
import kotlin.math.max

class GexChartFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Applies this module's fonts to the fragment, then returns the superclass's argument check
     * unchanged.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.setFontModuleQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * Scoped to the host activity, so it outlives this view and keeps dateRange and priceRange,
     * which the title getters below read.
     */
    private val viewModel: GexMainVM by activityViewModels()
    private lateinit var binding: GexChartBinding

    var measurePaint: Paint = Paint()

    /**
     * Assigned in onViewCreated before observers start; applyExpireColors and renderGexChart
     * dereference it, so it must exist before any flow emits.
     */
    private lateinit var gexMarkerView: GexMarkerView

    /** expireDate -> 颜色  */
    private val expireColorMap = LinkedHashMap<String, Int>()

    //颜色设置
    private val barColors = listOf(
        ResourceUtils.getColor(R.color.qd_bar_chart_1),
        ResourceUtils.getColor(R.color.qd_bar_chart_2),
        ResourceUtils.getColor(R.color.qd_bar_chart_3),
        ResourceUtils.getColor(R.color.qd_bar_chart_4),
        ResourceUtils.getColor(R.color.qd_bar_chart_5),
        ResourceUtils.getColor(R.color.qd_bar_chart_6),
        ResourceUtils.getColor(R.color.qd_bar_chart_7),
        ResourceUtils.getColor(R.color.qd_bar_chart_8),
        ResourceUtils.getColor(R.color.qd_bar_chart_9),
        ResourceUtils.getColor(R.color.qd_bar_chart_10),
    )

    /**
     * Stays null until initExpireList runs; the date-range observer uses a safe call, so data
     * arriving earlier would be dropped.
     */
    private var expireDateAdapter: HeaderFooterAdapter<ExpireDateBean>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = GexChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gexMarkerView = GexMarkerView(context)
        gexMarkerView.setChartView(binding.barChart)

        // 设置横向滚动控件不消费事件
        binding.barChart.setRequestDisallowInterceptTouchEvent(true)

        // initExpireList must run before observeFlows so the legend adapter exists when the first
        // date range is delivered.
        initExpireList()
        initView()
        bindClickListeners()
        observeFlows()

        val scrollView = binding.valueScroll
        scrollView.disallowIntercept()

        // Recomputes the delayed-quote label whenever the CurrentUsOption permission changes;
        // initView sets its initial state.
        monitorPermissions { type, _ ->
            if (type == PermissionType.CurrentUsOption) {
                binding.delay.setVisible(!PermissionChecker.hasPermissionQ())
            }
        }
    }

    private fun initView() {
        binding.delay.setVisible(!PermissionChecker.hasPermissionQ())
        OptionChainUtils.bindRedirectBanner(binding.riskTip)
    }

    /**
     * Each dialog is shown in the child fragment manager under its own tag, and on confirm only
     * the selector text is refreshed from the view model's titles.
     */
    private fun bindClickListeners() {
        binding.timeRangeSelect.onMultiClickWithDefaults { view ->
            val dialog = GexDueDateDialog()
            dialog.setOnConfirmListener {
                updateExpireText()
            }

            dialog.show(childFragmentManager, "GexDueDateDialog")
        }

        binding.strikePriceSelect.onMultiClickWithDefaults { view ->
            val dialog = GexStrikeDialog()
            dialog.setOnConfirmListener { updateStrikeText() }
            dialog.show(childFragmentManager, "GexStrikeDialog")
        }

        binding.tips.onMultiClickWithDefaults { view ->
            GexTipDialog().show(childFragmentManager, "GexTipDialog")
        }
    }

    private fun observeFlows() {

        // A null or empty payload reaches renderGexChart, which then resets the chart to its empty
        // default.
        viewModel.chartLogic.getGexDateFlow.observeFlow(viewLifecycleOwner) { data ->
            renderGexChart(data)
            binding.let {
                it.gammaValue.setText(data?.gammaWall.getDefault())
                it.callValue.setText(data?.callWall.getDefault())
                it.putValue.setText(data?.putWall.getDefault())
                it.volValue.setText(data?.volTriggerWall.getDefault())
                it.updateTimeValue.setText(data?.updateTime.getDefault())
            }
        }

        // Stores the range first because updateExpireText reads it back from the view model;
        // colors are assigned before setData so the rebound legend dots pick up the new colors.
        viewModel.chartLogic.selectedDateRangeFlow.observe(viewLifecycleOwner, true) { selected ->

            viewModel.dateRange = selected
            updateExpireText()
            applyExpireColors(selected)
            expireDateAdapter?.setData(selected?.dateList)
        }

        // Keeps the view model's priceRange in step so getPriceRangeTittle reflects the latest
        // selection.
        viewModel.chartLogic.selectedPriceRangeFlow.observeFlow(viewLifecycleOwner) { selected ->
            viewModel.priceRange = selected
            updateStrikeText()
        }

    }

    private fun updateStrikeText() {
        binding.strikePriceSelect.setText(viewModel.getPriceRangeTittle())
    }

    private fun updateExpireText() {
        binding.timeRangeSelect.setText(viewModel.getExpireDataTittle())
    }

    /**
     * Colors follow list position: with 12 dates, indices 0 to 9 take the ten palette colors and
     * 10 and 11 get gray. The map is never cleared, so dates from earlier selections keep their
     * old entries, and a repeated date is overwritten with its new index color.
     */
    private fun applyExpireColors(selected: GexDateRangeOption?) {

        selected?.dateList?.forEachIndexed { index, expireDate ->
            expireColorMap[expireDate.expireDate.orEmpty()] =
                barColors.getOrNull(index) ?: Color.parseColor("#7F7F7F")
        }
        // The marker view receives this same map instance, so its colors match the bars and the
        // legend.
        gexMarkerView.colormap = expireColorMap

    }

    /**
     * Three-column grid; the zero change duration stops rebound items from animating when the data
     * is replaced.
     */
    private fun initExpireList() {
        binding.priceList.apply {
            layoutManager = GridLayoutManager(activity, 3)
            setNestedScrollingEnabled(false)
            getItemAnimator()?.setChangeDuration(
                0
            )
        }
        expireDateAdapter = object : HeaderFooterAdapter<ExpireDateBean>(
            activity, R.layout.qd_item_gex_price_list
        ) {
            override fun convert(
                holder: ItemViewHolder,
                t: ExpireDateBean?
            ) {
                // Null items are left unbound.
                t ?: return
                val view = DatePointBinding.bind(holder.itemView)

                view.date.setText(
                    t.toDisplayWithoutEffectiveDays()?.let {
                        buildExpireDateSpannable(
                            it, 12, 9, 50f
                        )
                    })

                // Uses the expiry's mapped color, or qd_bar_chart_other when the map has no entry
                // for that date.
                view.point.setBackground(GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(
                        expireColorMap[t.expireDate] ?: ResourceUtils.getColor(
                            (R.color.qd_bar_chart_other)
                        )
                    )
                    cornerRadius = 2.dpToPxInt().toFloat()
                })
            }
        }.apply {
            binding.priceList.adapter = this
        }

    }

    private fun renderGexChart(data: GexDataBean?) {
        val dataList = data?.gexDataList
        // Covers both a missing payload and a payload with no strikes.
        if (data == null || dataList.isNullOrEmpty()) {
            clearChart()
            return
        }

        // A fresh server is built on every render and carries the underlying price and the four
        // wall levels it draws.
        val baseDrawServer = GexChartServer(null)
        baseDrawServer.lastValue = data.underlyingPrice
        baseDrawServer.volumeValue = data.volTriggerWall
        baseDrawServer.gammaValue = data.gammaWall
        baseDrawServer.putValue = data.putWall
        baseDrawServer.callValue = data.callWall
        binding.barChart.setBaseDrawServer(baseDrawServer);

        // Each strike becomes one stacked bar whose segments are that strike's per-expiry values,
        // colored from expireColorMap (null where an expiry has no entry). The list is reversed,
        // so the last strike in the input becomes the first bar.
        val dataEntityList = dataList.map { gex ->
            BarEntity(
                gex.strikePrice,
                gex.expireDataGexDataList?.map { it.gexValue }?.toTypedArray(),
                gex.expireDataGexDataList?.map { expireColorMap[it.expireDate] }).apply {
                setLabel(gex.strikePrice)
                setData(gex.expireDataGexDataList)
            }
        }.reversed()

        // Ticks come from the bars' x values; the first tick's text length later sets the left
        // padding.
        val yValues = GexYAxisCalculator.calculateYTicks(dataEntityList.map { it.x })

        val chartStyle = createLabelStyle(yValues.firstOrNull())

        binding.barChart.setStockChartEntity(chartStyle)

        // Equals the number of strikes, so every bar fits on screen and none is scrolled out of
        // view.
        val visibleCounts = dataEntityList.size

        baseDrawServer.labels = yValues

        val formatter = PrecisionFormatter(2)
        val barDataSet =
            BarDataSet(dataEntityList, "")
        // Twelve or fewer bars get a 24dp value offset; denser charts instead narrow each bar to
        // 0.85 of its slot.
        if (visibleCounts <= 12) {
            barDataSet.setValueOffset(24.dpToPxInt().toFloat())
        } else {
            barDataSet.setBarWidth(0.85f)
        }
        barDataSet.setInverted(true)
        barDataSet.setLabelPosition(LabelPosition.IN)

        barDataSet.setVisibleCount(visibleCounts)
        barDataSet.setDrawHighlight(true)
        barDataSet.setBorderColor(ResourceUtils.getColor(R.color.hs_text_second));
        barDataSet.setLabelsEnabled(false)
        barDataSet.setFormatter(formatter)
        // The chart asks calcYRange for the value axis bounds given the data's min and max.
        barDataSet.setRenderer { left: Double, right: Double -> this.calcYRange(left, right) }
        val barData = HorBarData(barDataSet)
        barData.setLeftOffset(0f)
        barData.setRightVisible(true)
        barData.setLineCount(0)
        baseDrawServer.setDataProvider(barData)

        baseDrawServer.setMarker(gexMarkerView)

        // Above 80 strikes the height grows at 4dp per bar plus 24dp: 100 strikes give 400dp +
        // 24dp. Otherwise it is fixed at 320dp + 24dp. At 81 strikes this gives 324dp, just above
        // the fixed height, so the switch does not shrink the chart.
        if (visibleCounts > 80) {
            val extraHeight = visibleCounts * 4.dpToPxInt()
            binding.barChart.setLayoutParams(
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    extraHeight + 24.dpToPxInt()
                ).apply {
                    setMarginStart(15.dpToPxInt())
                    setMarginEnd(15.dpToPxInt())
                })
        } else {
            binding.barChart.setLayoutParams(
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    320.dpToPxInt() + 24.dpToPxInt()
                ).apply {
                    setMarginStart(15.dpToPxInt())
                    setMarginEnd(15.dpToPxInt())
                })
        }

        // Runs last, after the server, data provider and layout are all in place.
        binding.barChart.clearDraw()
    }

    /**
     * Installs an empty server and restores the default 320dp + 24dp height, so a chart that grew
     * for many strikes shrinks back when data disappears.
     */
    private fun clearChart() {
        val baseDrawServer = GexChartServer(null)
        binding.barChart.setBaseDrawServer(baseDrawServer);
        binding.barChart.setLayoutParams(
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                320.dpToPxInt() + 24.dpToPxInt()
            ).apply {
                setMarginStart(15.dpToPxInt())
                setMarginEnd(15.dpToPxInt())
            })
        binding.barChart.clearDraw()
    }

    /**
     * 计算Y轴范围
     */
    private fun calcYRange(minY: Double, maxY: Double): DoubleArray {
        // With all-zero data a fixed range of 200 to -200 is used, so the axis still has a span.
        if (minY == 0.0 && maxY == 0.0) {
            return doubleArrayOf(200.0, -200.0)
        }
        // The range is symmetric around zero at twice the largest magnitude, with the upper bound
        // first: minY = -30 and maxY = 50 give a limit of 50 and return [100, -100].
        var axisLimit = max(abs(minY), abs(maxY))
        return doubleArrayOf(axisLimit * 2, axisLimit * 2 * -1)
    }

    /**
     * Left padding leaves room for the tick text. A blank label gets 15dp; otherwise it is 6dp per
     * character, so "1234.5" gets 36dp. Top is 4dp and bottom 20dp.
     */
    private fun createLabelStyle(yValue: String?): ChartPadding {
        val labelsMargin = if (yValue.isNullOrBlank()) {
            15.dpToPxInt()
        } else {
            // 按文本长度粗估宽度
            yValue.length * 6.dpToPxInt()
        }

        return ChartPadding().apply {
            paddingTop = UiUtil.dipToPxFloat(4f)
            paddingBottom = UiUtil.dipToPxFloat(20f)
            paddingLeft = labelsMargin.toFloat()
            paddingRight = UiUtil.dipToPxFloat(0f)
            topGap = UiUtil.dipToPxFloat(0f)
        }
    }

}
