/*
 * Serializable wrapper pairing an update time with a nullable list of possibly null
 * OptionChangeMainBean records.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionChangeMainData(
    val updateTime: String? = "",
    val optionStrategyVoResList: List<OptionChangeMainBean?>? = null
): QuoteBean{

}
