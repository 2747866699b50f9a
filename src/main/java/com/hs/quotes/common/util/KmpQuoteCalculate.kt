/*
 * Exposes kHighAndLowLimited from the shared QuoteCalculate, passing price and lastPrice through
 * and applying getDefault to the result.
 */
package com.hs.quotes.common.util

import com.hs.kmp.biz.calculation.QuoteCalculate
import com.draledor.common.tools.getDefault

/**
 * @desc kmp 计算
 */
object KmpQuoteCalculate {
    fun kHighAndLowLimited(price: String, lastPrice: String): String {
        return QuoteCalculate.kHighAndLowLimited(
            price,
            lastPrice
        ).getDefault()
    }
}
