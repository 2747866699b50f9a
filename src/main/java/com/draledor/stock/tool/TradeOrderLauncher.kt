/*
 * Opens the stock trade screen through the router's trade provider, passing the order arguments
 * along unchanged. Nothing happens when the provider is absent or the stock's data type is 20005.
 */
package com.draledor.stock.tool

import androidx.fragment.app.FragmentActivity
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.stock.db.StockBean
import router.ProviderHub

@Instrumented
object TradeOrderLauncher {

    @JvmStatic
    fun showTradeOrder(
        activity: FragmentActivity?,
        stockBean: StockBean?,
        bsFlag: Boolean,
        price: String?,
        lotSize: String?,
        status: String? = "",
        priceLevel: Int = 1,
        source: Int = 1
    ) {
        // A null stockBean is not filtered here and is forwarded to the provider.
        if (stockBean != null && 20005 == stockBean.dataType) {
            return
        }
        ProviderHub.getTradeProvider()?.openStockTrade(activity,
            stockBean,
            bsFlag,
            price,
            priceLevel,
            lotSize,
            status,
            source)

    }
}
