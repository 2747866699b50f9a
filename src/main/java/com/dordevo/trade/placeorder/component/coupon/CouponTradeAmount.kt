/*
 * Holds a coupon's trade amount in each of three currencies and picks the one that matches a
 * CurrencyType, either as a raw number or as a formatted text with its currency code.
 */
package com.dordevo.trade.placeorder.component.coupon

import com.hs.kmp.biz.common.constant.CurrencyType
import com.dordevo.trade.common.ext.two.formatAmount
import com.draledor.common.domain.IBean

import java.io.Serializable

data class CouponTradeAmount(
    val rmb: Double?,
    val hkd: Double?,
    val usd: Double?,
): Serializable, IBean {

    /**
     * Only USD, HKD and CNH map to a field; any other type, null included, gives null.
     */
    fun getCurrentCurrency(
        currencyType: CurrencyType?,
    ): Double? {
        return when (currencyType) {
            CurrencyType.USD -> usd
            CurrencyType.HKD -> hkd
            CurrencyType.CNH -> rmb
            else -> null
        }
    }

    /**
     * 获取最小交易值大于0的
     */
    fun getMinAmount(
        currencyType: CurrencyType?,
    ): String {
        // Unlike getCurrentCurrency, any type other than USD or HKD, null included, falls back to
        // rmb with a CNH suffix; a null or zero amount gives an empty string.
        return when (currencyType) {
            CurrencyType.USD -> usd?.takeIf { it != 0.0 }?.let {
                "${it.toString().formatAmount()} USD"
            } ?: ""

            CurrencyType.HKD -> hkd?.takeIf { it != 0.0 }?.let {
                "${it.toString().formatAmount()} HKD"
            } ?: ""

            else ->  rmb?.takeIf { it != 0.0 }?.let { "${it.toString().formatAmount()} CNH" } ?: ""
        }
    }
}
