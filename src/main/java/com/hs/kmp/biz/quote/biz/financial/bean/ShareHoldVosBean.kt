/*
 * Holds one shareholder's holding record for serialization, with getters that reformat the raw
 * strings on every read while the backing fields keep the raw values.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.utils.appendSuffix
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class ShareHoldVosBean() : QuoteBean {

    var holdingsDate //持有日期
            : String? = null
        get() {
            // Null stays null; otherwise the stored millis text goes through formatDateFromMillis.
            return field?.let { with(FinancialNetExtension) { it.formatDateFromMillis() } }
        }


    var sharesOutstandingPer: String? = null //占已发行百分比 %
        get() {
            return if (field != null) {
                // Text already ending in % is returned unchanged, so the suffix is never added
                // twice.
                if (field?.endsWith("%") == true) {
                    field
                } else {
                    field!!.roundToTwoDecimals().appendSuffix("%")
                }
            } else {
                field
            }
        }

    var investorName: String? = null

    var sharesHeld //持有股数
            : String? = null

    var investorType //持有类型
            : String? = null

    var investorId //投资者id
            : String? = null

    var disclosures //披露公告
            : String? = null

    var sharesHeldChange //持有变化
            : String? = null
        get() {
            if (field == null) return null
            // Unparseable text counts as zero and so reads as 未变; e.g. "1500" gets a "+" before
            // the formatCompactSigned output, while negative values get no prefix from this
            // getter.
            val sharesHeldChangeFloat = field!!.toFloatOrNull() ?: 0f
            if (sharesHeldChangeFloat == 0f) {
                return "未变"
            }

            return (if (sharesHeldChangeFloat > 0) "+" else "") + formatCompactSigned(field.toString())
        }

}
