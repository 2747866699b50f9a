package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.utils.addPercentSuffix
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import kotlinx.serialization.Serializable

@Serializable
class HistoryShareHolderBean {
    /**
     * Setters are private, so these values come only from deserialization.
     */
    var date: String? = null
        private set

    var sharesHeld: String? = null
        private set

    // A raw value without a trailing "%" is formatted and given the percent suffix.
    var sharesOutstandingPer: String? = null
        get() = field?.let {
            // A null stored value stays null.
            if (!it.endsWith("%")) it.roundToTwoDecimals().addPercentSuffix("%") else it
        }
        private set
}
