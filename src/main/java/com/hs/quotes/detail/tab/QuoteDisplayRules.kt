/*
 * Decides whether a quote detail may show a negative-type or a non-realtime notice, after the
 * caller's flags allow it. A non-null response must have isShow "1", and then its pType decides; a
 * cached bean is only read when the response is null.
 */
package com.hs.quotes.detail.tab

import com.draledor.stock.bean.market.hq.PSimpleBean

object QuoteDisplayRules {

    fun canShowNegativeType(
        canShow: Boolean,
        isExpired: Boolean,
        response: PSimpleBean?,
        cached: PSimpleBean?
    ): Boolean {
        if (!canShow || isExpired) return false
        // the response takes precedence over the cached bean
        val item = response ?: cached
        if (response == null && cached == null) return false
        if (response != null && response.isShow != "1") return false
        // Safe to force-unwrap: the null case returned above. Example: a null response with cached
        // pType "-1" yields true.
        return item!!.getpType() == "-1"
    }

    fun canShowNonRealtime(
        isRealTime: Boolean,
        isInnerSession: Boolean,
        response: PSimpleBean?,
        cached: PSimpleBean?
    ): Boolean {
        if (!isRealTime || isInnerSession) return false
        // the response takes precedence over the cached bean
        val item = response ?: cached
        if (response == null && cached == null) return false
        if (response != null && response.isShow != "1") return false
        // Any pType other than "1" counts as non-realtime, so a null pType also returns true.
        return item!!.getpType() != "1"
    }
}
