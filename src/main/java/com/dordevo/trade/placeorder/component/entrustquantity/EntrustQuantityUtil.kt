/*
 * Builds the unit label shown next to an entrust quantity, choosing a format string by the market
 * type in dataType. Crypto returns the bare value and US option combos append a localized suffix.
 * Every other case, including a null type, wraps the value in one of three lot-size format
 * strings.
 */
package com.dordevo.trade.placeorder.component.entrustquantity

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils

fun getStockUnit(value: String?, dataType: String?, isOdd: Boolean): String {
    return when {
        MarketTypeChecker.isCrypto(dataType) -> {
            value ?: ""
        }
        MarketTypeChecker.isUsOptionCompose(dataType) -> {
            "${value ?: ""}${MR.strings.trade_app_18_9.toLocal()}"
        }
        // This check comes after the crypto and combo checks. A null type gets the same format as
        // A-shares, not the format of the else branch.
        dataType == null -> {
            ResourceUtils.getFormattedString(R.string.ts_lot_size_format_s, value)
        }
        MarketTypeChecker.isFuturesType(dataType) || MarketTypeChecker.isUsOption(dataType) -> {
            ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, value)
        }
        MarketTypeChecker.isAMarket(dataType) -> {
            ResourceUtils.getFormattedString(R.string.ts_lot_size_format_s, value)
        }
        MarketTypeChecker.isHkMarket(dataType) -> {
            // HK odd-lot quantities use the same format as the fallback branch, while board-lot
            // quantities use the A-share format.
            if (isOdd) {
                ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us, value)
            } else {
                ResourceUtils.getFormattedString(R.string.ts_lot_size_format_s, value)
            }
        }
        else -> {
            ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us, value)
        }
    }
}
