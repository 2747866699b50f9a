/*
 * Draws one entry of a vertical timeline of smart messages. The connector lines and the bottom
 * margin depend on the row's index within itemCount, and the colour scheme, type label and stock
 * line depend on messageType and the record's bizType. The caller must pass the adapter's current
 * item count, because the position alone cannot show which row is last. A tap hands the record's
 * redirectType and redirectValue to ProviderHub.dispatchRedirect inside the analytics enter, track
 * and end hooks.
 */
package com.dordevo.message_center.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.message_center.R
import com.dordevo.message_center.bean.MessageListtBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.tool.DrawableUtils2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import common.json.JsonParser
import router.ProviderHub

@Instrumented
class SmartMessageHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvDate: TextView = view.findViewById(R.id.messageDate)
    val tvStockName: TextView = view.findViewById(R.id.messageStockName)
    val tvStockCode: TextView = view.findViewById(R.id.messageStockCode)
    val tvContent: TextView = view.findViewById(R.id.messageContent)
    val tvType: TextView = view.findViewById(R.id.messageType)
    val messageContentRoot: View = view.findViewById(R.id.messageContentRoot)
    val dotLine: View = view.findViewById(R.id.messageDotLine)
    val dotLineTop: View = view.findViewById(R.id.messageDotLineTop)
    val rightRoot: LinearLayout = view.findViewById(R.id.rightRoot)


    /**
     * Visibility, margins, backgrounds, text colours and the stock name's icon are set on every
     * path, so a recycled holder does not keep the previous record's look.
     */
    fun bind(item: MessageListtBean.MessagecontentData, itemCount: Int, messageType: Int) {
        tvDate.setText(item.publishTime)
        val bizType = item.bizType
        // A messageType of 20 marks a notice, and this check wins over any bizType.
        val isNotice = messageType == 20
        val tvTypeView = tvType
        // bind reads the holder's own adapter position and compares it with itemCount to place the
        // row in the timeline.
        val currentIndex = getAdapterPosition()
        // Timeline connectors: no top line on the first item, no bottom line on the last
        if (itemCount == 1) {
            dotLine.visibility = View.GONE
            dotLineTop.visibility = View.GONE
        } else if (currentIndex == 0) {
            dotLineTop.visibility = View.GONE
            dotLine.visibility = View.VISIBLE
        } else if (currentIndex == itemCount - 1) {
            dotLineTop.visibility = View.VISIBLE
            dotLine.visibility = View.GONE
        } else {
            dotLineTop.visibility = View.VISIBLE
            dotLine.visibility = View.VISIBLE
        }
        val layoutParams: ViewGroup.LayoutParams = rightRoot.getLayoutParams()
        // The cast requires rightRoot's parent to be a LinearLayout, and any other parent throws
        // ClassCastException.
        val linearLayoutParams = layoutParams as LinearLayout.LayoutParams
        // The last row gets 15 dp of space below it, and every other row is reset to 0 so a
        // recycled last row loses that space.
        if (currentIndex == itemCount - 1) {
            linearLayoutParams.bottomMargin = UiUtil.dipToPxInt(15)
        } else {
            linearLayoutParams.bottomMargin = UiUtil.dipToPxInt(0)
        }
        // Setting the params again makes the margin change take effect.
        rightRoot.setLayoutParams(linearLayoutParams)
        if (isNotice) {
            // The notice look (label, badge, pale background and text colour) is the same as the
            // bizType "359" branch below.
            tvTypeView.setText(ResourceUtils.getStringById(R.string.me_notice_remind))
            tvTypeView.setBackgroundResource(R.drawable.bg_smart_message_notice)
            messageContentRoot.setBackground(
                DrawableUtils2.solidRoundRect(
                    ResourceUtils.getColor(
                        R.color.smart_message_notice_bg
                    ), UiUtil.dipToPxFloat(4f)
                )
            )
            tvStockName.setTextColor(ResourceUtils.getColor(R.color.smart_message_notice))
            tvStockCode.setTextColor(ResourceUtils.getColor(R.color.smart_message_notice))
            tvContent.setTextColor(ResourceUtils.getColor(R.color.smart_message_notice))
        } else if (TextUtils.equals("344", bizType) || TextUtils.equals("345", bizType) || TextUtils.equals(
                "346",
                bizType
            )
        ) {
            // bizType 344, 345 and 346 share the "sixty" palette and differ only in the label
            // chosen below.
            tvTypeView.setBackgroundResource(R.drawable.bg_smart_message_sixty)
            messageContentRoot.setBackground(
                DrawableUtils2.solidRoundRect(
                    ResourceUtils.getColor(
                        R.color.smart_message_sixty_bg
                    ), UiUtil.dipToPxFloat(4f)
                )
            )
            tvStockName.setTextColor(ResourceUtils.getColor(R.color.smart_message_sixty))
            tvStockCode.setTextColor(ResourceUtils.getColor(R.color.smart_message_sixty))
            tvContent.setTextColor(ResourceUtils.getColor(R.color.smart_message_sixty))
            if (TextUtils.equals("344", bizType)) {
                tvTypeView.setText(ResourceUtils.getStringById(R.string.message_linkage_ah))
            } else if (TextUtils.equals("345", bizType)) {
                tvTypeView.setText(ResourceUtils.getStringById(R.string.message_linkage_stock))
            } else if (TextUtils.equals("346", bizType)) {
                tvTypeView.setText(ResourceUtils.getStringById(R.string.message_linkage_index_etf))
            }
        } else if (TextUtils.equals("359", bizType)) {
            // bizType 359 is styled as a notice even when messageType is not 20.
            tvTypeView.setText(ResourceUtils.getStringById(R.string.me_notice_remind))
            tvTypeView.setBackgroundResource(R.drawable.bg_smart_message_notice)
            messageContentRoot.setBackground(
                DrawableUtils2.solidRoundRect(
                    ResourceUtils.getColor(
                        R.color.smart_message_notice_bg
                    ), UiUtil.dipToPxFloat(4f)
                )
            )
            tvStockName.setTextColor(ResourceUtils.getColor(R.color.smart_message_notice))
            tvStockCode.setTextColor(ResourceUtils.getColor(R.color.smart_message_notice))
            tvContent.setTextColor(ResourceUtils.getColor(R.color.smart_message_notice))
        } else {
            // Any other bizType, including null, gets the "rise" palette, and only the six codes
            // checked below set a label text.
            tvTypeView.setBackgroundResource(R.drawable.bg_smart_message_rise)
            messageContentRoot.setBackground(
                DrawableUtils2.solidRoundRect(
                    ResourceUtils.getColor(
                        R.color.smart_message_rise_bg
                    ), UiUtil.dipToPxFloat(4f)
                )
            )
            tvStockName.setTextColor(ResourceUtils.getColor(R.color.smart_message_rise))
            tvStockCode.setTextColor(ResourceUtils.getColor(R.color.smart_message_rise))
            tvContent.setTextColor(ResourceUtils.getColor(R.color.smart_message_rise))
            if (TextUtils.equals("335", bizType)) {
                tvTypeView.setText(ResourceUtils.getStringById(R.string.message_smart_sixty))
            } else if (TextUtils.equals("334", bizType)) {
                tvTypeView.setText(ResourceUtils.getStringById(R.string.message_smart_rise))
            } else if (TextUtils.equals("336", bizType)) {
                tvTypeView.setText(ResourceUtils.getStringById(R.string.message_smart_ipo))
            } else if (TextUtils.equals("342", bizType)) {
                tvTypeView.setText(ResourceUtils.getStringById(R.string.message_smart_turnOver))
            } else if (TextUtils.equals("343", bizType)) {
                tvTypeView.setText(ResourceUtils.getStringById(R.string.message_smart_index))
            } else if (TextUtils.equals("347", bizType)) {
                tvTypeView.setText(ResourceUtils.getStringById(R.string.message_smart_hot_stock))
            }
        }
        // The plain stock name and code apply to everything except notices and bizType 359. The
        // icon is cleared because a recycled reminder row may still carry one.
        if (!isNotice && !TextUtils.equals("359", bizType)) {
            tvStockName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            tvStockName.setText(item.stockName)
            tvStockCode.setText(item.stockCode)
        } else {
            // Reminders carrying a changeType show an icon in place of the stock name
            val jsonObject = JsonParser.parseObject(item.redirectValue)
            // value stays null when parseObject returns no object, and that leads to the plain
            // stock display below.
            var value: String? = null
            if (jsonObject != null) {
                value = jsonObject.getString("changeType")
            }
            // A missing or empty changeType makes a reminder look like an ordinary stock line.
            if (TextUtils.isEmpty(value)) {
                tvStockName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                tvStockName.setText(item.stockName)
                tvStockCode.setText(item.stockCode)
            } else {
                // The name text becomes two spaces with the icon at its start, and the code view
                // holds the day or night label instead of the stock code.
                tvStockName.setText("  ")
                if (TextUtils.equals(value, "")) {
                    tvStockName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ResourceUtils.getDrawable(itemView.context, R.drawable.me_icon_notice_day),
                        null,
                        null,
                        null
                    )
                    tvStockCode.setText(ResourceUtils.getStringById(R.string.me_notice_day))
                } else {
                    // Non-empty changeType values get the moon icon and the night label here.
                    tvStockName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ResourceUtils.getDrawable(itemView.context, R.drawable.me_icon_notice_moon),
                        null,
                        null,
                        null
                    )
                    tvStockCode.setText(ResourceUtils.getStringById(R.string.me_notice_night))
                }
            }
        }
        // The code is hidden only for non-notice bizType 342. Every other case sets it visible
        // again, which matters for recycled rows.
        tvStockCode.setVisibility(if (!isNotice && TextUtils.equals("342", bizType)) View.GONE else View.VISIBLE)
        tvContent.setText(item.content)
        // The listener captures this bind's item, so a tap always uses the record most recently
        // bound to the row.
        itemView.setOnClickListener { view: View? -> openMessage(this, item, view) }
    }

    companion object {
        @SensorsDataInstrumented
        private fun openMessage(
            holder: SmartMessageHolder,
            item: MessageListtBean.MessagecontentData,
            view: View?
        ) {
            MethodInfo.onClickEventEnter(view, SmartMessageHolder::class.java)
            // The redirect fields alone decide where the tap leads, and the holder only supplies
            // the context.
            ProviderHub.dispatchRedirect(
                holder.itemView.context,
                item.redirectType,
                item.redirectValue
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
