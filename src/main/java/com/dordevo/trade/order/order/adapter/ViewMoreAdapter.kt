/*
 * Shows a "view more" footer row from R.layout.item_order_view_more. Tapping anywhere on its item
 * view calls onClick, with click tracking around the call.
 */
package com.dordevo.trade.order.order.adapter

import android.view.View
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.order.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 通用"查看更多" Footer 适配器
 *
 * 特性：
 * - 使用 [BaseQuickAdapter]
 * - 支持点击事件回调
 *
 * @param onClick 点击回调
 */
@Instrumented
class ViewMoreAdapter(
    private val onClick: () -> Unit,
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_order_view_more) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // The item value is never read, so every row looks the same and fires the same callback.
        helper.itemView.setOnClickListener {
            onItemViewClick(it)
        }
    }

    @SensorsDataInstrumented
    private fun onItemViewClick(view: View) {
        MethodInfo.onClickEventEnter(view, ViewMoreAdapter::class.java)
        // Runs on every tap; unlike CommonFootAdapter, there is no clickEnabled check.
        onClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }
}
