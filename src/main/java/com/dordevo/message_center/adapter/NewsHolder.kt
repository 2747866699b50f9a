/*
 * Shows one news message row: date, title and content, plus either a loaded title image or the
 * stock name, depending on whether titleImg is blank. A tap on the row goes through onNewsClick to
 * the adapter's OnItemClickListener, together with the holder's current adapter position. That
 * call is wrapped in the MethodInfo enter and end calls and a click-tracking call.
 */
package com.dordevo.message_center.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.message_center.R
import com.dordevo.message_center.bean.MessageListtBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 新闻消息
 */
@Instrumented
class NewsHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvDate: TextView = view.findViewById(R.id.date)
    val tvTitle: TextView = view.findViewById(R.id.title)
    val tvContent: TextView = view.findViewById(R.id.content)
    val stockCodeAndName: View = view.findViewById(R.id.stock_code_and_name)
    val tvStockName: TextView = view.findViewById(R.id.name)
    val noticeImage: ImageView = view.findViewById(R.id.notice_image)
    fun bind(
        item: MessageListtBean.MessagecontentData,
        onItemClickListener: MessageListAdapter.OnItemClickListener
    ) {
        tvDate.text = item.publishTime
        tvTitle.text = item.title
        tvContent.text = item.content
        // Both branches set both visibilities because one holder may be recycled between an image
        // row and a stock-name row. icon_small_default serves as both the placeholder and the
        // error image.
        if (TextFormatUtils.isNonBlank(item.titleImg)) {
            stockCodeAndName.visibility = View.GONE
            noticeImage.visibility = View.VISIBLE
            ImageLoaderHolder.getLoader().loadImage(
                noticeImage, item.titleImg,
                true, R.drawable.icon_small_default,
                R.drawable.icon_small_default
            )
        } else {
            stockCodeAndName.visibility = View.VISIBLE
            noticeImage.visibility = View.GONE
            tvStockName.text = item.stockName
        }
        // The position is not captured at bind time; onNewsClick reads it from the holder when the
        // tap happens.
        itemView.setOnClickListener {
            onNewsClick(
                onItemClickListener,
                this@NewsHolder,
                it
            )
        }
    }

    companion object {
        @JvmStatic
        @SensorsDataInstrumented
        private fun onNewsClick(
            listener: MessageListAdapter.OnItemClickListener, holder: NewsHolder,
            view: View
        ) {
            MethodInfo.onClickEventEnter(view, NewsHolder::class.java)
            // adapterPosition reflects moves made since bind. While the holder is being removed,
            // it can be RecyclerView.NO_POSITION (-1), and that value is passed on as is.
            listener.onItemClick(view, holder.adapterPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
