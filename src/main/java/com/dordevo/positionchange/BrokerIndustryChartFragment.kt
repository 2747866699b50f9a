/*
 * Shows a broker's industry holdings as a pie chart with a legend list. When the view is created
 * it builds two six-entry color lists, draws a placeholder pie of equal slices, hides the
 * empty-state text and then subscribes to the chart view model. Each chart data emission redraws
 * the pie from the positive holding percentages and rebuilds the legend container, while failure
 * emissions are ignored. The call order in onCreateView matters because setupEmptyChart divides by
 * the size of the color list that initColors fills.
 */
package com.dordevo.positionchange

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.positionchange.binding.PcFragmentBrokerIndustryChartBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.positionchange.bean.BrokerIndustrialChartBean
import com.dordevo.positionchange.vm.BrokerHoldTabViewModel
import com.dordevo.positionchange.vm.BrokerIndustryChartViewModel
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.HsFragment

@Instrumented
class BrokerIndustryChartFragment : HsFragment() {

    /**
     * Assigned in onCreateView; every render method reads it, so none may run before inflation.
     */
    private lateinit var binding: PcFragmentBrokerIndustryChartBinding

    /**
     * Scoped to this fragment, so chart data is not shared with sibling fragments.
     */
    private val chartViewModel: BrokerIndustryChartViewModel by viewModels()

    private val holdTabViewModel: BrokerHoldTabViewModel by activityViewModels()

    private var dataType: String = ""

    /**
     * colorList colors the real data slices and colorResIds the placeholder; after initColors each
     * holds six entries.
     */
    private val colorList = ArrayList<Int>()
    private val colorResIds = ArrayList<Int>()

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        args.getString("data_type")
        return super.parseArgs(context, args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment attaches the returned root itself.
        binding = PcFragmentBrokerIndustryChartBinding.inflate(inflater, container, false)

        // Must run before setupEmptyChart; an empty colorResIds would make 1f / 0 an infinite
        // weight.
        initColors()
        setupEmptyChart()
        showContent()
        observeViewModel()

        return binding.root
    }

    private fun setupEmptyChart() {
        binding.industrialPieChartView.resetChartView()
        val values = ArrayList<Float>()
        // With six colors each slice weighs 1/6 ≈ 0.1667, and the six add up to the 1f total
        // passed to setData.
        val emptyWeight = 1f / colorResIds.size
        colorResIds.forEach { values.add(emptyWeight) }
        binding.industrialPieChartView.setStart(90f, 0f)
        binding.industrialPieChartView.setData(colorResIds, values, 1f)
    }

    private fun initColors() {
        // Clearing first keeps both lists at six entries if onCreateView runs again for a
        // recreated view.
        colorList.clear()
        colorResIds.clear()
        colorList.add(Color.parseColor("#9C4AE5"))
        colorList.add(Color.parseColor("#2885FF"))
        colorList.add(Color.parseColor("#68D4B9"))
        colorList.add(Color.parseColor("#FFD871"))
        colorList.add(Color.parseColor("#FFB030"))
        colorList.add(Color.parseColor("#F34E46"))


        colorResIds.add(ResourceUtils.getColor(R.color.broker_position_pie_6))
        colorResIds.add(ResourceUtils.getColor(R.color.broker_position_pie_5))
        colorResIds.add(ResourceUtils.getColor(R.color.broker_position_pie_4))
        colorResIds.add(ResourceUtils.getColor(R.color.broker_position_pie_3))
        colorResIds.add(ResourceUtils.getColor(R.color.broker_position_pie_2))
        colorResIds.add(ResourceUtils.getColor(R.color.broker_position_pie_1))
    }

    private fun showContent() {
        binding.tvEmpty.visibility = View.GONE
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        chartViewModel.chartData.observe(
            viewLifecycleOwner,
            { data -> handleChartData(data) })
        chartViewModel.failedStatus.observe(
            viewLifecycleOwner,
            { message -> handleFailure(message) })

    }

    private fun handleChartData(data: BrokerIndustrialChartBean) {
        // Both get the same list, but only the pie drops non-positive entries, so slice and legend
        // counts can differ.
        renderPieChart(data.data)
        renderLegend(data.data)
    }

    private fun handleFailure(message: String?) {
        // Failures are not shown.
    }

    private fun renderPieChart(dataList: List<BrokerIndustrialChartBean.DataBean>) {
        val values: MutableList<Float> = ArrayList()
        var totle = 0f
        // Example: percentages "30", "-5" and "20" give values [30, 20] and totle 50; the skipped
        // entry shifts later entries onto earlier colors.
        dataList.forEach { value ->
            val tempValue = TextFormatUtils.parseFloatOrZero(value.holdingValuePercent)

            if (tempValue > 0) {
                totle += tempValue
                values.add(tempValue)
            }
        }
        binding.industrialPieChartView.resetChartView()
        binding.industrialPieChartView.setStartRotateDegree(-90)
        // totle is the sum of the kept values rather than a fixed 100.
        binding.industrialPieChartView.setData(colorList, values, totle)
    }

    private fun renderLegend(dataList: List<BrokerIndustrialChartBean.DataBean>) {
        // Clearing first makes each emission replace the legend instead of appending to it.
        binding.llList.removeAllViews()
        // One item layout is inflated per entry; the inflated views are not attached.
        dataList.forEach { _ ->
            layoutInflater.inflate(R.layout.item_industrial_chart_new, binding.llList, false)
        }
    }

    companion object {
    }
}
