/*
 * Handles clicks in the PCR fragment: two tabs that set the shared PcrFragment.pageCount to 0 or
 * 1, a tips icon, and three legend toggles. A click on the tab for the page already shown is only
 * tracked. Otherwise pageCount changes, updateTabState restyles both tabs and relabels legends 2
 * and 3 with the volume and open-interest PCR or CPR titles, and the tab view goes to the
 * callback. A rejected legend click is only tracked; an accepted one flips selection, updates
 * alpha and reaches the callback.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import android.view.View
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ui.market.optionchain.fragment.PcrFragment
import com.draledor.stock.ui.market.optionchain.helper.DataSetOPCallback
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.binding8.PcrFragmentBinding

@Instrumented
class PcrOPHelper : View.OnClickListener {
    private var binding: PcrFragmentBinding? = null
    private var legendViews: Array<CustomTextView>? = null
    /**
     * The titles are read once, when the helper is constructed, and reused on every tab switch.
     */
    private val volumePcrTitle = ResourceUtils.getStringById(R.string.qt_tp_volume_pcr)
    private val openIntPcrTitle = ResourceUtils.getStringById(R.string.qt_tp_open_int_pcr)
    private val volumeCprTitle = ResourceUtils.getStringById(R.string.qt_tp_volume_cpr)
    private val openIntCprTitle = ResourceUtils.getStringById(R.string.qt_tp_open_int_cpr)

    private var callback: DataSetOPCallback? = null

    /**
     * Any pageCount other than 0 is styled as the second tab and gets the CPR titles.
     */
    private fun updateTabState() {
        when (PcrFragment.pageCount) {
            0 -> {
                OptionStateHelper.setLegendStyle(binding?.tvPcrTab1, true)
                OptionStateHelper.setLegendStyle(binding?.tvPcrTab2, false)
                binding?.tvPcrLegend2?.text = volumePcrTitle
                binding?.tvPcrLegend3?.text = openIntPcrTitle
            }
            else -> {
                OptionStateHelper.setLegendStyle(binding?.tvPcrTab1, false)
                OptionStateHelper.setLegendStyle(binding?.tvPcrTab2, true)
                binding?.tvPcrLegend2?.text = volumeCprTitle
                binding?.tvPcrLegend3?.text = openIntCprTitle
            }
        }
    }

    fun setCallback(callback: DataSetOPCallback?) {
        this.callback = callback
    }

    fun init(binding: PcrFragmentBinding) {
        this.binding = binding

        val buttons = arrayOf(
            binding.tvPcrLegend1, binding.tvPcrLegend2, binding.tvPcrLegend3
        )
        legendViews = buttons
        // init does not call updateTabState, so the tab styles and the texts of legends 2 and 3
        // come from the layout until the first tab change.
        OptionStateHelper.selectAll(buttons)

        binding.tvPcrTab1.setOnClickListener(this)
        binding.tvPcrTab2.setOnClickListener(this)
        binding.ivQtVolOpenIntPcrTips.setOnClickListener(this)
        binding.tvPcrLegend1.setOnClickListener(this)
        binding.tvPcrLegend2.setOnClickListener(this)
        binding.tvPcrLegend3.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Every exit path, early returns included, ends with trackViewOnClick and onClickEventEnd;
        // any new return has to keep that pairing.
        MethodInfo.onClickEventEnter(v, PcrOPHelper::class.java)
        val id = v?.id
        if (id == R.id.tv_pcr_tab_1) {
            if (PcrFragment.pageCount == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
                return
            }

            // pageCount is changed before the callback so that code reading it during
            // updateDataSet, as PcrChartHelper.updateDataSet does, sees the new page.
            PcrFragment.pageCount = 0
            updateTabState()
            // v is non-null here, because id can only equal a tab id when v?.id was non-null.
            callback?.updateDataSet(v!!)
        } else if (id == R.id.tv_pcr_tab_2) {
            if (PcrFragment.pageCount == 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
                return
            }

            PcrFragment.pageCount = 1
            updateTabState()
            callback?.updateDataSet(v!!)
        } else if (id == R.id.iv_qt_vol_open_int_pcr_tips) {
            // The tips jump is skipped when the view or its context is null.
            v?.context?.let {
                OptionStateHelper.jumpToTips(
                    it, 151, "positionId=0"
                )
            }
        } else if (v != null && (id == R.id.tv_pcr_legend_1 || id == R.id.tv_pcr_legend_2 || id == R.id.tv_pcr_legend_3)) {
            // A rejected legend click is only tracked; no selection, alpha or callback change
            // happens.
            if (OptionStateHelper.notAllowLegendClick(v, legendViews)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
                return
            }

            // Selection is flipped before the callback so that the receiver reads the new state.
            v.isSelected = !v.isSelected
            OptionStateHelper.updateAlpha(v)

            callback?.updateDataSet(v)
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }
}
