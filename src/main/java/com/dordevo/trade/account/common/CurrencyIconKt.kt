/*
 * Maps a currency code to its icon drawable after uppercasing it, so null or unknown codes get the
 * default icon.
 */
package com.dordevo.trade.account.common

import com.hs.kmp.biz.common.constant.CurrencyType
import com.dordevo.trade.account.R

fun String?.currencyIconRes(): Int? = when (this?.uppercase()) {
    CurrencyType.HKD.code -> {
        R.drawable.ic_currency_hkd
    }

    CurrencyType.USD.code -> {
        R.drawable.ic_currency_usd
    }

    // CNH and plain CNY share one icon.
    CurrencyType.CNH.code, "CNY" -> {
        R.drawable.ic_currency_cny
    }

    CurrencyType.SGD.code -> {
        R.drawable.ic_currency_sgd
    }

    CurrencyType.JPY.code -> {
        R.drawable.ic_currency_jpy
    }

    else -> {
        R.drawable.ic_currency_default
    }
}
