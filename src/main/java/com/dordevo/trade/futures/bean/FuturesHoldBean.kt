/*
 * A futures holding record whose quantities and prices arrive as nullable strings; the getters
 * parse them on each read to derive unrealised profit or loss, convert it with the currency rate,
 * and choose a display name for the selected language.
 */
package com.dordevo.trade.futures.bean

import com.dordevo.trade.common.bean.IFillDataType
import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.ext.toDouble
import filldata.FillDataUtils
import java.io.Serializable
import kotlin.math.abs

data class FuturesHoldBean(override var stockName: String? = null,
           var stockNameBig5: String? = null,
           override var stockCode: String? = null,
           var lastDayQty: String? = null,
           var lastDayPrice: String? = null,
           var dayLongQty: String? = null,
           var dayLongPrice: String? = null,
           var dayShortQty: String? = null,
           var dayShortPrice: String? = null,
           var dayNetQty: String? = null,
           var dayNetPrice: String? = null,
           var currentQty: String? = null,
           var costPrice: String? = null,
           var lastPrice: String? = null,
           var ccyRate: String? = null,
           var contractValue: String? = null,
           var profitLossBaseCcy: String? = null,
           var ccy: String? = null,
           var closeProfit: String? = null,
           var closeProfitHKD: String? = null,
           var preClosePrice: String? = null,
           override var exchangeType: String? = "F",

                           override var dataType: Int,
                           override var securityType: Int = 0,
                           override val isOptionCombine: Boolean = false,
           ): IBean, Serializable, IFillDataType {
    /**
     * Set once at construction, so assigning ccyRate afterwards does not change it.
     */
    val rate: Double = ccyRate.toDouble()
    val unrealPL: Double?
        get() {
            // A missing or empty input gives null rather than a partial figure.
            return if (lastPrice.isNullOrEmpty() || costPrice.isNullOrEmpty() || currentQty.isNullOrEmpty() || contractValue.isNullOrEmpty()) {
                null
            } else {
                // A positive quantity counts as long and any other as short: last 105, cost 100,
                // quantity 2, contract value 50 gives 500, and quantity -2 gives -500.
                if (currentQty.toDouble() > 0) {
                    (lastPrice.toDouble() - costPrice.toDouble()) * abs(currentQty.toDouble()) * contractValue.toDouble()
                } else {
                    (costPrice.toDouble() - lastPrice.toDouble()) * abs(currentQty.toDouble()) * contractValue.toDouble()
                }
            }
        }
    val unrealPLHKD: Double?
        get() {
            // A rate of zero is treated as unavailable, so null is returned. The conversion
            // multiplies, so 500 at rate 7.8 gives 3900.
            return if (rate == 0.0 || unrealPL == null) {
                null
            } else {
                (rate * (unrealPL ?: 0.0))
            }
        }

    override fun <T : IFillDataType> nestedItemsForDataTypeFill(): List<T>? {
        // The cast is unchecked, so the caller's T must match the element type the list really
        // holds.
        @Suppress("UNCHECKED_CAST")
        return FillDataUtils.findFillData(this) as List<T>?
    }

    val stockNameShow:String ?get(){
        // In English the code is shown when it is not blank. In traditional Chinese the Big5 name
        // is shown when present. Otherwise stockName is used, which may be null.
        return if (LanguageUtils.isEnglishSelected() && !stockCode.isNullOrBlank()) {
            stockCode
        } else if (LanguageUtils.isTraditionalChineseSelected() && !stockNameBig5.isNullOrBlank()) {
            stockNameBig5
        } else {
            stockName
        }
    }

}
