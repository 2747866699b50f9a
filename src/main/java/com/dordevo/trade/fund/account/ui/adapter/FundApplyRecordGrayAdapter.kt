/*
 * Fills fund order rows in the gray layout. The type tag, the share column and the date formatting
 * are decided here, and only the status colour comes from TradeTypeStyles. Missing or blank values
 * fall back to "--" or the default_value string. Timestamps arrive as strings of milliseconds:
 * text that cannot be parsed, and values of zero or less, show the default instead of a date.
 */
package com.dordevo.trade.fund.account.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.fund.account.bean.RealOrderListBean.RealOrderBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import app.trade.fund.TradeTypeStyles

class FundApplyRecordGrayAdapter : BaseQuickAdapter<RealOrderBean, BaseViewHolder>(
    R.layout.ts_item_fund_apply_record_gray
) {

    override fun convert(helper: BaseViewHolder, item: RealOrderBean) {
        helper.setText(R.id.tvFundName, item.productName ?: "--")

        val tvTypeTag = helper.getView<TextView>(R.id.tvTypeTag)
        // Side 1 gets the purchase tag and side 2 the redeem tag. Any other side clears both text
        // and background, so a reused view carries no old tag.
        when (item.side) {
            1 -> {
                tvTypeTag.setText(R.string.ts_fund_purchase)
                tvTypeTag.setTextColor(ResourceUtils.getColor(R.color.ts_text_yellow_fe7f19))
                tvTypeTag.setBackgroundResource(R.drawable.bg_tag_purchase)
            }
            2 -> {
                tvTypeTag.setText(R.string.ts_fund_redeem)
                tvTypeTag.setTextColor(ResourceUtils.getColor(R.color.ts_text_blue_4f70ff))
                tvTypeTag.setBackgroundResource(R.drawable.bg_tag_redemption)
            }
            else -> {
                tvTypeTag.text = ""
                tvTypeTag.background = null
            }
        }

        // The amount column always shows entrustBalance, whatever the side.
        helper.setText(R.id.tvAmount, formatAmount(item.entrustBalance))
        helper.setText(R.id.tvShare, formatShare(item))

        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        tvStatus.setTextColor(ResourceUtils.getColor(TradeTypeStyles.colorForAmount(item.isFrozen, item.status)))
        // Frozen takes priority over statusDesc, and a null statusDesc falls back to
        // default_value.
        tvStatus.text = if (item.isFrozen) {
            ResourceUtils.getStringById(R.string.ts_frozen)
        } else {
            item.statusDesc ?: ResourceUtils.getStringById(R.string.default_value)
        }

        // 申请时间：当天显示时间，其它显示日期
        val applyDate = item.applyDate?.toLongOrNull() ?: 0L
        // A null or non-numeric applyDate becomes 0, which formatApplyDate turns into the default
        // text.
        helper.setText(R.id.tvApplyTime, formatApplyDate(applyDate))
        helper.setText(R.id.tvConfirmTime, formatExpectedDate(item.expectedCompletionTime))
        // For example "usd" displays as "USD", and null displays as "--".
        helper.setText(R.id.tvCurrency, item.currencyCode?.uppercase() ?: "--")
    }

    /**
     * Picks the share column source. Side 1 uses buyShares. Side 2 with redeemWay 1 uses
     * applyShares, and any other redeemWay uses returnBalance. Any other side gives null, which
     * shows default_value.
     */
    private fun formatShare(item: RealOrderBean): String {
        val raw = when (item.side) {
            1 -> item.buyShares
            2 -> when (item.redeemWay) {
                1 -> item.applyShares
                else -> item.returnBalance
            }
            else -> null
        }
        return formatAmount(raw)
    }

    private fun formatAmount(value: String?): String {
        // The blank check comes first, so "" or whitespace yields default_value instead of
        // reaching the formatter.
        if (value.isNullOrBlank()) return ResourceUtils.getStringById(R.string.default_value)
        return TextFormatUtils.formatOrDefaultValue(value)
    }

    private fun formatApplyDate(timestamp: Long): String {
        if (timestamp <= 0) return ResourceUtils.getStringById(R.string.default_value)
        // If the timestamp falls on today's date, only the time is shown; otherwise the month and
        // day come first.
        val pattern = if (DateUtil2.formatNow("yyyy-MM-dd") ==
            DateUtil2.formatMillis(timestamp, "yyyy-MM-dd")) {
            "HH:mm"
        } else {
            "MM-dd HH:mm"
        }
        return DateUtil2.formatMillis(timestamp, pattern)
    }

    private fun formatExpectedDate(expectedCompletionTime: String?): String {
        val timestamp = expectedCompletionTime?.toLongOrNull() ?: 0L
        // Values of zero or less cover both a missing string and one that cannot be parsed.
        if (timestamp <= 0) return ResourceUtils.getStringById(R.string.default_value)
        return DateUtil2.formatMillis(timestamp, "MM-dd")
    }
}
