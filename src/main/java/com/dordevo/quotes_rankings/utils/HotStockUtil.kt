/*
 * Wires hot stock list rows to the quote detail page and fills a row's StockBaseInfoView.
 * setStockClick puts the same navigation on the row and on its inner hsv_item scroll view. Each
 * click builds a StockBaseInfo, opens the detail page with fixed search source tags, then runs the
 * caller's callback. setStockInfoView wraps loose nullable fields in a StockBase adapter and
 * chooses the delay flag by list position.
 */
package com.dordevo.quotes_rankings.utils

import android.content.Context
import android.view.View
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.search.R
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.scroll.ScrollItemView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.StockBaseInfoView
import app.quotes.QuotesPermission
import com.dordevo.stock.core.WatchList
import router.ProviderHub

object HotStockUtil {
    /**
     * 从基础视图(铺底)跳转到股票页
     */
    private fun openStockPage(
        stockCode: String,
        stockName: String,
        dataType: Int,
        context: Context,
        onClick: (() -> Unit),
        v: View
    ) {
        // Only code, name and dataType are set. The bundle labels the entry as coming from the hot
        // search inner page, and onClick runs after the page has been requested.
        val item = StockBaseInfo()
        item.stockCode = stockCode
        item.stockName = stockName
        item.dataType = dataType
        ProviderHub.openQuotesDetail(
            context, item,
            PageContentBundles.toBundle("search", "热门股票内页", "热搜榜")
        )
        onClick()
    }

    /**
     * 从最上层的item视图跳转到股票页
     */
    private fun openStockPageFromItem(
        stockCode: String,
        stockName: String,
        dataType: Int,
        context: Context,
        onClick: (() -> Unit),
        v: View
    ) {
        val item = StockBaseInfo()
        item.stockCode = stockCode
        item.stockName = stockName
        item.dataType = dataType
        ProviderHub.openQuotesDetail(
            context, item,
            PageContentBundles.toBundle("search", "热门股票内页", "热搜榜")
        )
        onClick()
    }

    /**
     * 设置点击跳转股票页
     */
    fun setStockClick(
        context: Context,
        view: View,
        stockCode: String,
        stockName: String,
        dataType: Int,
        callback: (() -> Unit)
    ) {
        //设置点击整个item跳转基础页
        view.onMultiClickWithDefaults {
            openStockPage(stockCode, stockName, dataType, context, callback, it)
        }
        // The inner scroll row is optional. When it is present it gets its own listener with the
        // same navigation, so taps on it also open the page. When it is missing, only the outer
        // listener exists.
        view.findViewById<ScrollItemView>(R.id.hsv_item)?.let {
            it.onMultiClickWithDefaults {
                openStockPageFromItem(stockCode, stockName, dataType, context, callback, it)
            }
        }
    }

    /**
     * 设置底部的信息具体的显示
     */
    fun setStockInfoView(
        stockView: StockBaseInfoView,
        stockName: String?,
        stockCode: String?,
        localMarketdata: String?,
        position: Int = 0
    ) {
        // Adapter over the raw fields: a null name or code becomes an empty string, and dataType
        // is parsed from localMarketdata on every call. Real-time and delay answers are delegated
        // to StockBaseUtil with this adapter.
        val stockItem: StockBase = object : StockBase {
            override fun getStockName(): String = stockName ?: ""
            override fun getStockCode(): String = stockCode ?: ""
            override fun getDataType(): Int = TextFormatUtils.parseIntOrZero(localMarketdata)
            override fun getStockStatus(): String = ""
            override fun getRealTime(): String? {
                return StockBaseUtil.resolveRealTime(this)
            }

            override fun isDelayTime(): Boolean = StockBaseUtil.isRealTimeAvailable(this)
        }
        // Rows 0 to 19 count as delayed only for a US symbol while AppConfig reports quotes
        // missing. From row 20 on, delay means there is no quote permission for the parsed
        // dataType and code; for example, position 25 with permission enabled gives false.
        val isDelayTime =
            if (position < 20) {
                StockCodeUtils.isUsSymbol(localMarketdata) && AppConfig.isQuotesMissing()
            } else {
                !QuotesPermission.instance.isEnabledForType(
                    stockItem.dataType,
                    stockItem.stockCode
                )
            }
        stockView.setStockBaseInfo(
            stockItem,
            isDelayTime, false, false,
            WatchList.isStockInAnyGroup(stockCode, stockItem.dataType)
        )
    }

}
