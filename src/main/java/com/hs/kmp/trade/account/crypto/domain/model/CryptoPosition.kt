/*
 * Describes one position with every figure kept as a nullable string, and flags tiny nonzero
 * position ratios.
 */
package com.hs.kmp.trade.account.crypto.domain.model

import bean.QuoteBean
import kotlin.math.abs

data class CryptoPosition(
    val stockCode: String? = null,
    val stockName: String? = null,
    val dataType: String? = null,
    val currency: String? = null,
    val costPrice: String? = null,
    val lastPrice: String? = null,
    val positionQuantity: String? = null,
    val marketValue: String? = null,
    val positionPL: String? = null,
    val positionPLRatio: String? = null,
    val todayPL: String? = null,
    val positionRatio: String? = null,
) : QuoteBean {

    /**
     * 持仓占比不为0且绝对值小于0.0001时视为小额持仓
     */
    fun isSmallPosition(): Boolean {
        // A null or unparseable ratio gives false; for example, 0.00005 and -0.00005 count as
        // small, while 0.0 and 0.0001 do not.
        return positionRatio?.toDoubleOrNull()?.let { positionRatio ->
            positionRatio != 0.0 && abs(positionRatio) < 0.0001
        } ?: false
    }
}
