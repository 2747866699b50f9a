/*
 * Holds one shareholder record as nullable strings, all read-only to outside code and filled in by
 * kotlinx.serialization decoding.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class MainShareHolderBean : QuoteBean {
    /**
     * The null defaults make each key optional, so decoding still succeeds when a key is absent.
     */
    var previousSharesOutstandingPer: String? = null
        private set
    var sharesOutstandingPer: String? = null
        private set
    var sharesHeldChange: String? = null
        private set
    var chainRatio: String? = null
        private set
    var sharesHeld: String? = null
        private set
    var investorName: String? = null
        private set
    var investorId: String? = null
        private set
    var investorType: String? = null
        private set
}
