/*
 * Maps coded values to localized display strings for the analysis screens. Currency codes become
 * unit labels, date-range type numbers become period labels, and the sign of a number picks a win
 * or loss label; it also exposes the current user's key.
 */
package com.dordevo.analysis.common

import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.analysis.R
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.ext.ResourceToolExt

object Constant {

    /**
     * Read from the user manager on every access and never cached, so it always reflects the
     * current user.
     */
    val userKey: String? get() = HSUserManager.instance.getHsNo()

    /**
     * Only codes "1", "2" and "4" have a unit; null or any other code yields an empty string.
     */
    fun getCurrencyUnit(moneyType: String?): String {
        return when (moneyType) {
            "1" -> ResourceToolExt.toResStr(R.string.unit_CNY)
            "2" -> ResourceToolExt.toResStr(R.string.unit_HKD)
            "4" -> ResourceToolExt.toResStr(R.string.unit_USD)
            else -> ""
        }
    }

    fun getDateString(dateDataType: Int): String {
        return when (dateDataType) {
            0 -> ResourceToolExt.toResStr(R.string.txt_till_now)
            1 -> ResourceToolExt.toResStr(R.string.txt_recent_month)
            2 -> ResourceToolExt.toResStr(R.string.txt_recent_3_month)
            3 -> ResourceToolExt.toResStr(R.string.txt_recent_6_month)
            4 -> ResourceToolExt.toResStr(R.string.ts_txt_ytd)
            else -> ""
        }
    }

    /**
     * A negative value picks the loss string, and zero or a positive value picks the win string;
     * index fills that string's placeholder. For example, "-0.5" gives the loss text and "3" gives
     * the win text.
     */
    fun getRunWinName(value: String?, index: String): String {
        return if (value.toDouble() < 0) ResourceToolExt.toResStr(R.string.ts_run_fail_s,
            index) else ResourceToolExt.toResStr(R.string.ts_run_win_s, index)
    }

}
