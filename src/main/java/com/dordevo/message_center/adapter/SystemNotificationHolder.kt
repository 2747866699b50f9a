/*
 * Binds one message item into a RecyclerView row, showing its publish time and content capped at
 * 20 lines with an end ellipsis. Tapping long content flips between capped and uncapped display
 * and reports the click with a title chosen by type.
 */
package com.dordevo.message_center.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordevo.message_center.R
import com.dordevo.message_center.bean.MessageListtBean

import app.track.message.MessageTracker

//系统通知
class SystemNotificationHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvContent: TextView = view.findViewById(R.id.tv_content)
    val tvTime: TextView = view.findViewById(R.id.tv_time)
    fun bind(item: MessageListtBean.MessagecontentData, type: Int) {
        tvTime.text = item.publishTime
        tvContent.maxLines = 20
        tvContent.ellipsize = TextUtils.TruncateAt.END
        tvContent.text = item.content
        // A fresh listener is attached on every bind, so the flag restarts at collapsed whenever
        // the row is rebound.
        tvContent.setOnClickListener(object : View.OnClickListener {
            // Toggles between the collapsed (20 lines) and the expanded content
            private var mFlag = true
            override fun onClick(v: View) {
                val textView = v as TextView
                // Content under 20 lines has nothing hidden, so the tap is ignored and not
                // tracked.
                if (textView.lineCount < 20) return
                if (mFlag) {
                    mFlag = false
                    tvContent.ellipsize = null
                    tvContent.isSingleLine = false
                } else {
                    mFlag = true
                    tvContent.maxLines = 20
                    tvContent.ellipsize = TextUtils.TruncateAt.END
                }
                // Type 6 picks the order-message title; every other type gets the system-message
                // one.
                val titleStr = if (type == 6) {
                    "订单消息"
                } else {
                    "系统消息"
                }
                MessageTracker.trackInAppMsgClick(item.msgId, titleStr)
            }

        })
    }
}
