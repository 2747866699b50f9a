/*
 * Holds the row-binding logic that every watchlist layout shares and leaves the layout, the
 * ViewHolder and the two bind paths to subclasses. The category and headerPref fields are set from
 * outside and change the output: headerPref.sortKey chooses how the change column and the
 * pre-market change are drawn, and category changes the name block and the mark flag. The
 * protected setters turn a QuotesSnapshot into view text and colours. setItemOnclickListener
 * forwards clicks to onItemClickListener and logs tracking events when the type switch is pressed.
 */
package com.dordevo.stock.watchlist.new_.manager

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.SingleClickListener
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.QuotesFormatUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.watchlist.new_.event.OnItemClickListener
import com.dordevo.stock.watchlist.new_.helper.emptyQuoteWatchlistStock
import com.dordevo.stock.watchlist.util.BackgroundColorUtil
import com.dordevo.stock.watchlist.util.showOffPriceAndHighLow
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.ResizeTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.watchlist.header.HeaderPrefBean
import com.draledor.stock.ui.widget.StockBaseInfoView
import app.stock.watchlist.WatchlistMarkManager
import com.draledor.common.tools.TextFormatUtils

abstract class ViewManager<T : RecyclerView.ViewHolder> {
    abstract val layoutRes: Int

    /**
     * 用于展示数据
     *
     * @param holder ViewHolder实例
     * @param item   实体数据
     */
    abstract fun convert(holder: T, item: QuotesSnapshot, realPosition: Int)

    /**
     * 创建ViewHolder
     *
     * @param itemView view
     * @return ViewHolder
     */
    abstract fun createViewHolder(itemView: View): T

    /**
     * The payload list is the one the RecyclerView passes in; subclasses decide which payload
     * entries they read.
     */
    abstract fun onBindViewHolder(holder: T, item: QuotesSnapshot?, payloads: MutableList<Any>)

    /**
     * 是否展示股票状态
     */
    open fun shouldShowStatus(): Boolean = false

    /**
     * Passed to the stock lookup, and compared with "4" to decide the mark flag when drawing the
     * name block.
     */
    var category: String? = null

    /**
     * Its sortKey is read on every bind, so a new value shows only after rows are bound again.
     */
    var headerPref: HeaderPrefBean? = null

    protected fun setIncreaseInfo(
        increase: RiseFallTextView,
        item: QuotesSnapshot
    ) {
        // The current sort key goes along with the item, so the column's value and background
        // follow the column the header selects.
        val claClass = BackgroundColorUtil
        claClass.setIncreaseValueAndBackground(item, headerPref?.sortKey, increase)
    }

    /**
     * When this is null, taps do nothing and long presses report that they were not handled.
     */
    var onItemClickListener: OnItemClickListener? = null
    protected fun setItemOnclickListener(
        itemView: View,
        realPosition: Int,
        item: QuotesSnapshot,
        increase: View? = null,
        typeSwitch: View? = null
    ) {
        // Taps go through SingleClickListener and land in onMultiClick rather than straight in
        // onClick.
        itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                onItemClickListener?.onItemClick(v, item, realPosition)
            }
        })

        // With no listener this returns false, so the long press is not consumed.
        itemView.setOnLongClickListener { onItemClickListener?.onItemLongClick(it, item, realPosition) ?: false }

        // The increase view is passed along so the listener can switch what that column shows; the
        // tracking event is logged after that call.
        typeSwitch?.onMultiClickWithDefaults {
            onItemClickListener?.onItemTypeChanged(it, increase)

            trackIndexSwitch(headerPref)
        }
    }

    protected fun setLastPriceInfo(lastPriceTV: ResizeTextView, item: QuotesSnapshot) {
        val claClass = QuotesFormatUtil
        lastPriceTV.text = claClass.formatShowPrice(item.lastPrice, item.dataType, item.securityCode)
        // The price colour comes from the trading status and the highAndLow value, not from the
        // price text.
        val color = BackgroundColorUtil.getColor(item.status, item.highAndLow)
        lastPriceTV.setTextColor(color)
    }

    protected fun setPreMktInfo(
        preLabel: TextView, prePrice: TextView, preZdZdf: TextView, preGroup: Group, item: QuotesSnapshot
    ) = item.showOffPriceAndHighLow(
        { label: String?, preMkPrice: String?, preMkZdf: String? ->
            bindPreMarketText(
                preLabel,
                item,
                preGroup,
                prePrice,
                preZdZdf,
                label,
                preMkPrice,
                preMkZdf
            )
        },
        { hidePreMarketGroup(preGroup) }
    )

    protected fun setStockBaseInfo(baseInfoView: StockBaseInfoView, item: QuotesSnapshot?) {
        // The remark row shows when either the remark or the stock description is non-empty; a
        // null item or alias gives empty strings for both, so the remark stays hidden.
        val hasRemark = item?.stockAlias?.remark ?: ""
        val remarkStockDesc = item?.stockAlias?.stockDesc ?: ""
        val isShowRemark = hasRemark.length > 0 || remarkStockDesc.length > 0

        // 只有需要展示股票状态时才传入状态，否则传空字符串
        val status = if (shouldShowStatus()) item?.status else ""
        val stock: WatchlistBean? = item?.let { it.emptyQuoteWatchlistStock(this@ViewManager.category) }
        // The data type is taken from the looked-up stock first, then from the item, then 0.
        val dataType = stock?.dataType ?: item?.dataType ?: 0

        val name = stock?.name ?: item?.name
        val code = item?.securityCode
        val securityCodeDataType = item?.dataType ?: 0
        val permission = KmpFunctionUtil.checkRealTimePermission(
            item?.dataType?.toString(), item?.securityCode, item?.quotesRealTime
        )
        // Only the exact string "1" counts as true; null or any other value gives false.
        val preIpo = item?.preIpo?.equals("1") ?: false
        val isMark = WatchlistMarkManager.isMarked(item?.securityCode)
        // The mark flag is off only when category is exactly "4"; a null category leaves it on.
        val mark = category != "4"
        // True only when the item's dataType equals 0; a null item gives false.
        val isHKIndex = item?.dataType == 0

        baseInfoView.setWatchlistStockBaseInfoWithRemark(
            hasRemark,
            name,
            code,
            securityCodeDataType,
            status,
            permission,
            preIpo,
            isMark,
            mark,
            isShowRemark,
            isHKIndex,
            dataType
        )
    }

    /**
     * Always logs the switch click with the header name; a null prefBean logs the text "null",
     * because a null value's toString gives "null". A second colour-block event follows only for
     * two sort keys, each with its own para value.
     */
    private fun trackIndexSwitch(
        prefBean: HeaderPrefBean?
    ) {
        EventTracker2.logEventArgs(
            "QuotationIndexSwitchClick", "自选指标轮换按钮点击",
            *arrayOf(
                arrayOf("positionName_var", prefBean?.getName().toString())
            )
        )
        if (prefBean?.sortKey == "highAndLow") {
            EventTracker2.logEventArgs(
                "HQ_Watchlists_Colorblock", "自选列表-第三列色块点击",
                *arrayOf(arrayOf("para", "涨跌额"))
            )
        } else if (prefBean?.sortKey == "kYearHighAndLowLimited") {
            EventTracker2.logEventArgs(
                "HQ_Watchlists_Colorblock", "自选列表-第三列色块点击",
                *arrayOf(arrayOf("para", "年初至今"))
            )
        }
    }

    private fun bindPreMarketText(
        preLabel: TextView,
        item: QuotesSnapshot,
        preGroup: Group,
        prePrice: TextView,
        preZdZdf: TextView,
        label: String?,
        preMkPrice: String?,
        preMkZdf: String?
    ) {
        // The extension sets up the label itself; after that the group is made visible again,
        // since an earlier bind may have hidden it.
        preLabel.showOffPriceAndHighLow(item)
        preGroup.visibility = View.VISIBLE
        // The pre-market label is shown in the prePrice view.
        prePrice.text = label
        // Under the highAndLow sort this shows the signed change amount; any other sort shows the
        // signed percentage. A missing value shows as "--".
        if (headerPref?.sortKey == "highAndLow") {
            preZdZdf.text = TextFormatUtils.signedOrFallback(preMkPrice, "--")
        } else {
            preZdZdf.text = TextFormatUtils.signedPercentOrFallback(preMkZdf, "--")
        }
    }

    /**
     * GONE removes the pre-market row from the layout, so the item takes less height.
     */
    private fun hidePreMarketGroup(preGroup: Group) {
        preGroup.visibility = View.GONE
    }
}
