/*
 * Serializable option-combination request, valid only when it has at least one leg and every leg
 * passes its own check.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionCombinationParam(
    val combLegs: List<OptionCombinationLegParam>, val combCode: String = ""
) : QuoteBean {

    fun isValid(): Boolean {
        return combLegs.isNotEmpty() && combLegs.all { it.isValid() }
    }
}
