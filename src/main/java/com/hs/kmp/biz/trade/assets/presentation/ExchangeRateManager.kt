/*
 * Exposes one process-wide ExchangeCalculator set to ExchangeRateType.BOOK_RATE, built when the
 * object is first accessed.
 */
package com.hs.kmp.biz.trade.assets.presentation

import com.hs.kmp.biz.trade.assets.domain.calculator.ExchangeCalculator
import com.hs.kmp.biz.trade.assets.domain.calculator.ExchangeRateType

object ExchangeRateManager {
    
    val bookRateCalculator = ExchangeCalculator(ExchangeRateType.BOOK_RATE)
    
}
