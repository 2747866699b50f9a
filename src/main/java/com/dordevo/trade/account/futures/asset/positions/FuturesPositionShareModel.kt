/*
 * Serializable snapshot of one futures position, carried in a Bundle to the share page; every
 * field is optional text.
 */
package com.dordevo.trade.account.futures.asset.positions

import com.draledor.common.tools.LanguageUtils
import java.io.Serializable

data class FuturesPositionShareModel(
    val stockName: String? = null,
    val stockCode: String? = null,
    val currencyCode: String? = null,
    val lastPrice: String? = null,
    val costPrice: String? = null,
    val unrealizedProfit: String? = null,
    val realizedProfit: String? = null,
) : Serializable {
    /**
     * Shows the code instead of the name only when English is selected and the code is non-blank;
     * otherwise falls back to stockName, which may be null.
     */
    val stockNameShow
        get() = if (LanguageUtils.isEnglishSelected() && !stockCode.isNullOrBlank()) {
            stockCode
        } else
            stockName

}
