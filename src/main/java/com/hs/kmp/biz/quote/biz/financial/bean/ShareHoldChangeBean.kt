/*
 * Holds one investor's shareholding change record as nullable strings in a kotlinx-serializable
 * QuoteBean; only the change amount is reshaped, into a compact signed form on every read.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import bean.QuoteBean
import com.hs.kmp.baselib.utils.formatCompactSigned
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input that omits any of them.
 */
@Serializable
class ShareHoldChangeBean: QuoteBean {
    var holdingsDate: String? = null
    var sharesOutstandingPer: String? = null
    var investorName: String? = null
    var sharesHeld: String? = null
    var investorType: String? = null
    var investorId: String? = null
    var chainRatio: String? = null
    var agencyId: String? = null
    var agencyName: String? = null

    // The raw value is stored; reads return it formatted.
    var sharesHeldChange: String? = null
        get() = field?.formatCompactSigned()
}
