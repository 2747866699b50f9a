/*
 * Opens the stock detail page for a position, passing account-page and position-list source
 * labels.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import android.content.Context
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.dordevo.trade.common.ext.two.toInt
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.PageContentBundles

/**
 * Null name or code become empty strings, so the detail page still opens for incomplete positions.
 */
internal fun StockPositionUiModel.toQuotationPage(context: Context) {
    // 转换为行情页面需要的 StockBaseInfo
    val stockBaseInfo = StockBaseInfo(
        stockName ?: "",
        stockCode ?: "",
        dataType.toInt(),
    )
    PageContentBundles.openStockDetail(
        context,
        stockBaseInfo,
        "账户页",
        "持仓列表"
    )
}
