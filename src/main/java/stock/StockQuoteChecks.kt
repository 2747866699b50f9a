/*
 * Null-safe checks on a quote bean: settlement type "Y", or a US option with underlying type "I";
 * a null bean gives false.
 */
package stock

import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker

fun StockBasicQuoteBean?.isOptionSettlement(): Boolean {
    return this?.optionSettlementType == "Y"
}

fun StockBasicQuoteBean?.isOptionIndex(): Boolean {
    if (this == null) return false
    return MarketTypeChecker.isUsOption(dataType.toString())
            && optionUnderlyingType == "I"
}
