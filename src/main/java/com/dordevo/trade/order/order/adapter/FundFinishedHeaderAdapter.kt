/*
 * Builds the header row of the finished fund section: a title, a filter label, a history entry and
 * an arrow that turns with the expanded state. The owner pushes hasData and the filter text
 * through the setters, each of which redraws position 0. onBind reads those values together with
 * the expanded flag it is given. Clicks on the arrow, filter and history views reach the
 * constructor callbacks through wrappers that add click tracking around them.
 */
package com.dordevo.trade.order.order.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.fund.binding.FundFinishedHeaderBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.base.adapter.BaseOrderHeaderAdapter
import com.dordevo.trade.common.ext.ResourceToolExt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 基金已完成区头部适配器。
 */
@Instrumented
class FundFinishedHeaderAdapter(
    private val onToggle: (Boolean) -> Unit,
    private val onFilterClick: (View) -> Unit,
    private val onHistoryClick: () -> Unit
) : BaseOrderHeaderAdapter<FundFinishedHeaderBinding>() {

    private var hasData = false
    /**
     * Starts as the "all" filter string followed by a count of zero, and is shown until
     * setFilterLabel is called.
     */
    private var filterLabel: String = "${ResourceToolExt.toResStr(R.string.fund_filter_all)}(0)"

    fun setHasData(hasData: Boolean) {
        // Returns early when the value is unchanged, so repeated calls with the same state trigger
        // no rebind.
        if (this.hasData == hasData) return
        this.hasData = hasData
        notifyItemChanged(0)
    }

    fun setFilterLabel(text: String) {
        filterLabel = text
        // Unlike setHasData, this always redraws, even when the text is the same.
        notifyItemChanged(0)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FundFinishedHeaderBinding {
        return FundFinishedHeaderBinding.inflate(inflater, parent, false)
    }

    override fun FundFinishedHeaderBinding.onBind(
        isExpanded: Boolean,
        count: Int
    ) {
        ivArrowFinished.setOnClickListener {
            onToggleClick(isExpanded, it)
        }
        tvFilter.setOnClickListener { handleFilterClick(it) }
        layoutHistory.setOnClickListener { handleHistoryClick(it) }

        tvFinishedTitle.text = ResourceToolExt.toResStr(R.string.txt_completed)

        tvFilter.text = filterLabel

        header.tvApplyTime.text = ResourceToolExt.toResStr(R.string.biz_fund_col_title_apply_time)

        ivArrowFinished.rotation = if (isExpanded) 0f else 180f

        // Column titles show only when the section is expanded and holds data; with no data they
        // stay hidden even when expanded.
        header.root.isVisible = isExpanded && hasData
    }

    @SensorsDataInstrumented
    private fun onToggleClick(isExpanded: Boolean, view: View) {
        MethodInfo.onClickEventEnter(view, FundFinishedHeaderAdapter::class.java)
        // Passes the opposite of the state captured at bind time, so a tap while expanded asks for
        // a collapse with false.
        onToggle(!isExpanded)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun handleFilterClick(view: View) {
        MethodInfo.onClickEventEnter(view, FundFinishedHeaderAdapter::class.java)
        onFilterClick(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun handleHistoryClick(view: View) {
        MethodInfo.onClickEventEnter(view, FundFinishedHeaderAdapter::class.java)
        onHistoryClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }
}
