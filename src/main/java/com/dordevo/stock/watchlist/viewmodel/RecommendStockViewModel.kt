/*
 * Holds recommended stocks and fills in their quote fields. updateRecommendStockQuotes builds a
 * JSON array of dataType and securityCode pairs and queries simple quotes on the IO dispatcher. It
 * then copies the limit and name onto every bean whose code matches, marks quotes as loaded and
 * posts the same list instance. After the first load, later queries leave out Hong Kong symbols
 * when QuotesConfig reports no realtime quotes.
 */
package com.dordevo.stock.watchlist.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordevo.stock.watchlist.bean.RecommendList
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.CollectionUtils2
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api2.ApiProvider

class RecommendStockViewModel : ViewModel() {
    private val recommendStocks = MutableLiveData<List<RecommendList.RecommendStock>>()

    val needShowRecommend = MutableLiveData<Boolean>()

    //推荐股票行情是否已请求过
    private var quotesLoaded = false

    fun recommend(): LiveData<List<RecommendList.RecommendStock>> {
        return recommendStocks
    }

    private fun buildSecurityQueryJson(stockBeans: List<RecommendList.RecommendStock>): String? {
        if (CollectionUtils2.isEmptyCollection(stockBeans)) {
            return null
        }
        val sb = StringBuilder("[")

        val size = stockBeans.size
        for (i in 0 until size) {
            val stock = stockBeans[i]
            val quotesConfig = QuotesConfig
            //如果已请求过行情,并且是香港延迟行情,不请求实时行情
            if (quotesLoaded && quotesConfig.isNoRealtime && CodeConverter.isHkSymbol(stock.dataType)) {
                continue
            }
            // The builder starts as "[" with length 1, so a comma goes before every element except
            // the first, e.g. [{"dataType":1,"securityCode":"A"},{...}].
            if (sb.length > 1) {
                sb.append(",")
            }
            sb.append(formatStockJson(stock.dataType, stock.stockCode))
        }
        sb.append("]")
        return sb.toString()
    }

    /**
     * 格式成 json的形式
     */
    private fun formatStockJson(dataType: String, stockCode: String): String {
        // dataType is inserted without quotes, unlike securityCode.
        return "{\"dataType\":$dataType,\"securityCode\":\"$stockCode\"}"
    }

    suspend fun updateRecommendStockQuotes(stocks: List<RecommendList.RecommendStock>) {
        withContext(Dispatchers.IO) {
            // An empty stock list gives a null query.
            val query = buildSecurityQueryJson(stocks)
            val response = ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(query)
            val security = convertOf<List<StockEntity>>(response)
            security?.forEach { stockEntity ->
                stocks.forEach { stockBean ->
                    if (stockEntity.securityCode == stockBean.stockCode) {
                        stockBean.highAndLowLimit = stockEntity.highAndLowLimited
                        stockBean.stockName = stockEntity.stockName
                    }
                }
            }
            // This flag is set even when the response converts to null, which still changes which
            // stocks later queries include.
            quotesLoaded = true
            recommendStocks.postValue(stocks)
        }
    }

}
