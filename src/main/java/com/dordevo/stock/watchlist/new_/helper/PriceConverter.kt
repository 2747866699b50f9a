/*
 * Turns a price into text, converting it with a cached exchange rate only when the current group
 * config enables currency conversion. The rate pair comes from currencyFlag, or for other flags
 * from the market of dataType, together with whether the group is in compact mode. Any case
 * without a matching pair falls through and returns the price unconverted.
 */
package com.dordevo.stock.watchlist.new_.helper

import app.stock.watchlist.ExchangeRateCache
import com.draledor.common.tools.StockCodeUtils
import unnamed.RateBean

object PriceConverter {
    @JvmStatic
    fun convertPrice(target: Double?, currencyFlag: Int?, dataType: Int): String? {
        if (target == null) return target.toString()
        if (!GroupConfig.isCurrentCurrencyEnabled()) return target.toString()
        // With no rate cached yet, the price is returned as plain text, so callers never wait on a
        // rate load.
        val exchangeRate = ExchangeRateCache.rate ?: return target.toString()
        // Flags 1 and 2 convert only in one mode each (1 needs compact, 2 needs non-compact) and
        // otherwise fall through to the unconverted return below; flag 3 always converts.
        when(currencyFlag) {
            1 -> {
                if (GroupConfig.isCurrentCompact()) {
                    return convertByRate(exchangeRate.HKDUSD, target)
                }
            }

            2 -> {
                if (!GroupConfig.isCurrentCompact()) {
                    return convertByRate(exchangeRate.USDHKD, target)
                }
            }

            3 -> {
                return if (GroupConfig.isCurrentCompact()) {
                    return convertByRate(exchangeRate.CNYUSD, target)
                } else {
                    return convertByRate(exchangeRate.CNYHKD, target)
                }
            }

            else -> {
                // For any other flag the market of dataType picks the pair; a market not matched
                // for the current mode stays unconverted.
                if (GroupConfig.isCurrentCompact()) {
                    if (StockCodeUtils.isHkMarket(dataType)) {
                        return convertByRate(exchangeRate.HKDUSD, target)
                    } else if (StockCodeUtils.isThirdMarket(dataType)) {
                        return convertByRate(exchangeRate.CNYUSD, target)
                    }
                } else {
                    if (StockCodeUtils.isUsMarket(dataType)) {
                        return convertByRate(exchangeRate.USDHKD, target)
                    } else if (StockCodeUtils.isThirdMarket(dataType)) {
                        return convertByRate(exchangeRate.CNYHKD, target)
                    }
                }
            }
        }
        return target.toString()
    }

    /**
     * calculateMethod 0 multiplies and any other value divides: target 10 with rate 7.8 gives
     * "78.0" for method 0, or 10 / 7.8 otherwise.
     */
    private fun convertByRate(rate: RateBean, target: Double): String {
        return if (rate.calculateMethod == 0) {
            (target * rate.rate).toString()
        } else {
            (target / rate.rate).toString()
        }
    }

}
