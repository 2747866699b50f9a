package com.dordevo.trade.common.manager

import android.content.Context
import android.content.Intent
import com.draledor.stock.bean.quotation.StockBaseInfo
import router.ProviderHub

object StockInfoNavigator {

    fun openStockDetail(
        context: Context?,
        stockName: String?,
        windCode: String?,
        dataType: Int?,
    ) {
        // Without a context nothing opens. A null dataType is passed as 0, not the 10000 the order
        // collectors use.
        val safeContext = context ?: return
        val stockInfo = StockBaseInfo(
            stockName,
            windCode,
            dataType ?: 0
        )
        ProviderHub.openQuotesDetail(safeContext, stockInfo)
    }

    /**
     * Opens the stock's price-alert page (RemindInfoUI, by name: the quotes pages that hold it
     * are not in this module) with the extras that page reads. Without a context nothing opens.
     */
    fun openAlert(
        context: Context?,
        stockName: String?,
        windCode: String?,
        dataType: Int?,
    ) {
        val safeContext = context ?: return
        val intent = Intent().setClassName(safeContext, "com.draledor.stock.ui.remind.RemindInfoUI")
            .putExtra("stock_code", windCode)
            .putExtra("stock_type", dataType ?: 0)
        safeContext.startActivity(intent)
    }
}
