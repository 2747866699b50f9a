/*
 * Holds a start index and item count that select a window of strike rows.
 */
package com.hs.kmp.biz.quote.option.biz

data class OptionCombinationDisplayRange(
    val location: Int,
    val length: Int,
)
