/*
 * Share-change record whose getters reformat the stored raw strings on each read: date millis
 * become a date string, and share counts become compact signed text.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import kotlinx.serialization.Serializable

@Serializable
class ShareChangeBean {
    private var isDetail: Boolean = false

    var date: String? = null
        get() = field?.let { FinancialNetExtension.formatDateFromMillis(it) }
        private set

    var totalTotShr: String? = null
        get() = field?.formatCompactSigned()
        private set

    var changeShr: String? = null
        get() = field?.formatCompactSigned()
        private set

    /**
     * Reason is returned as stored, unlike the other public fields.
     */
    var reason: String? = null
        private set
}
