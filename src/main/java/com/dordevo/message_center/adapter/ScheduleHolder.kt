/*
 * Binds one schedule message to a row with time, title, body, stock name and parenthesised stock
 * code, and reports row taps to the adapter's item-click listener. bind replaces the click
 * listener on every call. The tap path runs through handleClick, which brackets the callback with
 * the analytics enter, track and end hooks in that order.
 */
package com.dordevo.message_center.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.message_center.R
import com.dordevo.message_center.bean.MessageListtBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Instrumented
class ScheduleHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTime: TextView = view.findViewById(R.id.tv_time)
    val tvTitle: TextView = view.findViewById(R.id.tv_title)
    val tvContent: TextView = view.findViewById(R.id.tv_content)
    val tvStockName: TextView = view.findViewById(R.id.tv_stock_name)
    val tvStockCode: TextView = view.findViewById(R.id.tv_stock_code)


    fun bind(
        item: MessageListtBean.MessagecontentData,
        onItemClickListener: MessageListAdapter.OnItemClickListener
    ) {
        tvTime.setText(item.publishTime)
        tvTitle.setText(item.title)
        tvContent.setText(item.content)
        tvStockName.setText(item.stockName)
        // The code is wrapped for display, for example "ABC" is shown as "(ABC)".
        tvStockCode.setText("(" + item.stockCode + ")")
        // Only the holder is captured, so the reported position is whatever the holder has when
        // tapped.
        itemView.setOnClickListener { view: View? -> handleClick(onItemClickListener, this, view) }
    }

    companion object {
        @SensorsDataInstrumented
        private fun handleClick(
            onItemClickListener: MessageListAdapter.OnItemClickListener,
            holder: ScheduleHolder,
            view: View?
        ) {
            MethodInfo.onClickEventEnter(view, ScheduleHolder::class.java)
            // Position comes from the holder at tap time and is -1 (NO_POSITION) if the row is
            // being removed.
            onItemClickListener.onItemClick(view!!, holder.getAdapterPosition())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            // The end hook closes the enter call above and must run after the listener and
            // tracking calls.
            MethodInfo.onClickEventEnd()
        }
    }
}
