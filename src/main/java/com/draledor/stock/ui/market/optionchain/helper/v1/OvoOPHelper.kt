/*
 * Handles clicks on the three legend views of an OvoFragmentBinding. init stores the binding,
 * keeps the three views as the legend array, marks all of them selected through OptionStateHelper
 * and registers this helper as their click listener. onClick then flips the clicked legend's
 * selection, updates its alpha and hands the view to the callback set through setCallback.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import android.view.View
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.quotes.R
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ui.market.optionchain.helper.DataSetOPCallback
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.binding8.OvoFragmentBinding

@Instrumented
class OvoOPHelper : View.OnClickListener {
    private var binding: OvoFragmentBinding? = null
    private var legendViews: Array<CustomTextView>? = null
    private var callback: DataSetOPCallback? = null

    fun setCallback(callback: DataSetOPCallback?) {
        this.callback = callback
    }

    fun init(binding: OvoFragmentBinding) {
        this.binding = binding

        val buttons = arrayOf(
            binding.tvOvoLegend1, binding.tvOvoLegend2, binding.tvOvoLegend3
        )
        legendViews = buttons
        OptionStateHelper.selectAll(buttons)

        binding.tvOvoLegend1.setOnClickListener(this)
        binding.tvOvoLegend2.setOnClickListener(this)
        binding.tvOvoLegend3.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        MethodInfo.onClickEventEnter(v, OvoOPHelper::class.java)
        val id = v?.id
        if (v != null && (id == R.id.tv_ovo_legend_1 || id == R.id.tv_ovo_legend_2 || id == R.id.tv_ovo_legend_3)) {
            // When OptionStateHelper.notAllowLegendClick rejects the click for this view and
            // legend array, nothing is toggled and only the tracking calls run before returning.
            if (OptionStateHelper.notAllowLegendClick(v, legendViews)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
                return
            }

            // Selection is flipped before the callback so that updateDataSet sees the new state.
            v.isSelected = !v.isSelected
            OptionStateHelper.updateAlpha(v)

            callback?.updateDataSet(v)
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }
}
