/*
 * Returns the largest whole text size from 14 down to 11 that the caller's predicate accepts, or
 * null when none fits.
 */
package com.draledor.stock.ui.market.optionchain.changed

internal object OptionFilterTagTextSizing {
    const val MaxSingleLineSizeSp = 14
    const val MinSingleLineSizeSp = 11
    /**
     * Used, with two lines allowed, when no single-line size fits.
     */
    const val FallbackTextSizeSp = 11

    fun singleLineSizeDp(fitsSingleLine: (Int) -> Boolean): Int? {
        return (MaxSingleLineSizeSp downTo MinSingleLineSizeSp).firstOrNull(fitsSingleLine)
    }
}
