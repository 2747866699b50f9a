/*
 * Callback contract for reporting expiry date, strike price and price-type changes, plus strategy
 * refresh requests.
 */
package com.draledor.stock.ui.market.optionchain.fragment

import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.OptionPriceType

interface IGexStrategyListener {
    fun onExpireDateChange(date: ExpireDateBean?)
    fun onStrikePriceChange(strikePrice: String?)
    fun onPriceTypeChange(priceType: OptionPriceType)
    fun onStrategyRefresh()
}
