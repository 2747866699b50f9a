/*
 * Supplies USD as the fallback currency when nothing is cached.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto

import com.hs.kmp.biz.common.constant.CurrencyType

object DefaultCurrency {
    val defaultCurrency = CurrencyType.USD
}
