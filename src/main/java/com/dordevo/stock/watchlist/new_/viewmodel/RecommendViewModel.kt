/*
 * Loads a recommended-stock list for a watchlist group and then fills in each stock's name and
 * limit state from a quote query, exposing both through LiveData. checkNeedShowRecommendView
 * drives the flow. It fetches the list only when the group allows recommendations and publishes it
 * to recommendStock. It then calls updateRecommendStockQuotes, which reads that published value,
 * so this order matters. The quote pass changes the same stock objects in place and posts them to
 * stockQuotes. It also sets a flag that makes later request bodies leave out stocks whose dataType
 * isHkSymbol accepts, when QuotesConfig.isNoRealtime holds.
 */
package com.dordevo.stock.watchlist.new_.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.ApiProvider
import com.dordevo.stock.watchlist.bean.RecommendList
import com.dordevo.stock.watchlist.new_.helper.RecommendStockHelper
import com.dordevo.stock.watchlist.util.GroupUtil
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.launch

class RecommendViewModel : ViewModel() {

    val recommendStock = MutableLiveData<List<RecommendList.RecommendStock>?>()

    val stockQuotes = MutableLiveData<List<RecommendList.RecommendStock>?>()

    /**
     * Set after the first quote pass finishes, even when the query returned no list; from then on
     * buildRequestBody may skip stocks.
     */
    private var hasLoadingRealTimeQuotes = false

    /**
     * 外部接口: 检查数据源，通知界面层要不要显示提示界面
     */
    fun checkNeedShowRecommendView(groupID: String?) {

        viewModelScope.launch {
            var tmpRecommendStocks: List<RecommendList.RecommendStock>? = null
            if (GroupUtil.shouldShowRecommend(groupID)){
                tmpRecommendStocks = requestRecommendStocks()
            }
            // Null is published when the group shows no recommendations or the request gave
            // nothing, which turns the following quote update into a no-op.
            recommendStock.value = tmpRecommendStocks
            updateRecommendStockQuotes()
        }
    }

    /**
     * 获取推荐股票列表，如果在内存中有，就直接取内存的
     * @return 如果数据源为空（未能请求到推荐股票列表），之后需要进入不在要显示推荐界面开关开启流程
     */
    suspend fun requestRecommendStocks(): List<RecommendList.RecommendStock>? {
        // A list already held in recommendStock, even an empty one, is returned without calling
        // the helper.
        return recommendStock.value ?: run {
            val result = RecommendStockHelper.get()
            // 如果推荐列表拉取不到数据，或者数据为空，则推荐显示需要彻底关闭
            if (result.isNullOrEmpty()) {
                GroupUtil.setRecommendSuppressed(true)
            }
            result
        }
    }

    /**
     * 根据股票数据更新股票的实时行情
     */
    fun updateRecommendStockQuotes() {
        // A null or empty list starts no request.
        recommendStock.value?.takeIf { it.isNotEmpty() }?.let { stocks ->

            viewModelScope.launch {
                val query = buildRequestBody(stocks)
                val list = ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(query).convertOf()
                list?.let {
                    // Each returned quote updates the first stock with the same code; stocks
                    // absent from the response keep their earlier name and limit values.
                    for (convertStock in it) {
                        for (recommendStock in stocks) {
                            if (convertStock.securityCode == recommendStock.stockCode) {
                                recommendStock.highAndLowLimit = convertStock.highAndLowLimited
                                recommendStock.stockName = convertStock.stockName
                                break
                            }
                        }
                    }
                }

                hasLoadingRealTimeQuotes = true
                // The posted list is the same instance recommendStock holds, so observers of both
                // see the updated fields.
                stockQuotes.postValue(stocks)
            }


        }
    }

    private fun buildRequestBody(stockBeans: List<RecommendList.RecommendStock>): String? {
        if (CollectionUtils2.isEmptyCollection(stockBeans)) {
            return null
        }

        val jsons = StringBuilder()
        jsons.append("[")

        for ((index, stockBean) in stockBeans.withIndex()) {
            // 已加载过一次行情后，非实时行情配置下跳过这类股票
            if (!(hasLoadingRealTimeQuotes && QuotesConfig.isNoRealtime
                    && StockCodeUtils.isHkSymbol(stockBean.dataType))
            ) {
                jsons.append(buildStockJson(stockBean.dataType, stockBean.stockCode))

                // With A, skipped B, C this gives "[A,C]"; with A, skipped B the trailing comma is
                // trimmed below to "[A]"; all skipped gives "[]".
                if (index != stockBeans.size - 1) {
                    jsons.append(",")
                }
            }
        }
        // 末尾元素被跳过时去掉多余的逗号
        if (jsons.endsWith(",")) {
            jsons.setLength(jsons.length - 1)
        }
        jsons.append("]")
        return jsons.toString()
    }

    /**
     * dataType is written unquoted: dataType "1" and code "600000" give
     * {"dataType":1,"securityCode":"600000"}.
     */
    private fun buildStockJson(dataType: String, stockCode: String): String{
        return "{" +
                "\"dataType\":" + dataType +
                ",\"securityCode\":\"" + stockCode +
                "\"}"
    }

}
