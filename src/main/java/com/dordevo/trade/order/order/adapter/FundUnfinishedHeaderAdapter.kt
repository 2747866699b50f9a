/*
 * Builds the header row of the unfinished fund section. It shows the title with the item count, an
 * arrow for the expanded state, and column titles. Tapping the title layout sends the inverse of
 * the bound expanded state to onToggle, with click tracking around the call.
 */
package com.dordevo.trade.order.order.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.fund.binding.FundUnfinishedHeaderBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.base.adapter.BaseOrderHeaderAdapter
import com.draledor.expand.toResStr
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 基金未完成区头部适配器。
 */
@Instrumented
class FundUnfinishedHeaderAdapter(
    private val onToggle: (Boolean) -> Unit
) : BaseOrderHeaderAdapter<FundUnfinishedHeaderBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FundUnfinishedHeaderBinding {
        return FundUnfinishedHeaderBinding.inflate(inflater, parent, false)
    }

    override fun FundUnfinishedHeaderBinding.onBind(
        isExpanded: Boolean,
        count: Int
    ) {
        // The whole title layout, not only the arrow, is the tap target.
        layoutUnfinishedTitle.setOnClickListener {
            onToggleClick(isExpanded, it)
        }

        // 显示数量，超过 99 显示 99+
        val displayCount = if (count > 99) "99+" else count.toString()
        // Appends the count only when it is positive: 5 shows as "(5)", 150 as "(99+)", and 0 or
        // less shows the bare title.
        tvUnfinishedTitle.text = if (count > 0) {
            "${toResStr(R.string.txt_incomplete)}($displayCount)"
        } else {
            toResStr(R.string.txt_incomplete)
        }

        // 箭头方向
        ivArrowUnfinished.rotation = if (isExpanded) 0f else 180f

        // 展开时且有数据时显示列头
        header.root.isVisible = isExpanded && count > 0
    }

    @SensorsDataInstrumented
    private fun onToggleClick(isExpanded: Boolean, view: View) {
        MethodInfo.onClickEventEnter(view, FundUnfinishedHeaderAdapter::class.java)
        // Sends the inverse of the bound state, so a tap while collapsed requests true.
        onToggle(!isExpanded)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }
}
