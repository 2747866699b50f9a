/*
 * Status values for GEX AI analysis requests; only NetWorkError has a message, which defaults to a
 * localized string when left out.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR

sealed class GexAIAnalyzeStatus(val message: String? = null) {
    //加载中
    data object Loading : GexAIAnalyzeStatus(null)
    //加载失败
    data class NetWorkError(val msg: String? = toLocal(MR.strings.trade_app_6_109)): GexAIAnalyzeStatus(msg)
    //成功
    data object Success : GexAIAnalyzeStatus(null)
}
