/*
 * Shows one stock announcement row with an optional rounded thumbnail, title, content, date and a
 * stock label, and it has two tap targets. Tapping the stock label opens the quotes detail page
 * for the record's stock. Tapping the rest of the row records an in-app message click and then
 * routes by msgType: "4" opens item.url on a page titled from a string resource, "5" opens quotes
 * detail, and other values only record the click. Both handlers run inside the analytics enter,
 * track and end hooks.
 */
package com.dordevo.message_center.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hs.kmp.biz.ext.formatHashKeyPair
import com.dordevo.message_center.R
import com.dordevo.message_center.bean.MessageListtBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.global.AppGlobals
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import router.PageRouter
import router.ProviderHub
import app.track.message.MessageTracker

@Instrumented
class StockNoticeHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvDate: TextView = view.findViewById(R.id.date)
    val tvTitle: TextView = view.findViewById(R.id.title)
    val tvContent: TextView = view.findViewById(R.id.content)
    val stockCodeAndName: View = view.findViewById(R.id.stock_code_and_name)
    val tvStockName: TextView = view.findViewById(R.id.name)
    val noticeImage: ImageView = view.findViewById(R.id.notice_image)

    fun bind(item: MessageListtBean.MessagecontentData) {
        // A blank or missing titleImg goes to the else branch instead of starting a request.
        if (TextFormatUtils.isNonBlank(item.titleImg)) {
            val requestOptions: RequestOptions =
                RequestOptions.bitmapTransform(RoundedCorners(UiUtil.dipToPxInt(4)))
            // The image is requested at 100 × 70 dp, for example 300 × 210 px at density 3, with 4
            // dp rounded corners from requestOptions.
            val requestBuilder =
                Glide.with(itemView.context).load(item.titleImg)
                    .override(UiUtil.dipToPxInt(100), UiUtil.dipToPxInt(70))
                    .centerCrop()
            // The default drawable shows while loading and replaces the image if the load fails.
            requestBuilder.placeholder(R.drawable.me_official_message_default)
                .error(R.drawable.me_official_message_default).apply(requestOptions).into(noticeImage)
        } else {
            // Loading nothing cancels a recycled row's earlier load and empties its picture.
            Glide.with(itemView.context).load(null as String?).into(noticeImage)
        }
        tvTitle.setText(item.title)
        tvContent.setText(item.content)
        tvDate.setText(item.publishTime)
        // The label reads name(code), with the code first passed through formatHashKeyPair with
        // the record's dataType.
        tvStockName.setText(
            item.stockName + "(" + item.stockCode.formatHashKeyPair(
                item.dataType
            ) + ")"
        )
        // The label has its own listener, so a tap on it opens quotes detail and is not handled by
        // the row listener.
        stockCodeAndName.setOnClickListener { view: View? ->
            openStockDetail(
                item,
                this,
                view
            )
        }
        // Both listeners are replaced on every bind and capture this item, so taps act on the
        // record currently shown.
        itemView.setOnClickListener { view: View? ->
            handleNoticeClick(
                item,
                this,
                view
            )
        }
    }

    companion object {
        @SensorsDataInstrumented
        private fun openStockDetail(
            item: MessageListtBean.MessagecontentData,
            holder: StockNoticeHolder,
            view: View?
        ) {
            MethodInfo.onClickEventEnter(view, StockNoticeHolder::class.java)
            // The StockBaseInfo here is built the same way as in the msgType "5" branch of
            // handleNoticeClick, so both paths open the same quotes page for a record.
            val stockBaseInfo = StockBaseInfo()
            stockBaseInfo.stockCode = TextFormatUtils.orDoubleDash(item.stockCode)
            stockBaseInfo.stockName = TextFormatUtils.orDoubleDash(item.stockName)
            stockBaseInfo.dataType = item.dataType
            ProviderHub.openQuotesDetail(holder.itemView.context, stockBaseInfo)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        @SensorsDataInstrumented
        private fun handleNoticeClick(
            item: MessageListtBean.MessagecontentData,
            holder: StockNoticeHolder,
            view: View?
        ) {
            MethodInfo.onClickEventEnter(view, StockNoticeHolder::class.java)
            // The click is recorded before routing, for every msgType.
            MessageTracker.trackInAppMsgClick(item.msgId, "")
            // msgType is compared as a string, so only the exact values "4" and "5" lead anywhere.
            if (item.msgType == "4") {
                // The URL is opened from the activity that AppGlobals reports as current, not from
                // the row's context, and only the page title comes from the row's context.
                val currentActivity = AppGlobals.getCurrentActivity2()
                val title: String = holder.itemView.context.getString(R.string.titile_notice_contend)
                PageRouter.openUrl(currentActivity, title, item.url)
            } else if (item.msgType == "5") {
                val stockBaseInfo = StockBaseInfo()
                stockBaseInfo.stockCode = TextFormatUtils.orDoubleDash(item.stockCode)
                stockBaseInfo.stockName = TextFormatUtils.orDoubleDash(item.stockName)
                stockBaseInfo.dataType = item.dataType
                ProviderHub.openQuotesDetail(holder.itemView.context, stockBaseInfo)
            }
            // Tracking and the end hook run after either branch or neither.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
