/*
 * Serializable insider-shareholder row whose getters reformat the stored strings on every read,
 * covering dates, percentages and compact signed share counts. All setters except isDetail's are
 * private, so outside code only reads the values.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.utils.appendSuffix
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import kotlinx.serialization.Serializable
import model.QuoteBean

@Serializable
class ShareholderInsiderBeanContent : QuoteBean {

    // 持股时间
    var holdingsDate: String? = null
        get() = field?.let {
            FinancialNetExtension.specialDateFormat(it, "-")
        }
        private set

    var sharesOutstandingPer: String? = null
        get() = field?.let {
            // The % suffix is added only when it is missing, so a value already stored with % is
            // returned unrounded.
            if (!it.endsWith("%")) roundToTwoDecimals(it).appendSuffix("%") else it
        }
        private set

    var investorName: String? = null
        private set

    // 个人交易
    var sharesHeldChange: String? = null
        get() = field?.formatCompactSigned()
        private set

    // 持股数量
    var sharesHeld: String? = null
        get() = field?.formatCompactSigned()
        private set

    var title: String? = null
        private set

    var investorId: String? = null
        private set

    /**
     * Public, unlike the other fields, so callers can flag a row after decoding.
     */
    var isDetail: Boolean = false
}
