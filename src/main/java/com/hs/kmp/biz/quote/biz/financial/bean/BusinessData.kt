/*
 * Serializable quote bean holding one business line's figures, all kept as nullable strings.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.calculation.DecimalStrings
import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class BusinessData:QuoteBean {
    var revenue: String? = null
    var projectName: String? = null
    var ratio: String? = null
        get() {
            // Only reads are transformed: a blank or null stored ratio reads as null, otherwise it
            // is multiplied by "100" via DecimalStrings and passed to roundToTwoDecimals, so
            // assigning a read value back would scale it again.
            return field?.takeIf { it.isNotBlank() }?.let {
                DecimalStrings.multiply(it, "100").roundToTwoDecimals()
            }
        }

    var currency: String? = null
    var time: String? = null
    var grossmargin: String? = null
}
