/*
 * Serializable quote bean whose strategy id is optional and defaults to null when absent from
 * input.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionCombinationStrategyVo(
   val strategyId: Int? = null,
): QuoteBean
