/*
 * Sealed set of request states: loading and success in with-data and without-data forms, plus two
 * error states that carry a message.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR

sealed class GexRequestStatus(private val message: String?) {
    data object Loading : GexRequestStatus(null)
    /**
     * The message defaults to a localized resource string when none is passed.
     */
    data class NetWorkErrorWithoutData(val msg: String? = toLocal(MR.strings.trade_app_6_109)) : GexRequestStatus(msg)
    data class Error(val msg: String?) : GexRequestStatus(msg)
    data object LoadingWithoutData : GexRequestStatus(null)
    data object Success : GexRequestStatus(null)
    data object SuccessWithoutData : GexRequestStatus(null)
}
