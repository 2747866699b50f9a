/*
 * Turns raw quote price strings into display text. Null or empty prices become the caller's
 * default, and numeric crypto prices are rounded to the tick size for their code.
 */
package com.hs.quotes.common.util

import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.StringUtils2

object QuotesFormatUtil {
    @JvmField val instance = this

    fun formatPrice(
        price: String?,
        datatype: Int?,
        anchorPrice: String?,
        defaultValue: String,
    ): String {
        if (price.isNullOrEmpty()) {
            return defaultValue
        }

        if (!StringUtils2.isNumeric(price)) {
            return price
        }
        return price
    }

    /**
     * 格式化展示价格，数字形式的加密货币价格按 [code] 处理，处理失败时返回 [defaultValue]
     * @return [String]
     */
    fun formatShowPrice(
        price: String?,
        datatype: Int?,
        code: String?,
        defaultValue: String = "--",
    ): String {
        if (price.isNullOrEmpty()) {
            return defaultValue
        }
        var formatPrice: String? = price
        // Non-numeric text skips the crypto branch and is returned unchanged.
        var isNumeric = StringUtils2.isNumeric(price)
        // datatype is converted with toString, so a null datatype reaches isCrypto as the text
        // "null".
        if (isNumeric && MarketTypeChecker.isCrypto(datatype.toString())) {
            formatPrice = CryptocurrencyUtil.roundPriceToTickSize(price, code)
            // A null from roundPriceToTickSize falls back to defaultValue instead of showing the
            // unrounded price.
            if (formatPrice == null) {
                return defaultValue
            }
        }
        return formatPrice
    }
}
