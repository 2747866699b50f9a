/*
 * Maps fund order side codes to text, color and background resources, and formats creation times
 * and amounts for display. The side mappings recognise only "1" and "2". Text and background fall
 * back to resource id 0, while color falls back to hs_text_primary. Missing time or amount values
 * show as "--".
 */
package com.dordevo.trade.order.tools

import android.text.TextUtils

import com.dordevo.trade.order.R
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils

/**
 * 订单业务工具类
 */
object OrderBusinessUtil {

    /**
     * A return of 0 is not a valid resource id, so callers need to check for it before resolving a
     * string.
     */
    fun getDirectionTextRes(side: String?): Int {
        return when (side) {
            "1" -> R.string.ts_fund_purchase
            "2" -> R.string.ts_fund_redeem
            else -> 0
        }
    }

    fun getDirectionColorRes(direction: String?): Int {
        return when (direction) {
            "1" -> R.color.hs_fund_purchase_text
            "2" -> R.color.hs_fund_redemption_text
            else -> R.color.hs_text_primary
        }
    }

    fun getDirectionBackgroundRes(direction: String?): Int {
        return when (direction) {
            "1" -> R.drawable.bg_tag_purchase
            "2" -> R.drawable.bg_tag_redemption
            else -> 0
        }
    }

    /**
     * A time in the "yyyy-MM-dd HH:mm:ss" pattern is rewritten as "MM-dd HH:mm", dropping the year
     * and the seconds. The nullable return type passes DateUtil2's result through unchanged.
     */
    fun formatCreateTime(createTime: String?): String? {
        return if (!TextUtils.isEmpty(createTime)) {
            DateUtil2.reformatDate(createTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm")
        } else {
            "--"
        }
    }

    /**
     * Null or empty gives "--". Any other value is passed to TextFormatUtils for formatting.
     */
    fun formatAmount(amount: String?): String {
        return if (!amount.isNullOrEmpty()) {
            TextFormatUtils.formatOrDefaultValue(amount)
        } else {
            "--"
        }
    }
}
