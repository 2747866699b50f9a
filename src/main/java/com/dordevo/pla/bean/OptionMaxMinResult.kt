/*
 * Pairs max and min display texts with a generation number and implements QuoteBean.
 */
package com.dordevo.pla.bean

import model.QuoteBean

data class OptionMaxMinResult(
    val generation: Long,
    val maxText: String,
    val minText: String
): QuoteBean
