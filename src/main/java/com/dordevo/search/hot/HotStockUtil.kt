/*
 * Builds a StockBase adapter from raw nullable strings and hands it to a StockBaseInfoView.
 * Alongside it goes a boolean chosen by list position, then two false flags and the stock's
 * watchlist membership. Each getter reads its captured argument on every call. That means the view
 * and the permission and watchlist checks all see the same code and type.
 */
package com.dordevo.search.hot

import com.draledor.common.config.AppConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.parseIntOrZero
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil
import com.draledor.stock.ui.widget.StockBaseInfoView
import app.quotes.QuotesPermission
import router.ProviderHub

object HotStockUtil {

    fun setStockInfoView(stockView: StockBaseInfoView,
         stockName:String?,stockCode:String?,dataType:String?,index:Int=0){
        // A null name or code becomes an empty string, and dataType is parsed with parseIntOrZero.
        // Status is always empty.
        val stock = object : StockBase{
            override fun getStockCode(): String {
                return stockCode ?: ""
            }

            override fun getDataType(): Int {
                return dataType.parseIntOrZero()
            }

            override fun getStockName(): String {
                return stockName ?: ""
            }

            override fun getStockStatus(): String {
                return ""
            }

            override fun getRealTime(): String {
                return StockBaseUtil.resolveRealTime(this) ?: ""
            }

            override fun isDelayTime(): Boolean {
                return StockBaseUtil.isRealTimeAvailable(this)
            }

        }
        stockView.setStockBaseInfo(stock,
            if (index<20){ // 前 20 名不校验行情权限
                // For index 0 to 19 the flag is true only for a US symbol while AppConfig reports
                // quotes missing.
                StockCodeUtils.isUsSymbol(dataType)&&AppConfig.isQuotesMissing()
            }else{
                // From index 20 onward, such as 25, the flag is the inverse of the per-type quotes
                // permission.
                !QuotesPermission.instance.isEnabledForType(stock.dataType,stock.stockCode)
            },
            false,false,
            ProviderHub.getWatchlistCoreProvider().isInWatchlist(stockCode,stock.dataType))
    }
}
