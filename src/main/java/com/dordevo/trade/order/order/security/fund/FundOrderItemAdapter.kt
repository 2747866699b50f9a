/*
 * Binds one fund order row of a scrollable order list: the name, a direction tag, amount and share
 * columns chosen by order side, a status that prefers a frozen label, the apply and confirm times,
 * and the currency. bindBusinessData fills the views, then attaches click listeners. Taps on the
 * whole row, the fixed name/direction area, the scroll view and its first child all reach the same
 * optional callback. The last three go through a dispatcher built once from that callback.
 */
package com.dordevo.trade.order.order.security.fund

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.trade.order.bean.FundOrderBean
import com.dordevo.trade.common.widget.scroll.TogetherScrollView
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.adapter.ScrollableOrderAdapter
import com.dordevo.trade.order.tools.OrderBusinessUtil
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import app.trade.fund.TradeTypeStyles

@Instrumented
class FundOrderItemAdapter(
    private val onItemClick: ((FundOrderBean) -> Unit)? = null
) : ScrollableOrderAdapter<FundOrderBean>(R.layout.item_fund_order) {

    /**
     * Holds the same callback as onItemClick, so its handlers only forward the item; a null
     * callback turns every click into a no-op.
     */
    private val clickDispatcher = FundOrderItemClickDispatcher(onItemClick)

    override fun bindBusinessData(holder: BaseViewHolder, item: FundOrderBean) {
        holder.setText(R.id.tvFundName, item.productName ?: DEFAULT_VALUE)

        val tvTag = holder.getView<TextView>(R.id.tvTypeTag)
        val tagRes = OrderBusinessUtil.getDirectionTextRes(item.side)
        // A zero resource id means the side has no known direction, so the tag text and background
        // are cleared and a recycled row can't keep the previous item's tag.
        if (tagRes != 0) {
            tvTag.setText(tagRes)
            tvTag.setTextColor(ResourceUtils.getColor(OrderBusinessUtil.getDirectionColorRes(item.side)))
            tvTag.setBackgroundResource(OrderBusinessUtil.getDirectionBackgroundRes(item.side))
        } else {
            tvTag.text = ""
            tvTag.background = null
        }

        holder.setText(R.id.tvAmount, getAmountText(item))
        holder.setText(R.id.tvShare, getShareText(item))

        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        // The background is cleared on every bind, and the colour depends on both the frozen flag
        // and the raw status.
        tvStatus.background = null
        if (isFrozen(item)) {
            tvStatus.setText(R.string.ts_frozen)
        } else {
            tvStatus.text = item.statusDesc ?: DEFAULT_VALUE
        }
        tvStatus.setTextColor(ResourceUtils.getColor(TradeTypeStyles.colorForAmount(isFrozen(item), item.status)))

        holder.setText(R.id.tvApplyTime, formatApplyTime(item.applyDate))
        holder.setText(R.id.tvConfirmTime, TradeTypeStyles.formatTimestamp(item.expectedCompletionTime, "MM-dd"))
        holder.setText(R.id.tvCurrency, item.currencyCode?.uppercase() ?: DEFAULT_VALUE)

        bindClickListeners(holder, item)
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: FundOrderBean) {
        holder.itemView.setOnClickListener { onItemClick?.invoke(item); }

        holder.getView<View>(R.id.layoutNameDirection).setOnClickListener { clickDispatcher.fixedAreaHandler(item).invoke(); }

        // The lookup may return null, so the listeners are set only when the layout has this view;
        // the first child gets the listener too, so taps on the scrolled content also forward the
        // item.
        val hsv = holder.itemView.findViewById<TogetherScrollView>(R.id.hsv_item)
        if (hsv != null) {
            hsv.setOnClickListener { clickDispatcher.scrollableAreaHandler(item).invoke(); }
            if (hsv.childCount > 0) {
                hsv.getChildAt(0).setOnClickListener { clickDispatcher.scrollableAreaHandler(item).invoke(); }
            }
        }
    }

    /**
     * Only a side "2" order with redeemWay "1" shows applied shares here; every other case shows
     * entrustBalance.
     */
    private fun getAmountText(item: FundOrderBean): String = when (item.side) {
        "1" -> formatAmountNullPlaceholder(item.entrustBalance)
        "2" -> if (item.redeemWay == "1") {
            formatAmountNullPlaceholder(item.applyShares)
        } else {
            formatAmountNullPlaceholder(item.entrustBalance)
        }
        else -> formatAmountNullPlaceholder(item.entrustBalance)
    }

    private fun getShareText(item: FundOrderBean): String = when (item.side) {
        "1" -> formatAmountNullPlaceholder(
            if (item.productType == "3" || !TextUtils.equals(item.purchaseWay, "0")) null else item.buyShares
        )
        "2" -> formatAmountNullPlaceholder(item.returnBalance)
        else -> formatAmountNullPlaceholder(null)
    }

    private fun formatAmountNullPlaceholder(value: String?): String = TextFormatUtils.format2AmountNullPlaceholder(value)

    /**
     * Only the exact string "1" counts as frozen; null or any other value does not.
     */
    private fun isFrozen(item: FundOrderBean): Boolean = item.frozenState == "1"

    // Same-day orders show only the time, older ones also the date
    private fun formatApplyTime(applyDate: String?): String {
        // Both sides are formatted as yyyy-MM-dd, so the same-day check is a plain string
        // comparison.
        val dateOnly = TradeTypeStyles.formatTimestamp(applyDate, "yyyy-MM-dd")
        val todayDate = DateUtil2.formatNow("yyyy-MM-dd")
        return if (dateOnly == todayDate) TradeTypeStyles.formatTimestamp(applyDate, "HH:mm")
        else TradeTypeStyles.formatTimestamp(applyDate, "MM-dd HH:mm")
    }

    companion object {
        private const val DEFAULT_VALUE = "--"
    }
}
