/*
 * Copies each StockPositionUiModel into a QuotePageStockPositionBean field by field. Raw quantity,
 * cost and expiry values and option details are carried over unchanged.
 */
package com.dordevo.trade.common.router

import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.dordevo.bean.QuotePageStockPositionBean

internal object StockPositionMapper {

    fun toPositionBean(model: StockPositionUiModel): QuotePageStockPositionBean = model.toBean()

    /**
     * Legs are converted with this same function, so nested legs map too; a null legs list stays
     * null.
     */
    private fun StockPositionUiModel.toBean(): QuotePageStockPositionBean =
        QuotePageStockPositionBean(
            stockName,
            stockCode,
            dataType,
            positionQuantityRaw,
            costPriceRaw,
            expireDateRaw,
            optionType,
            optionUnderlyingCode,
            optionExpireDate,
            optionStrikePrice,
            legs?.map { it.toBean() },
        )
}
