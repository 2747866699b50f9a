/*
 * Base adapter for order rows that contain a TogetherScrollView. Each bind first attaches the
 * shared ScrollDriver to that view, then hands the row to the subclass through bindBusinessData.
 * The scroll view's first child gets its own click listener, and taps on it are forwarded to the
 * row's itemView, so row clicks still fire.
 */
package com.dordevo.trade.order.order.adapter

import android.view.View
import androidx.annotation.LayoutRes
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.common.widget.scroll.TogetherScrollView
import com.dordevo.trade.order.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 订单列表的抽象 Adapter，统一处理 TogetherScrollView 的拖动驱动和 Item 点击
 */
@Instrumented
abstract class ScrollableOrderAdapter<T>(
    @LayoutRes layoutResId: Int
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    private var scrollDriver: ScrollDriver? = null

    /**
     * 设置滚动驱动器，用于 TogetherScrollView 联动
     */
    fun setScrollDriver(driver: ScrollDriver) {
        // Only rows bound after this call get the driver; rows already bound keep whatever they
        // were given at their last bind.
        scrollDriver = driver
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        bindScrollView(holder)
        bindBusinessData(holder, item)
    }

    /**
     * 绑定业务数据，由子类实现
     */
    protected abstract fun bindBusinessData(holder: BaseViewHolder, item: T)

    private fun bindScrollView(holder: BaseViewHolder) {
        // Looks up hsv_item first and falls back to togetherScrollView, so either layout id works;
        // with neither, the row binds without scroll or click wiring.
        val scrollView = holder.itemView.findViewById<TogetherScrollView>(R.id.hsv_item)
            ?: holder.itemView.findViewById<TogetherScrollView>(R.id.togetherScrollView)
        scrollView?.let { sv ->
            scrollDriver?.let { sv.setDriver(it) }
            // An empty scroll view has no child to receive taps, so it is skipped.
            if (sv.childCount > 0) {
                val child = sv.getChildAt(0)
                child.setOnClickListener {
                    onItemClick(holder,it)
                }
            }
        }
    }

    @SensorsDataInstrumented
    private fun onItemClick(holder: BaseViewHolder, it: View) {
        MethodInfo.onClickEventEnter(it, ScrollableOrderAdapter::class.java)
        holder.itemView.performClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
        MethodInfo.onClickEventEnd()
    }
}
