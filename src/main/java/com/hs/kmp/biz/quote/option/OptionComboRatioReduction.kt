/*
 * Reduced leg ratios and the factor each original ratio was divided by.
 */
package com.hs.kmp.biz.quote.option

data class OptionComboRatioReduction(
    val ratios: List<Int>,
    val factor: Int,
)
