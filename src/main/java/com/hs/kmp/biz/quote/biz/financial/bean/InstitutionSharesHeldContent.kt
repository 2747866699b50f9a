/*
 * Holds one reporting period of institutional holding figures as nullable strings. The holdings
 * and both ratio properties reformat their value on each read, while the backing fields keep
 * whatever was assigned.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.withSuffix
import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class InstitutionSharesHeldContent: QuoteBean {
    /** 报告日 */
    var date: String? = null

    /** 机构数量 */
    var countNum: String? = null

    /** 持股变动数 (万) */
    var changeNum: String? = null

    /** 平均持仓价格 */
    var price: String? = null

    /** 机构的持股数(万) */
    var sharesHeld: String? = null
        get() = field?.formatCompactSigned()

    /** 占流通股比 */
    var sharesOutstandingPer: String? = null
        get() = field?.let {
            // Values without a percent sign are rounded and suffixed with one
            if (!it.endsWith("%")) it.roundToTwoDecimals().withSuffix("%") else it
        }

    /** 占流通股比变动( ± ) */
    var sharesOutstandingChangePer: String? = null
        get() = field?.let {
            // Only a value without a trailing % is rounded to two decimals, so a value that
            // already has the sign is returned unchanged rather than rounded again.
            if (!it.endsWith("%")) it.roundToTwoDecimals().withSuffix("%") else it
        }
}
