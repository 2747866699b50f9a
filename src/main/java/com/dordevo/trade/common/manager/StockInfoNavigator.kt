package com.dordevo.trade.common.manager

import android.content.Context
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
}
