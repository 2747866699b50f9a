/*
 * Holds one quote item as a serializable record of mutable string fields that can be used wherever
 * a QuoteBean is expected.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string, so decoding succeeds when fields are absent; the
 * first four also accept null.
 */
@Serializable
data class InsChangeItemBean(
    /** 代码 */
    var securityCode: String? = "",

    var dataType: String? = "",

    /** 净增仓合约数 */
    var netAmount: String? = "",

    /** 持仓比 */
    var proportion: String? = "",

    var name: String = "",
    var indexNum: String = "",
) : QuoteBean {
}
