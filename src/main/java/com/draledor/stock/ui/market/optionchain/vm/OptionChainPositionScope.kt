/*
 * Keeps the positions whose underlying matches underlyingCode. Combo positions with legs use the
 * parent code parsed from their stock code; other positions use optionUnderlyingCode.
 */
package com.draledor.stock.ui.market.optionchain.vm

import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.dordevo.bean.QuotePageStockPositionBean

/**
 * 期权链只展示来自当前标的的普通持仓和组合持仓。
 */
internal object OptionChainPositionScope {
    fun filter(
        positions: List<QuotePageStockPositionBean>,
        underlyingCode: String
    ): List<QuotePageStockPositionBean> {
        // A blank code yields an empty list, so nothing matches an unset underlying.
        if (underlyingCode.isBlank()) {
            return emptyList()
        }
        return positions.filterTo(mutableListOf()) { position ->
            val parentCode = if (!position.legs.isNullOrEmpty()) {
                // A combo code that fails to parse gives null, which never equals the non-blank
                // underlyingCode.
                OptionComboCodecUtil.parseCombo(position.stockCode)?.parentCode
            } else {
                position.optionUnderlyingCode
            }
            parentCode == underlyingCode
        }
    }
}
