/*
 * Drives the bottom area of the PLA page: two toggle buttons, a win-rate label and the chart
 * through BottomChartHelper. Both buttons write the shared isExp flag from
 * PLAFragment.getCalParam(). refreshSelection then marks the button that matches the flag,
 * rebuilds the win-rate text and notifies the ChangeListener. init must run before the rest,
 * because it stores the binding and views, sets up the chart, shows the first selection and only
 * then binds the clicks.
 */
package com.dordevo.pla.helper

import android.view.View
import app.pla.callbacks.ChartTouchCallback
import com.dordevo.pla.PLAFragment
import com.dordevo.pla.R
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.tool.SpanText
import app.tellera.PlaFragmentBinding

/**
 * PLA页面的底部折线图辅助类
 */
internal class BottomHelper : View.OnClickListener {
    /** 页面View缓存对象 */
    private var binding: PlaFragmentBinding? = null

    /**
     * 盈亏线实时曲线点击按键
     */
    private var expRateView: CustomTextView? = null

    /**
     * 额度计算曲线实时曲线点击按键
     */
    private var plateRateView: CustomTextView? = null


    /** 数据辅助类 */
    private var dataHelper: PLADataHelper? = null

    /** 选中状态变更的回调对象 */
    private var listener: ChangeListener? = null

    /** 图表辅助类 */
    val chartHelper = BottomChartHelper()

    /**
     * 盈亏线实时曲线按钮点击文案
     */
    private val expProbabilityText = com.draledor.common.tools.ResourceUtils.getStringById(R.string.qt_pla_exp_p_probability)

    /**
     * 额度计算曲线实时曲线按钮点击文案
     */
    private val plateProbabilityText = com.draledor.common.tools.ResourceUtils.getStringById(R.string.qt_pla_plate_p_probability)

    /**
     * One listener, this object, serves both buttons, and onClick tells them apart by view id.
     */
    private fun bindClicks() {
        expRateView?.setOnClickListener(this)
        plateRateView?.setOnClickListener(this)
    }

    /**
     * 更新胜率文本
     */
    fun updateWinRateText() {
        // The label text follows isExp. With no data helper the win-rate part is an empty string,
        // so only the label is shown. Both parts use size 11.
        val textId = if (PLAFragment.getCalParam().isExp) expProbabilityText!! else plateProbabilityText!!
        val winRate = dataHelper?.getWinRate() ?: ""

        binding?.tvPlaRateValue?.run {
            text = SpanText.create()
                .append(textId).setTextSize(11)
                .append(winRate).setTextSize(11)
                .build()
        }
    }

    /**
     * 刷新实时曲线和预估行情选择后的UI
     */
    fun refreshSelection() {
        // Exactly one of the two buttons ends up selected.
        if (PLAFragment.getCalParam().isExp) {
            expRateView?.isSelected = true
            plateRateView?.isSelected = false
        } else {
            expRateView?.isSelected = false
            plateRateView?.isSelected = true
        }
        // 更新胜率
        updateWinRateText()
        // The listener runs after the win-rate text is updated, on init and on every button click.
        listener?.onChanged()
    }

    /**
     * 刷新图表
     */
    fun refreshChart() {
        chartHelper.refresh()
    }

    /**
     * 设置实时曲线和预估行情UI被点击选中的回调
     */
    fun setListener(listener: ChangeListener?) {
        this.listener = listener
    }

    /** 设置数据辅助类 */
    fun setDataHelper(dataHelper: PLADataHelper?) {
        this.dataHelper = dataHelper
    }

    /**
     * 设置图表回调
     */
    fun setChartCallback(callback: ChartTouchCallback?) {
        chartHelper.setCallback(callback)
    }

    /**
     * 更新底部实时曲线和额度计算曲线图表
     */
    fun updateChart() {
        chartHelper.updateChart()
    }

    /**
     * 初始化
     */
    fun init(binding: PlaFragmentBinding) {
        this.binding = binding
        expRateView = binding.tvPlaExpRate
        plateRateView = binding.tvPlaPlateRate
        // 初始化底部图表
        chartHelper.init(binding.lvPlaBottom)
        // The first selection is drawn from the current flag before any click, and the clicks are
        // bound after that.
        refreshSelection()
        // 绑定事件
        bindClicks()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_pla_exp_rate -> {
                // The flag is written before refreshSelection, which reads it back.
                PLAFragment.getCalParam().isExp = true
                refreshSelection()
                // subTab and mainTab are assigned before reportStatistics is called. The exp
                // button sets subTab 1 and the plate button sets subTab 2.
                PLAFragment.subTab = 1
                PLAFragment.mainTab = 4
                PLAFragment.reportStatistics()
            }

            R.id.tv_pla_plate_rate -> {
                PLAFragment.getCalParam().isExp = false
                refreshSelection()
                PLAFragment.subTab = 2
                PLAFragment.mainTab = 4
                PLAFragment.reportStatistics()
            }
        }
    }

    /**
     * 更新底部实时曲线和额度计算曲线的数据
     */
    fun updateData(helper: PLADataHelper) {
        this.dataHelper = helper
        // The data helper goes to the chart helper as well. Only the rate entities are reloaded
        // here. The segments change only in updateChart.
        chartHelper.setDataHelper(this.dataHelper)
        chartHelper.loadRateEntities()
    }

    /**
     * Called from refreshSelection whenever the selected curve is shown again.
     */
    interface ChangeListener {
        /** 实时曲线或预估行情UI的选中情况变更 */
        fun onChanged()

    }
}
