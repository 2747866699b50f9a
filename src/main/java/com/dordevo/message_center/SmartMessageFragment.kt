/*
 * Shows a paged list of smart-reminder messages, fetched by cursor from MessageRecordApi and drawn
 * as a timeline of cards. onRefresh clears both the paging state and the cursor, while onLoadMore
 * keeps them. Both go through loadMessages, whose callback hands rows to onDataLoaded and stores
 * the last row's msgId as the next cursor. convertItem picks a badge label, card colours and a
 * title line from each row's bizType, and draws connector lines and spacing from the row's place
 * in the list. Tapping a row passes its redirect type and value to ProviderHub.
 */
package com.dordevo.message_center

import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.message_center.bean.MessageListtBean
import com.dordevo.message_center.bean.MessageListtBean.MessagecontentData
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.tool.DrawableUtils2 as DrawableHelper
import com.draledor.stock.ui.base.RecyclerFragment
import common.json.JsonParser
import net.valnelor.JsonResponseCallback
import base.presenter.Presenter
import router.ProviderHub

/**
 * 智能提醒列表
 */
class SmartMessageFragment<P : Presenter<*>> : RecyclerFragment<MessagecontentData, P>() {

    /**
     * Cursor for the next page, holding the msgId of the last row loaded; it is empty for the
     * first request after a refresh.
     */
    private var lastMessageId = ""

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_smart_message
    }


    /**
     * Styles each row in three groups keyed by the bizType string. 344 to 346 share one palette,
     * each with its own label, and 359 gets the notice palette and label. Anything else gets the
     * rise palette, with a label only for 334, 335, 336, 342, 343 and 347. For example, bizType
     * 340 gets the rise colours and an empty label.
     */
    override fun convertItem(helper: ItemViewHolder, item: MessagecontentData) {

        val messageDotLine = helper.findView<View>(R.id.messageDotLine)
        val messageDotLineTop = helper.findView<View>(R.id.messageDotLineTop)
        val rightRoot = helper.findView<LinearLayout>(R.id.rightRoot)

        helper.setText(R.id.messageDate, item.publishTime)
        val messageContent = item.content
        val messageType = helper.findView<TextView>(R.id.messageType)
        val messageContentRoot = helper.findView<ConstraintLayout>(R.id.messageContentRoot)
        val bizType = item.bizType
        if (TextUtils.equals("344", bizType)
                || TextUtils.equals("345", bizType)
                || TextUtils.equals("346", bizType)) {
            //  五彩斑斓的黑
            messageType.setBackgroundResource(R.drawable.bg_smart_message_sixty)
            messageContentRoot.background = DrawableHelper.solidRoundRect(ResourceUtils.getColor(R.color.smart_message_sixty_bg), UiUtil.dipToPxInt(4).toFloat())
            helper.setTextColor2(R.id.messageStockName, ResourceUtils.getColor(R.color.smart_message_sixty))
            helper.setTextColor2(R.id.messageStockCode, ResourceUtils.getColor(R.color.smart_message_sixty))
            helper.setTextColor2(R.id.messageContent, ResourceUtils.getColor(R.color.smart_message_sixty))
            if (TextUtils.equals("344", bizType)) {
                messageType.text = ResourceUtils.getStringById(R.string.message_linkage_ah)
            } else if (TextUtils.equals("345", bizType)) {
                messageType.text = ResourceUtils.getStringById(R.string.message_linkage_stock)
            } else if (TextUtils.equals("346", bizType)) {
                messageType.text = ResourceUtils.getStringById(R.string.message_linkage_index_etf)
            }
        } else if (TextUtils.equals("359", bizType)) {
            //  暖心提醒
            messageType.text = ResourceUtils.getStringById(R.string.me_notice_remind)
            messageType.setBackgroundResource(R.drawable.bg_smart_message_notice)
            messageContentRoot.background = DrawableHelper.solidRoundRect(ResourceUtils.getColor(R.color.smart_message_notice_bg), UiUtil.dipToPxInt(4).toFloat())
            helper.setTextColor2(R.id.messageStockName, ResourceUtils.getColor(R.color.smart_message_notice))
            helper.setTextColor2(R.id.messageStockCode, ResourceUtils.getColor(R.color.smart_message_notice))
            helper.setTextColor2(R.id.messageContent, ResourceUtils.getColor(R.color.smart_message_notice))
        } else {
            //  嫣然一笑的红
            messageType.setBackgroundResource(R.drawable.bg_smart_message_rise)
            messageContentRoot.background = DrawableHelper.solidRoundRect(ResourceUtils.getColor(R.color.smart_message_rise_bg), UiUtil.dipToPxInt(4).toFloat())
            helper.setTextColor2(R.id.messageStockName, ResourceUtils.getColor(R.color.smart_message_rise))
            helper.setTextColor2(R.id.messageStockCode, ResourceUtils.getColor(R.color.smart_message_rise))
            helper.setTextColor2(R.id.messageContent, ResourceUtils.getColor(R.color.smart_message_rise))
            if (TextUtils.equals("335", bizType)) {
                messageType.text = ResourceUtils.getStringById(R.string.message_smart_sixty)
            } else if (TextUtils.equals("334", bizType)) {
                messageType.text = ResourceUtils.getStringById(R.string.message_smart_rise)
            } else if (TextUtils.equals("336", bizType)) {
                messageType.text = ResourceUtils.getStringById(R.string.message_smart_ipo)
            } else if (TextUtils.equals("342", bizType)) {
                messageType.text = ResourceUtils.getStringById(R.string.message_smart_turnOver)
            } else if (TextUtils.equals("343", bizType)) {
                messageType.text = ResourceUtils.getStringById(R.string.message_smart_index)
            } else if (TextUtils.equals("347", bizType)) {
                messageType.text = ResourceUtils.getStringById(R.string.message_smart_hot_stock)
            } else {
                // Clearing the label matters because row views are recycled and would otherwise
                // keep a previous row's text.
                messageType.text = ""
            }
        }

        val stockName = helper.findView<TextView>(R.id.messageStockName)
        // For 359 the title line comes from the redirectValue JSON. With no changeType it shows
        // the stock name and code; with changeType 100102 it shows a day icon and text; with any
        // other changeType it shows a night icon and text.
        if (TextUtils.equals("359", bizType)) {
            val redirectValue = item.redirectValue
            val redirect = JsonParser.parseObject(redirectValue)
            redirect.getString("remindId")
            val changeType = redirect.getString("changeType")
            if (TextUtils.isEmpty(changeType)) {
                // Icons are cleared on every path that shows a stock name, since a recycled view
                // may still carry a day or night icon.
                stockName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                stockName.text = item.stockName
                helper.setText(R.id.messageStockCode, item.stockCode)
            } else {
                // Two spaces stand in for the name so the start icon has text to sit beside.
                stockName.text = "  "
                if (TextUtils.equals(changeType, "100102")) {
                    stockName.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(activity, R.drawable.me_icon_notice_day), null, null, null)
                    helper.setText(R.id.messageStockCode, ResourceUtils.getStringById(R.string.me_notice_day))
                } else {
                    stockName.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(activity, R.drawable.me_icon_notice_moon), null, null, null)
                    helper.setText(R.id.messageStockCode, ResourceUtils.getStringById(R.string.me_notice_night))
                }
            }

        } else {
            stockName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            stockName.text = item.stockName
            helper.setText(R.id.messageStockCode, item.stockCode)
        }
        // The code line is hidden only for bizType 342, after its text has already been set.
        helper.setVisible(R.id.messageStockCode, !TextUtils.equals("342", bizType))
        helper.setText(R.id.messageContent, messageContent)

        // The listener is set on every bind, so a recycled view always redirects for the row it
        // currently shows.
        helper.getItemView().setOnClickListener { v -> onMessageItemClick(item, this, v) }

        // Connector lines join neighbouring rows. A single row shows neither line, the first row
        // shows only the lower one, the last only the upper, and middle rows both. For example,
        // with 3 rows, position 1 shows both.
        if (adapter.getDataCount() == 1) {
            messageDotLine.visibility = View.GONE
            messageDotLineTop.visibility = View.GONE
        } else if (helper.position == 0) { //位置第一个的item
            messageDotLineTop.visibility = View.GONE
            messageDotLine.visibility = View.VISIBLE
        } else if (helper.position == adapter.getDataCount() - 1) { //最后一个的item
            messageDotLineTop.visibility = View.VISIBLE
            messageDotLine.visibility = View.GONE
        } else {
            messageDotLineTop.visibility = View.VISIBLE
            messageDotLine.visibility = View.VISIBLE
        }
        val linearParams = rightRoot.layoutParams as LinearLayout.LayoutParams
        // Only the last row gets a 15dp bottom margin; other rows are set back to 0 because
        // recycled layout params keep whatever value they last had.
        if (helper.position == adapter.getDataCount() - 1) {
            linearParams.bottomMargin = UiUtil.dipToPxInt(15)
        } else {
            linearParams.bottomMargin = UiUtil.dipToPxInt(0)
        }
        rightRoot.layoutParams = linearParams
    }


    override fun initViews(parent: View) {
        super.initViews(parent)
        if (hsTitleBar != null) {
            hsTitleBar!!.setTitleText(ResourceUtils.getStringById(R.string.title_message_center_smartRemember))
        }
    }


    override fun onLoadMore() {
        super.onLoadMore()
        loadMessages()
    }

    override fun onRefresh() {
        // Resetting paging and the cursor together makes the next request start again from the
        // first page.
        resetPaging()
        lastMessageId = ""
        loadMessages()
    }

    private fun loadMessages() {
        // Requests up to pageSize rows following lastMessageId.
        MessageRecordApi.queryMessagesWithVersion(lastMessageId, pageSize, 12, "2", null, object : JsonResponseCallback<MessageListtBean>() {
            override fun onResult(bean: MessageListtBean?) {
                // Responses that arrive after the fragment is no longer live are dropped without
                // touching the list or the cursor.
                if (isLive) {
                    // A null or empty data list shows the empty state, even on a later page, and
                    // leaves the cursor unchanged.
                    if (bean?.data == null || bean.data.size == 0) {
                        showEmpty3()
                        return
                    }
                    onDataLoaded(bean.data)
                    if (bean.data.size > 0) {
                        // Storing the last row's msgId lets the next onLoadMore continue after it.
                        lastMessageId = bean.data[bean.data.size - 1].msgId
                    }
                }
            }

            override fun logError(errorCode: String, msg: String, e: Exception?) {
                super.logError(errorCode, msg, e)
                // Any request error switches the list to its error state after the base class has
                // logged it.
                showError()
            }
        })
    }

    override fun getPagingType(): Int {
        return 18
    }

    override fun getLoadMode(): Int {
        return 3
    }

    /**
     * Forwards the row's redirect type and value, together with the host activity, to ProviderHub
     * to open the target.
     */
    private fun onMessageItemClick(data: MessagecontentData, fragment: SmartMessageFragment<*>, v: View) {
        val redirectValue = data.redirectValue //跳转参数
        ProviderHub.dispatchRedirect(fragment.activity, data.redirectType, redirectValue)
    }
}
