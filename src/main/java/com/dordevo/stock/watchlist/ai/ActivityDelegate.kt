/*
 * Turns vertical scroll offsets into a hide decision: false at the top or when the content fits,
 * null until movement reaches the threshold, otherwise whether the offset grew.
 */
package com.dordevo.stock.watchlist.ai

import kotlin.math.abs

class ActivityDelegate(private val threshold: Int) {
    private var lastOffset = 0
    fun setOffset(value: Int = 0) {
        lastOffset = value
    }
    fun evaluate(
        offset: Int,
        canScrollUp: Boolean,
        scrollRange: Int,
        scrollExtent: Int
    ): Boolean? {
        if (!canScrollUp || scrollRange <= scrollExtent) {
            lastOffset = offset
            return false
        }
        val diff = offset - lastOffset
        // lastOffset is kept here, so small moves add up.
        if (abs(diff) < threshold) return null
        lastOffset = offset
        return diff > 0
    }
}
