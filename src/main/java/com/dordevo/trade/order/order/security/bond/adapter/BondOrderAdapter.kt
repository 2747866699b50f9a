/*
 * Binds bond order rows and their quote, revoke and change buttons. In live mode, tapping a row
 * toggles one selected position, and only that row shows its button bar. In history mode the bar
 * stays hidden and row taps go to onHistoryItemClick. Each action opens a screen or starts a
 * cancel through TradeUtil, then reports the tap through trackAction with code 1 (quote), 2
 * (change) or 3 (revoke). Blank or missing text fields show "--".
 */
package com.dordevo.trade.order.order.security.bond.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.trade.order.bean.BondOrderBean
import com.dordevo.trade.bond.detail.BondDetailActivity
import com.dordevo.trade.bond.trans.BondTransFragment
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.adapter.ScrollableOrderAdapter
import com.dordevo.trade.order.tools.OrderBusinessUtil
import com.dordevo.trade.order.tools.OrderHelperV2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.expand.resolveThemeColor
import app.trade.fund.CurrencyTypes

/**
 * 债券订单适配器
 */
class BondOrderAdapter(
    private val isHistory: Boolean = false,
    private val onRevokeSuccess: (() -> Unit)? = null,
    private val onHistoryItemClick: ((BondOrderBean) -> Unit)? = null
) : ScrollableOrderAdapter<BondOrderBean>(R.layout.item_bond_order) {

    /**
     * Index of the one row whose button bar is visible; NO_POSITION means no row is selected.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun bindBusinessData(holder: BaseViewHolder, item: BondOrderBean) {
        bindOrderFields(holder, item)
        bindActionButtons(holder, item)
    }

    // ==================== 状态管理 ====================

    fun handleItemSelect(position: Int, item: BondOrderBean?) {
        // History mode ignores the position and never changes the selection.
        if (isHistory) {
            item?.let { onHistoryItemClick?.invoke(it) }
        } else if (position != RecyclerView.NO_POSITION) {
            // Tapping the selected row clears the selection, and tapping another row moves it. For
            // example, with 2 selected, tapping 2 gives NO_POSITION and tapping 5 gives 5.
            updateSelection(if (selectedPosition == position) RecyclerView.NO_POSITION else position)
        }
    }

    private fun updateSelection(newPosition: Int) {
        // Redraws both the old and the new row, so the old row hides its bar and the new one shows
        // it. NO_POSITION is never passed to notifyItemChanged.
        if (selectedPosition == newPosition) return
        val lastPos = selectedPosition
        selectedPosition = newPosition
        if (lastPos != RecyclerView.NO_POSITION) notifyItemChanged(lastPos)
        if (newPosition != RecyclerView.NO_POSITION) notifyItemChanged(newPosition)
    }

    // ==================== 业务逻辑 ====================

    private fun startTransaction(context: Context, item: BondOrderBean) {
        (context as? Activity)?.let { activity ->
            val isBuy = item.side == "1"
            // Side "1" opens the buy flow and any other side the sell flow. Null fields are passed
            // as empty strings, a non-numeric dataType becomes 0, and a missing repayment
            // coefficient becomes "1".
            BondTransFragment.start(
                activity,
                isBuy,
                item.productId ?: "",
                item.orderId ?: "",
                item.tradePricePercent ?: "",
                item.tradePar ?: "",
                item.currencyCode ?: "",
                item.isinCode ?: "",
                item.dataType?.toIntOrNull() ?: 0,
                item.debtRepaymentCoefficient ?: "1"
            )
            trackAction(2, item)
        }
    }

    /**
     * Passes an empty string as the second argument and an HKD flag taken from the currency code.
     */
    private fun openDetail(context: Context, item: BondOrderBean) {
        (context as? Activity)?.let { activity ->
            BondDetailActivity.start(
                activity,
                item.productId ?: "",
                "",
                item.name ?: "",
                CurrencyTypes.isHkdCode(item.currencyCode)
            )
            trackAction(1, item)
        }
    }

    private fun revokeOrder(context: Context, item: BondOrderBean) {
        val orderId = item.orderId ?: ""
        // Without an order id, no cancel is started and nothing is reported.
        if (orderId.isEmpty()) return

        // onRevokeSuccess runs only from TradeUtil's callback. trackAction runs as soon as
        // startCancelBond returns, whatever the callback does.
        TradeUtil.create(context) { onRevokeSuccess?.invoke() }
            .startCancelBond(true, orderId)
        trackAction(3, item)
    }

    private fun formatRateAndDate(item: BondOrderBean): String {
        val rate = item.couponRate?.trim().orEmpty()
        val date = item.dueDate?.trim().orEmpty()
        // Joins rate and due date with one space when both are present, shows whichever one exists
        // otherwise, and shows "--" when neither does. Both values are trimmed first.
        return when {
            rate.isNotEmpty() && date.isNotEmpty() -> "$rate $date"
            rate.isNotEmpty() -> rate
            date.isNotEmpty() -> date
            else -> "--"
        }
    }

    private fun valueOrDash(value: String?): String = value?.takeIf { it.isNotBlank() } ?: "--"

    private fun statusText(item: BondOrderBean): String {
        // In English, a blank statusEnglish falls through to the next checks and ends at
        // statusSimplified. Traditional Chinese likewise falls back to statusSimplified when its
        // own text is blank.
        val status = if (LanguageUtils.isEnglishSelected() && !item.statusEnglish.isNullOrBlank()) {
            item.statusEnglish
        } else if (LanguageUtils.isTraditionalChineseSelected()) {
            if (!item.statusTraditional.isNullOrBlank()) item.statusTraditional else item.statusSimplified
        } else {
            item.statusSimplified
        }
        return status?.takeIf { it.isNotBlank() } ?: "--"
    }

    private fun statusColor(status: String?): Int {
        // Codes "1" and "3" share the filled colour and "0" gets its own colour. Any other code,
        // including null, gets the canceled colour.
        return when (status) {
            "1", "3" -> ResourceUtils.getColor(R.color.entrust_status_filled)
            "0" -> ResourceUtils.getColor(R.color.entrust_status_no_register)
            else -> ResourceUtils.getColor(R.color.entrust_status_canceled)
        }
    }

    private fun bindOrderFields(holder: BaseViewHolder, item: BondOrderBean) {
        holder.setText(R.id.tvBondName, valueOrDash(item.name))

        val ivDirection = holder.getView<AppCompatTextView>(R.id.tvDirection)
        val util = OrderBusinessUtil
        ivDirection.text = OrderHelperV2.getEntrustWord(item.side)
        // A background id of 0 means no background, so the background is cleared rather than set
        // to resource 0.
        util.getDirectionBackgroundRes(item.side).takeIf { it != 0 }
            ?.let(ivDirection::setBackgroundResource)
            ?: run { ivDirection.background = null }
        ivDirection.setTextColor(util.getDirectionColorRes(item.side).resolveThemeColor())

        holder.setText(R.id.tvDirectionDetail, formatRateAndDate(item))
        holder.setText(R.id.tvEntrustAmount, valueOrDash(item.tradePar))
        holder.setText(R.id.tvFilledAmount, valueOrDash(item.dealPar))
        holder.setText(R.id.tvEntrustPrice, valueOrDash(item.tradePricePercent))
        holder.setText(R.id.tvFilledPrice, valueOrDash(item.dealPricePercent))
        holder.setText(R.id.tvStatus, statusText(item))
        holder.setTextColor(R.id.tvStatus, statusColor(item.status))
        // formatCreateTime can return null, which is shown as "--".
        holder.setText(R.id.tvEntrustTime, util.formatCreateTime(item.createdDate) ?: "--")
        holder.setText(R.id.tvFilledTime, valueOrDash(item.dealDate))
        holder.setText(R.id.tvTotalAmount, valueOrDash(item.dealAmount))
        holder.setText(R.id.tvCurrency, valueOrDash(item.currencyCode))
    }

    private fun bindActionButtons(holder: BaseViewHolder, item: BondOrderBean) {
        val itemContainer = holder.getView<View>(R.id.btn_container)
        // This position is read at bind time for the bar's visibility. The row click listener
        // reads the position again when tapped, so a moved row still selects correctly.
        val position = holder.bindingAdapterPosition

        if (isHistory) {
            itemContainer.visibility = View.GONE
            // Returns before the button listeners are set, so history rows only respond to a row
            // tap.
            holder.itemView.setOnClickListener { onHistoryItemClick?.invoke(item) }
            return
        }

        itemContainer.visibility = if (position != RecyclerView.NO_POSITION && position == selectedPosition) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Only the exact string "1" enables an action; null or any other value disables it.
        val canRevoke = item.cancelStatus == "1"
        val canChange = item.canBeUpdated == "1"

        holder.getView<View>(R.id.btn_revoke).isEnabled = canRevoke
        holder.getView<View>(R.id.tv_revoke).isEnabled = canRevoke
        holder.getView<View>(R.id.btn_change).isEnabled = canChange
        holder.getView<View>(R.id.tv_change).isEnabled = canChange

        holder.itemView.setOnClickListener {
            handleItemSelect(holder.bindingAdapterPosition, item)
        }
        holder.getView<View>(R.id.btn_quotation).setOnClickListener { openDetail(it.context, item) }
        // Each button and its text label start the same action, guarded by the same flag computed
        // at bind time.
        holder.getView<View>(R.id.btn_revoke).setOnClickListener { if (canRevoke) revokeOrder(it.context, item) }
        holder.getView<View>(R.id.tv_revoke).setOnClickListener { if (canRevoke) revokeOrder(it.context, item) }
        holder.getView<View>(R.id.btn_change).setOnClickListener { if (canChange) startTransaction(it.context, item) }
        holder.getView<View>(R.id.tv_change).setOnClickListener { if (canChange) startTransaction(it.context, item) }
    }

    /** 统一处理订单按钮点击上报 */
    private fun trackAction(action: Int, item: BondOrderBean) {
        // Side "1" is reported as 1 and every other side as -1. The status sent is the same
        // localized text shown in the row.
        val side = if (item.side == "1") 1 else -1
        ConditionOrderTracker.instance.reportBondOrderFunctionClick(
            item.productId,
            action,
            side,
            statusText(item)
        )
    }
}
