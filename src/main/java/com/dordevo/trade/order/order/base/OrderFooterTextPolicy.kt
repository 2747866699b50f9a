/*
 * Returns an empty footer text for the CRYPTO_HBL, FUND and BOND exchange type codes, and
 * defaultText for every other type.
 */
package com.dordevo.trade.order.order.base

import com.hs.kmp.biz.constant.ExchangeType

internal fun resolveFinishedFooterText(
    exchangeType: String,
    defaultText: String,
): String =
    when (exchangeType) {
        ExchangeType.CRYPTO_HBL.code,
        ExchangeType.FUND.code,
        ExchangeType.BOND.code,
        -> ""
        else -> defaultText
    }
