/*
 * Passes option security codes to OptionPreTradableManager.prefetch and suspends until that call
 * returns.
 */
package com.dordevo.trade.order.orderdetail.vm

import com.hs.kmp.core.capability.stock.optionpre.OptionPreTradableManager

internal suspend fun prefetchOptionPreTradable(optionSecurityCodes: List<String>) {
    OptionPreTradableManager.prefetch(optionSecurityCodes)
}
