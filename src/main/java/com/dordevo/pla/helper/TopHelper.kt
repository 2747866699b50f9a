/*
 * Controls the two legend toggles, the tips dialog and the TopChartHelper above the chart. A click
 * on a legend flips its selection, shows or hides the matching curve, reports the new state
 * through TopCallback and records statistics through PLAFragment. At least one legend always stays
 * selected. When exactly one is selected, it sets the shared calculation parameter isExp. One of
 * the init overloads must run first to wire the views, legend list and chart; updateData then
 * feeds a PLADataHelper to the chart.
 */
package com.dordevo.pla.helper

import android.view.View
import android.widget.ImageView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.pla.PLAFragment
import com.dordevo.pla.R
import com.dordevo.pla.bean.PLAPopEntity
import com.dordevo.pla.ui.LayerLineView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ui.market.optionchain.helper.OptionChainViewHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.pla.callbacks.ChartTouchCallback
import app.tellera.PlaFragmentBinding

@Instrumented
class TopHelper : View.OnClickListener {

    private val curveLabel = ResourceUtils.getStringById(R.string.qt_pla_plate_curve)

    private var tipsText = ResourceUtils.getStringById(R.string.qt_pla_tips_2)

    private val confirmLabel = ResourceUtils.getStringById(R.string.qt_vol_open_int_confirm)

    private var expTextView: CustomTextView? = null     //到期日选择文本控件

    private var intraDayTextView: CustomTextView? = null  //盘中选择文本控件

    private var tipsIcon: ImageView? = null

    private var tipsDialog: DialogWidget? = null

    private val textViews = ArrayList<CustomTextView>()

    val chartHelper = TopChartHelper()

    private var dataHelper: PLADataHelper? = null

    private var dataType = 0

    private var callback: TopCallback? = null

    /**
     * Selecting an unselected view is always allowed, but deselecting is allowed only while
     * another legend stays selected. Example: with both selected, tapping exp returns true; with
     * only exp selected, tapping exp returns false and nothing changes.
     */
    private fun canToggle(view: View?): Boolean {
        if (view != null && !view.isSelected) {
            return true
        }
        for (i in 0 until textViews.size) {
            textViews.getOrNull(i)?.let {
                if (it != view && it.isSelected) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * With both legends selected, isExp keeps its previous value; it changes only when exactly one
     * legend remains selected.
     */
    private fun toggleSelection(view: View?) {
        if (canToggle(view)) {
            view?.let {
                it.isSelected = !it.isSelected
                OptionChainViewHelper.setViewsAlpha(it)
                //更改计算参数
                findSingleSelected()?.let { view ->
                    PLAFragment.getCalParam().isExp = view == expTextView
                }
            }
        }
    }

    /**
     * With exactly one curve shown, reports each legend's state. Otherwise, such as when both
     * curves are shown, calls onSelectionCleared.
     */
    private fun notifyCallback() {
        if (chartHelper.isExpMode()) {
            expTextView?.let {
                val state = it.isSelected
                callback?.onExpState(state)
            }
            intraDayTextView?.let {
                val state = it.isSelected
                callback?.onIntraDayState(state)
            }
        } else {
            callback?.onSelectionCleared()
        }
    }

    /**
     * Returns the selected legend only when exactly one is selected, and null when none or both
     * are.
     */
    private fun findSingleSelected(): CustomTextView? {
        var count = 0
        var selectedView: CustomTextView? = null
        for (i in 0 until textViews.size) {
            if (textViews.getOrNull(i)?.isSelected == true) {
                count += 1
                selectedView = textViews.getOrNull(i)
            }
        }
        return if (count == 1) selectedView else null
    }

    fun getTouchEntity(index: Int): PLAPopEntity {
        return chartHelper.getTouchEntity(index)
    }

    fun refreshChart() {
        chartHelper.refresh()
    }

    private fun bindClickListeners() {
        expTextView?.setOnClickListener(this)
        intraDayTextView?.setOnClickListener(this)
        tipsIcon?.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Click tracking opens here and closes with onClickEventEnd at the end; the dialog button
        // repeats the pair for its own click.
        MethodInfo.onClickEventEnter(v, TopHelper::class.java)
        when(v?.id) {
            // Expiry legend: the curve follows the legend's new state, and statistics are reported
            // with subTab 1 under mainTab 4. The intraday branch below uses subTab 2.
            R.id.tv_pla_legend_1 -> {
                toggleSelection(v)
                if (v!!.isSelected) {
                    chartHelper.showExpSet()
                } else {
                    chartHelper.hideExpSet()
                }
                notifyCallback()
                callback?.onAllUse()

                PLAFragment.subTab = 1
                PLAFragment.mainTab = 4
                PLAFragment.reportStatistics()
            }
            R.id.tv_pla_legend_2 -> {
                toggleSelection(v)
                if (v!!.isSelected) {
                    chartHelper.showIntraDaySet()
                } else {
                    chartHelper.hideIntraDaySet()
                }
                notifyCallback()
                callback?.onAllUse()

                PLAFragment.subTab = 2
                PLAFragment.mainTab = 4
                PLAFragment.reportStatistics()
            }
            R.id.iv_pla_tips -> {
                // The dialog is built once and reused, so tipsText must be final before the first
                // tap.
                if (tipsDialog == null) {
                    tipsDialog = DialogWidget(tipsIcon?.context)
                    tipsDialog?.addTitledView(curveLabel, tipsText, false)
                    tipsDialog?.setRightButton(confirmLabel
                    ) { view ->
                        MethodInfo.onClickEventEnter(view, TopHelper::class.java)
                        tipsDialog?.dismiss()
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        MethodInfo.onClickEventEnd()
                    }
                }
                tipsDialog?.show()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    /**
     * Only onSelectionCleared lacks a default, so a lambda passed as TopCallback implements just
     * that method.
     */
    fun interface TopCallback {
        fun onAllUse() {}
        fun onSelectionCleared()
        fun onExpState(isSelected: Boolean) {}
        fun onIntraDayState(isSelected: Boolean) {}
    }

    fun setCallback(callback: TopCallback?) {
        this.callback = callback
    }

    fun setChartCallback(callback: ChartTouchCallback?) {
        chartHelper.chartCallback = callback
    }

    fun redrawChart() {
        chartHelper.applyRenderData()
    }

    /**
     * Drops the data helper and empties the chart; the legend selection is left as it is.
     */
    fun reset() {
        dataHelper = null
        chartHelper.clearData()
    }

    /**
     * 初始化控件和变量
     */
    fun init(binding: PlaFragmentBinding) {
        // Both legends start selected and both go into textViews, the list that canToggle and
        // findSingleSelected scan. The chart view is then handed to TopChartHelper.
        expTextView = binding.tvPlaLegend1
        intraDayTextView = binding.tvPlaLegend2
        tipsIcon = binding.ivPlaTips
        expTextView?.isSelected = true
        intraDayTextView?.isSelected = true

        textViews.clear()
        textViews.add(binding.tvPlaLegend1)
        textViews.add(binding.tvPlaLegend2)

        chartHelper.init(binding.lvPlaTop)
        bindClickListeners()
    }

    fun init(
        tvExp: CustomTextView,
        tvIntraDay: CustomTextView,
        lineView: LayerLineView,
        ivTips: ImageView,
        datatype: Int
    ) {
        expTextView = tvExp
        intraDayTextView = tvIntraDay
        expTextView?.isSelected = true
        intraDayTextView?.isSelected = true

        tipsIcon = ivTips
        dataType = datatype
        // When datatype is 20005, the tips dialog shows qt_pla_tips_2_2 instead of qt_pla_tips_2.
        if (datatype == 20005) {
            tipsText = ResourceUtils.getStringById(R.string.qt_pla_tips_2_2)
        }

        textViews.clear()
        textViews.add(tvExp)
        textViews.add(tvIntraDay)

        chartHelper.init(lineView)
        bindClickListeners()
    }

    /**
     * Passes the helper to the chart and builds or refills its data sets. redrawChart must still
     * be called to push render vertices and segments.
     */
    fun updateData(helper: PLADataHelper) {
        this.dataHelper = helper
        chartHelper.setDataHelper(helper)
        chartHelper.updateDataSets()
    }

    fun updateShadows() {
        chartHelper.updateShadows()
    }

}
