/*
 * Copies fields of an optional ExecutiveInfo into mutable display properties when the bean is
 * built, reformatting both dates; with no rawData every property starts null.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import common.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class GGYJBean(
    val rawData: ExecutiveInfo? = null,
) : QuoteBean {

    var name: String? = rawData?.name

    // Kept raw, formatted on every read
    var pay: String? = rawData?.salary
        get() = field?.let { formatCompactSigned(it) }
    var currency: String? = rawData?.currency
    var job: String? = rawData?.position
    /**
     * Never taken from rawData, so it stays null until assigned.
     */
    var queryInsiderShareholders: String? = null
    var age: String? = rawData?.age
    var introduce: String? = rawData?.resume
    /**
     * Both dates pass through specialDateFormat with a dash separator; a null rawData skips the
     * call.
     */
    var entryDate: String? = rawData?.let { FinancialNetExtension.specialDateFormat(it.entryDate, "-") }
    var updateDate: String? = rawData?.let { FinancialNetExtension.specialDateFormat(it.annDate, "-") }
    var sex: String? = rawData?.sex

}
