/*
 * Holds the hot-search and main-fund ranking lists as LiveData, loads each list from the ranking
 * API, and then fills in quote snapshots for the leading entries. Each load stores the list and
 * notifies the optional callback. It then calls refreshRankingList with force set, which sends one
 * batched quote request and writes the list back with the matching snapshots attached. Main-fund
 * results go through MainFundCallback, which writes into this ViewModel's LiveData. Separately,
 * getQuotes fetches quotes for warrant items from a coroutine, and the tracking methods report
 * news clicks and exposures, with each exposure reported once.
 */
package com.dordevo.search.hot.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.hs.kmp.baselib.utils.StringParsers
import com.dordevo.search.hot.bean.HotSearchBean
import com.dordevo.search.hot.bean.HotSearchDatBean
import com.dordevo.search.hot.bean.MainFundBean
import com.dordevo.search.hot.bean.MainFundDataBean
import com.dordevo.search.hot.bean.QuotesBean
import com.dordevo.search.net.quotesApi
import com.dordevo.search.net.transEXtUrlApi
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.WarrantRecommendBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.tool.SensorsTracker
import app.quotes.QuotesPermission
import app.api2.ApiProvider
import callback.ResultObserver
import org.json.JSONArray
import org.json.JSONObject

/**
 * 搜索首页热搜排行榜ViewModel
 */
class HotSearchViewModel : ViewModel() {

    /// 热搜榜数据
    val hotSearchRankingList = MutableLiveData<List<HotSearchBean>?>()

    /// 主力资金榜数据
    val mainFundRankingList = MutableLiveData<List<MainFundBean>?>()

    /// 主力资金榜附加数据
    val mainFundRankingData = MutableLiveData<MainFundDataBean?>()

    /// 是否已获取到行情快照
    private var hasQuotes = false

    /// 已上报曝光的资讯ID
    var recodecontentId: MutableList<String> = mutableListOf()

    /**
     * 加载热搜榜数据
     * @param displayType 显示类型
     * @param refreshItemCount 可以自动刷新行情的条目数
     * @param callback 数据加载回调
     */
    fun loadHotSearchRanking(displayType:Int, refreshItemCount: Int = Int.MAX_VALUE, callback: ResultCallback<HotSearchDatBean>? = null) {
        // If queryHotSearchRank returns null, the safe call skips the subscription, so neither the
        // LiveData nor the callback is touched.
        transEXtUrlApi().queryHotSearchRank(displayType)?.subscribeOnMainThread(object : ResultObserver<HotSearchDatBean>() {
            override fun onResult(data: HotSearchDatBean) {
                // The list must be stored before the refresh below, because refreshHotSearchQuotes
                // reads it back from hotSearchRankingList.value.
                hotSearchRankingList.value = data.stockList

                callback?.onResult(data)

                // Passing force=true requests quotes for every entry within refreshItemCount,
                // whatever their price, permission or type.
                refreshRankingList(0, true, refreshItemCount)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                super.onFailed(errorCode, errorMsg)
                callback?.onFailed()

                // On failure, observers receive null rather than an empty list, so they can tell a
                // failed load from a load that returned no entries.
                hotSearchRankingList.value = null
            }
        })
    }

    /**
     * 加载主力资金榜
     * @param displayType 显示类型
     * @param refreshItemCount 可以自动刷新行情的条目数
     * @param callback 数据加载回调
     */
    fun loadMainFundRanking(displayType:Int, refreshItemCount: Int = Int.MAX_VALUE, callback: ResultCallback<List<MainFundBean>?>? = null) {
        // MainFundCallback writes the result into this ViewModel and then triggers the main-fund
        // quote refresh with force set.
        transEXtUrlApi().queryMainFundRank(displayType)?.subscribeOnMainThread(MainFundCallback(callback, this, refreshItemCount))
    }

    /**
     * 刷新排行榜数据
     * @param type 0：热搜排行 1：主力资金
     * @param force 强制刷新
     * @param refreshItemCount 可以自动刷新行情的条目数
     */
    fun refreshRankingList(type: Int, force: Boolean = false, refreshItemCount: Int = Int.MAX_VALUE) {
        // Any type other than 0 or 1 does nothing.
        when (type) {
            0 -> {
                refreshHotSearchQuotes(force, refreshItemCount)
            }

            1 -> {
                refreshMainFundQuotes(force, refreshItemCount)
            }
        }
    }

    /**
     * 刷新热搜排行榜行情数据
     * @param force 是否强制刷新
     * @param refreshItemCount 可以自动刷新行情的条目数 0：都不刷新 others：刷新的item数
     */
    private fun refreshHotSearchQuotes(force: Boolean, refreshItemCount: Int) {
        hotSearchRankingList.value?.takeIf { it.isNotEmpty() }?.let { list ->
            // 拼接请求行情快照的参数集
            // 数量为排行明细个数与刷新量中值较小值
            val jsonArray = JSONArray()
            // With 20 entries and refreshItemCount 5, only the first five are checked. The default
            // Int.MAX_VALUE covers the whole list. A value of 0 or below gives an empty range, so
            // no request is sent.
            val size = list.size.coerceAtMost(refreshItemCount)
            for (i in 0..<size) {
                val snapshot = list[i]
                // The parsed type is only used for shouldRefreshQuote's comparison against 10000.
                val type = StringUtils2.parseIntOrZero(snapshot.dataType)
                if (shouldRefreshQuote(force, type, snapshot.quotesSnapshot?.lastPrice
                    )) {
                    val item = JSONObject()
                    item.put("securityCode", list[i].stockCode)
                    item.put("dataType", list[i].dataType)
                    jsonArray.put(item)
                }
            }

            // If no entry needs a quote, no request is made and the list stays as it is.
            if (jsonArray.length() != 0) {
                // 批量请求行情快照
                quotesApi().queryQuotationsByCodes(jsonArray.toString())
                    .subscribeOnMainThread(object : ResultObserver<List<QuotesBean>>() {
                        override fun onResult(list: List<QuotesBean>) {
                            // An empty quote response leaves the current list and its snapshots
                            // unchanged.
                            if (list.isEmpty()) return

                            // The list is read again here because it may have been replaced while
                            // the request was in flight.
                            val data = hotSearchRankingList.value
                            if (!data.isNullOrEmpty()) {
                                // 组装数据
                                val array = mutableListOf<HotSearchBean>()
                                // Each entry takes the first quote whose code and dataType both
                                // match. Entries with no match, including those beyond
                                // refreshItemCount, keep their earlier snapshot and their
                                // position.
                                for (item in data.indices) {
                                    val hot = data[item]
                                    for (j in list.indices) {
                                        val quote = list[j]
                                        if (TextUtils.equals(quote?.securityCode, hot.stockCode) && quote?.dataType == hot.dataType) {
                                            hot.quotesSnapshot = quote
                                            break
                                        }
                                    }
                                    array.add(hot)
                                }

                                // The beans were changed in place, but assigning a new list object
                                // is what makes LiveData notify its observers.
                                hotSearchRankingList.value = array
                            }
                        }
                    })
            }
        }
    }

    /**
     * 刷新主力资金排行榜行情数据
     * @param force 是否强制刷新
     * @param refreshItemCount 可以自动刷新行情的条目数 0：都不刷新 others：刷新的item数
     */
    private fun refreshMainFundQuotes(
        force: Boolean,
        refreshItemCount: Int
    ) {
        // The steps match the hot-search refresh, but run over mainFundRankingList and
        // MainFundBean.
        mainFundRankingList.value?.takeIf { it.isNotEmpty() }?.let { list ->
            // 拼接请求行情快照的参数集
            val jsonArray = JSONArray()
            // The request is capped the same way: min(list size, refreshItemCount) entries, and
            // none when refreshItemCount is 0 or below.
            val size = list.size.coerceAtMost(refreshItemCount)
            for (i in 0..<size) {
                val snapshot = list[i]
                val type = StringUtils2.parseIntOrZero(snapshot.dataType)
                if (shouldRefreshQuote(force, type, snapshot.quotesSnapshot?.lastPrice
                    )) {
                    val item = JSONObject()
                    item.put("securityCode", list[i].stockCode)
                    item.put("dataType", list[i].dataType)
                    jsonArray.put(item)
                }
            }

            // 批量请求行情快照
            if (jsonArray.length() != 0) {
                quotesApi().queryQuotationsByCodes(jsonArray.toString())
                    .subscribeOnMainThread(object : ResultObserver<List<QuotesBean>>() {
                        override fun onResult(list: List<QuotesBean>) {
                            if (list.isEmpty()) return

                            // The list is read again so that the quotes are merged into whatever
                            // list is current when the response arrives.
                            val data = mainFundRankingList.value
                            if (!data.isNullOrEmpty()) {
                                // 组装数据
                                val array = mutableListOf<MainFundBean>()
                                for (item in data.indices) {
                                    val hot = data[item]
                                    for (j in list.indices) {
                                        val quote = list[j]
                                        if (TextUtils.equals(quote?.securityCode, hot.stockCode) && quote?.dataType == hot.dataType) {
                                            hot.quotesSnapshot = quote
                                            break
                                        }
                                    }
                                    array.add(hot)
                                }

                                // A new list object is assigned so that observers of
                                // mainFundRankingList are notified.
                                mainFundRankingList.value = array
                            }

                        }
                    })
            }
        }
    }

    /**
     * 是否刷新行情数据
     * @param forceRefresh 是否强制刷新
     * @param dataType 行情类型
     * @param lastPrice 最新价
     * @return true：请求行情 false：不用请求行情
     */
    private fun shouldRefreshQuote(forceRefresh: Boolean, dataType: Int, lastPrice: String?): Boolean {
        // A quote is skipped only when force is false, a last price is present, realtime is not
        // enabled, and the type equals 10000. For example, force=false, lastPrice "12.3", realtime
        // off and type 10000 gives false. Changing the type to 10001 gives true.
        if (forceRefresh || TextUtils.isEmpty(lastPrice)
            || QuotesPermission.instance.isRealtimeEnabled() || 10000 != dataType
        ) {
            return true
        }

        return false
    }


    /**
     * 请求行情快照
     * @param warrants 数据源
     * @return 行情数据
     */
    suspend fun getQuotes(warrants: MutableList<WarrantRecommendBean?>?): List<StockEntity?>? {
        // These are fastjson objects, unlike the org.json ones used for the ranking refresh, and
        // they are serialized with JSON.toJSONString.
        val requestArray = mutableListOf<com.alibaba.fastjson.JSONObject>()

        warrants?.forEach {
            // 已获取过行情时，无实时行情权限则跳过港股
            if (hasQuotes) {
                val type = StringParsers.toInt(it?.dataType)
                if (QuotesConfig.instance.isNoRealtime && CodeConverter.isHkMarket(type)) return@forEach
                val requestItem = com.alibaba.fastjson.JSONObject()
                requestItem.put("securityCode", it?.stockCode)
                requestItem.put("dataType", it?.dataType)
                // A null item is still added, with null code and type fields.
                requestArray.add(requestItem)
            } else {
                val requestItem = com.alibaba.fastjson.JSONObject()
                requestItem.put("securityCode", it?.stockCode)
                requestItem.put("dataType", it?.dataType)
                requestArray.add(requestItem)
            }
        }
        // When warrants is null or empty, or every item was filtered out, null is returned and no
        // request is made.
        if (requestArray.isEmpty()) return null

        val apiService2 = convertOf(
            ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(
                JSON.toJSONString(requestArray)
            )
        )

        // hasQuotes is only ever set to true and never reset, so once one call returns quotes, the
        // market filter applies to every later call on this instance.
        if (!apiService2.isNullOrEmpty()) hasQuotes = true

        return apiService2
    }

    /**
     * 资讯点击埋点
     */
    fun trackNewsClick(contentId: String?, contentTitle: String?) {
        // A null id or title is sent as an empty string.
        val map = mutableMapOf<String, Any?>()
        map["content_id"] = contentId ?: ""
        map["content_title"] = contentTitle ?: ""
        SensorsTracker.trackEventWithProps("News_click_search_list", "搜索页面热搜榜单资讯点击", map)
    }

    /**
     * 资讯曝光埋点
     */
    fun trackNewsExposure(contentId: String?, contentTitle: String?) {
        // Each non-empty content id is reported at most once while it stays in recodecontentId. A
        // null or empty id is never reported.
        if (contentId.isNullOrEmpty() || recodecontentId.contains(contentId)) return
        // The id is recorded before the event is sent, so a repeat call with the same id returns
        // early.
        recodecontentId.add(contentId)
        val map = mutableMapOf<String, Any?>()
        map["content_id"] = contentId ?: ""
        map["content_title"] = contentTitle ?: ""
        SensorsTracker.trackEventWithProps("News_exposure_search_list", "搜索页面热搜榜单资讯曝光", map)
    }
}
