/*
 * Binds one row of the message center list for list types 8 and 9. bind fills the time, title and
 * content, picks the label of the "more" area from adUrlType, and turns the first match of
 * keyWords in the content into a clickable span without an underline. Tapping that span goes to
 * NoLineClickSpan, which logs an event and may open a configured H5 page. Tapping anywhere else on
 * the row goes to onGuessClick, which logs events, builds a JSON payload from the message and
 * passes it to ProviderHub.handleRedirect.
 */
package com.dordevo.message_center.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.message_center.R
import com.dordevo.message_center.bean.MessageListtBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.LoginStateUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import common.json.JsonParser
import app.track.message.MessageTracker
import router.ProviderHub

/**
 * 猜涨跌消息中心消息
 */
@Instrumented
class GuessHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTime: TextView = view.findViewById(R.id.time)
    val tvTitle: TextView = view.findViewById(R.id.title)
    val tvContent: TextView = view.findViewById(R.id.content)

    /**
     * type is the adapter's view type. It decides whether the more area and the separator line are
     * hidden, and it is passed on to the row click handler.
     */
    fun bind(item: MessageListtBean.MessagecontentData, type: Int) {
        tvTime.text = item.publishTime
        val context = itemView.context
        val moreText = itemView.findViewById<TextView>(R.id.moreText)
        val moreContainer = itemView.findViewById<View>(R.id.moreContainer)

        // Only the codes "1" to "4" set a label. Any other non-blank code keeps whatever text the
        // recycled view last held, while the container stays visible.
        when (item.adUrlType) {
            "1" -> moreText.text = context.getString(R.string.check_now)
            "2" -> moreText.text = context.getString(R.string.understand_rank_more)
            "3" -> moreText.text = context.getString(R.string.message_go_immediately)
            "4" -> moreText.text = ResourceUtils.getStringById(R.string.message_go_command_rule)
        }

        // Visibility is reset to VISIBLE first because holders are recycled. A blank adUrlType
        // then hides it again, so the order of these two steps matters.
        moreContainer.visibility = View.VISIBLE
        if (TextFormatUtils.isBlank(item.adUrlType)) {
            moreContainer.visibility = View.GONE
        }
        // An empty title does not clear the title view, so a recycled holder keeps the previous
        // row's title.
        if (!TextUtils.isEmpty(item.title)) {
            tvTitle.text = "${item.title}"
        }
        var content = item.content

        val ssb = SpannableString(content)
        if (!TextUtils.isEmpty(item.keyWords)) {
            // Only the first match is linked. Example: content "abc keyword xyz keyword" with
            // keyWords "keyword" gives start 4 and a span over indices 4 to 11, end exclusive; the
            // second match stays plain.
            val start = item.content.indexOf(item.keyWords)
            if (start >= 0) {
                ssb.setSpan(
                    NoLineClickSpan(context, item.urlType),
                    start,
                    start + item.keyWords!!.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // ClickableSpan only receives taps when LinkMovementMethod is set. It is set only
                // when a span was added, and it is not removed again on later binds.
                tvContent.movementMethod = LinkMovementMethod.getInstance()
            }
        }
        tvContent.text = ssb

        val viewLine: View = itemView.findViewById(R.id.line_sq)
        // Type 9 overrides the adUrlType visibility decision above, so this check must run after
        // it.
        if (type == 9) {
            moreContainer.visibility = View.GONE
            viewLine.visibility = View.GONE
        }
        // The listener captures this bind's item and type, so every rebind replaces it with the
        // current row's data.
        itemView.setOnClickListener { onGuessClick(type, item, context, it) }
    }

    /**
     * type here is the item's urlType, not the list type. Value 1 targets the card page, value 2
     * the points page, and any other value only reaches the click tracking at the end.
     */
    class NoLineClickSpan(var context: Context, private var type: Int) : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            // Gives the keyword the link color but drops the underline a ClickableSpan draws by
            // default.
            ds.color = ResourceUtils.getColor(R.color.hs_link)
            ds.isUnderlineText = false //去掉下划线
        }

        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            if (type == 1) { //查看更多卡券
                EventTracker2.logEventArgs(
                    "guessud_guessnews_card",
                    "\u731c\u6da8\u8dcc\u6d88\u606f\u4e2d\u5fc3\u5361\u5238\u70b9\u51fb"
                )
                //需要登录
                if (!LoginStateUtil.needLogin()) {
                    // When the configured URL is null, nothing is opened and the tap only logs the
                    // event.
                    if (null != AppConfigBean.getH5Url().vipCardH5) {
                        ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().vipCardH5)
                    }
                }
            } else if (type == 2) { //积分商城
                EventTracker2.logEventArgs(
                    "guessud_guessnews_integral",
                    "\u731c\u6da8\u8dcc\u6d88\u606f\u4e2d\u5fc3\u79ef\u5206\u4e13\u533a\u70b9\u51fb"
                )
                //需要登录
                if (!LoginStateUtil.needLogin()) {
                    if (null != AppConfigBean.getH5Url().vipPointH5) {
                        ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().vipPointH5)
                    }
                }
            }
            // This tracking call runs for every urlType, including the values that match neither
            // branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }
    }

    /**
     * onGuessClick is a static helper, so the row lambda passes in everything it needs: list type,
     * item, context and the clicked view.
     */
    companion object {
        @JvmStatic
        @SensorsDataInstrumented
        private fun onGuessClick(
            type: Int, data: MessageListtBean.MessagecontentData, context: Context,
            view: View
        ) {
            // onClickEventEnter here and onClickEventEnd at the end bracket the whole handler, so
            // any new early return must still reach the end call.
            MethodInfo.onClickEventEnter(view, GuessHolder::class.java)
            // adUrlType events are logged only for list type 8. Codes "2" and "3" log the same
            // event, and other codes log nothing.
            if (type == 8) {
                if ("1" == data.adUrlType) {
                    EventTracker2.logEventArgs(
                        "guessud_guessnews_daynews",
                        "\u731c\u6da8\u8dcc\u6d88\u606f\u4e2d\u5fc3\u7acb\u5373\u67e5\u770b\u70b9\u51fb"
                    )
                } else if ("2" == data.adUrlType) {
                    EventTracker2.logEventArgs(
                        "guessud_guessnews_weeknews",
                        "\u731c\u6da8\u8dcc\u6d88\u606f\u4e2d\u5fc3\u4e86\u89e3\u8be6\u60c5\u70b9\u51fb"
                    )
                } else if ("3" == data.adUrlType) {
                    EventTracker2.logEventArgs(
                        "guessud_guessnews_weeknews",
                        "\u731c\u6da8\u8dcc\u6d88\u606f\u4e2d\u5fc3\u4e86\u89e3\u8be6\u60c5\u70b9\u51fb"
                    )
                }
            }

            val content = data.content
            val redirectType = data.redirectType
            var isHkMsg = false
            if (content.contains("") || content.contains("")
            ) {
                isHkMsg = true
            }
            // If redirectValue parses to null, an empty object is used instead, so the keys below
            // are still added and the redirect still runs.
            var jsonObject: JSONObject? = JsonParser.parseObject(data.redirectValue)
            if (null == jsonObject) {
                jsonObject = JSONObject()
            }
            jsonObject.put("from", "")
            jsonObject.put("marketType", if (isHkMsg) "" else "")

            jsonObject.put("ipo_center_event", "")

            /*--------消息中心消息点击上报-----------------*/
            if (type == 8) {
                // Both branches report the click by msgId through MessageTracker.
                MessageTracker.trackInAppMsgClick(data.msgId, "")
            } else {
                MessageTracker.trackInAppMsgClick(data.msgId, "")
            }

            // redirectType is passed through unchanged from the message. Only the payload is
            // rebuilt, as a JSON string.
            ProviderHub.handleRedirect(context, redirectType, jsonObject.toJSONString())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
