/*
 * Maps order status codes to colour resources, resolved colours and display text, and formats an
 * order's entrust time for list rows. The letter codes "A" and "E" are handled before any numeric
 * parsing, and statusColor picks one of two colour tables depending on a gray-scale check.
 */
package com.dordevo.trade.order.orderlist.presentation

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.isDigitsOnly
import com.draledor.common.tools.parseIntOrZero
import com.draledor.common.tools.toResColor
import com.draledor.common.tools.toResStr
import com.draledor.stock.ext.toFormatStr
import java.util.Locale

object EntrustOrderDisplay {

    @ColorRes
    fun statusColor(statusStr: String?): Int {
        // Letter codes return at once; any other non-numeric code becomes -1, which falls to the
        // canceled colour in both tables.
        val status = when (statusStr) {
            "A", "E" -> return R.color.entrust_status_no_register
            else -> (if (statusStr.isDigitsOnly()) {
                statusStr.parseIntOrZero()
            } else {
                -1
            })
        }
        // Alternate colour scheme when gray-scale switch "107" is on
        if (GrayScaleManager.instance.checkGrayScale("107")) {
            // Under the switch, codes 0, 1 and 3 to 6 fall to the canceled colour, so "3" gives
            // wait_cancel without the switch and canceled with it, while "2" moves from
            // no_register to wait_cancel.
            return when (status) {
                2, 7 -> R.color.biz_entrust_status_wait_cancel

                8 -> R.color.biz_entrust_status_filled

                10 -> R.color.order_status_suspended

                else -> R.color.entrust_status_canceled
            }
        }
        return when (status) {
            0, 1, 2 -> R.color.entrust_status_no_register

            3, 4 -> R.color.entrust_status_wait_cancel

            7, 8 -> R.color.entrust_status_filled

            10 -> R.color.order_status_suspended

            else -> R.color.entrust_status_canceled
        }
    }

    /**
     * Returns defaultVal rather than a resource string for non-numeric codes other than A and E,
     * and for numbers outside 0 to 10.
     */
    fun statusText(status: String?,defaultVal : String?): String? {
        @StringRes
        val stringId = when (status) {
            "A" ->R.string.ts_entrust_registered_wait_modify
            "E" ->R.string.ts_entrust_registered_bu_cheng_modify
            else -> if (status.isDigitsOnly()) {
                when (status.parseIntOrZero()) {
                    0 ->R.string.ts_entrust_s_no_reg
                    1 ->R.string.ts_entrust_s_wait_reg
                    2 ->R.string.ts_entrust_s_registered
                    3,
                    4 ->R.string.ts_entrust_s_wait_cancel
                    5 ->R.string.ts_entrust_s_partially_cancel
                    6 ->R.string.ts_entrust_s_canceled
                    7 ->R.string.ts_entrust_s_partially_filled
                    8 ->R.string.ts_entrust_s_filled
                    9 ->R.string.ts_entrust_s_reject
                    10 ->R.string.ts_order_status_suspended
                    else -> return defaultVal
                }
            } else {
                return defaultVal
            }
        }
        return stringId.toResStr()
    }

    @ColorInt
    fun statusColorInt(statusStr: String?): Int {
        return statusColor(statusStr).toResColor()
    }

    fun formatEntrustTime(item: EntrustOrderNewBean, history: Boolean): String {
        // A missing, non-numeric or non-positive timestamp skips formatting and falls back to the
        // text fields.
        val ms = item.originalEntrustTime?.toLongOrNull() ?: 0L
        if (ms > 0L) {
            // P-market exchanges use the US locale and all others the China locale; history rows
            // add month and day.
            val locale = if (CodeConverter.isPMarket(item.exchangeType)) Locale.US else Locale.CHINA
            val pattern = if (history) "MM-dd HH:mm:ss" else "HH:mm:ss"
            return OrderHelper.formatEmpty(ms.toFormatStr(pattern, locale))
        }
        if (!history) {
            return OrderHelper.formatEmpty(item.entrustTime)
        }
        val datePart = buildString {
            val d = item.date.orEmpty()
            // The first five characters of date are dropped, and only the first five of
            // entrustTime are kept, so "09:30:15" becomes "09:30"; the space is added only when a
            // date part exists.
            append(if (d.length > 5) d.substring(5) else d)
            if (isNotEmpty()) append(' ')
            append((item.entrustTime ?: "").take(5))
        }
        return OrderHelper.formatEmpty(datePart)
    }
}
