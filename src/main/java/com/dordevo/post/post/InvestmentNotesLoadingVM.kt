/*
 * Gathers the data for an investment notes editor and turns it into one ordered list of section
 * titles, editable text rows, screenshots and JSON payloads. init must run first, because every
 * query reads the stored market code and date range. queryAll runs five child coroutines at once,
 * and each one fills a private field: index quotes, today's income screenshots, positions,
 * completed trades and trade statistics. After all five join, buildDataList reads the fields and
 * posts the list to mAllData. Callback-based provider and HTTP APIs are wrapped in
 * suspendCancellableCoroutine, and small callback classes resume the waiting coroutine.
 */
package com.dordevo.post.post

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.trade.orderlist.OrderApi
import com.dordevo.platformview.deep.bean.DsHistoryDealBean
import com.dordevo.platformview.deep.bean.DsHistoryEntrustListBean
import com.dordevo.platformview.deep.bean.DsPositionListBean
import com.dordevo.platformview.deep.bean.DsProfitBean
import com.dordevo.platformview.deep.bean.DsStockEntityBean
import com.dordevo.platformview.deep.bean.PHistoryEntrustBean
import com.dordevo.post.R
import com.dordevo.post.post.ds.provider.DeepShareDataProvider
import com.dordevo.post.post.editor.entity.StockItem
import com.dordevo.trade.order.historydeal.bean.HistoryDealInfo
import com.draledor.common.domain.IBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.market.HqBasicBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ui.market.QuoteBeanMapper
import com.draledor.stock.ui.widget.kChart.entity.basebean.ZsKlineBean
import app.entrust.KLineApi
import http.HttpCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.api.market.ApiLocator
import app.api2.ApiProvider
import app.log.Logger
import common.json.GsonUtils
import common.json.JsonParser
import okhttp3.Call
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import callback.ResultCallback
import router.ProviderHub
import java.io.File

/**
 * Holds the collected results between queryAll and buildDataList, so the fields must be filled
 * before the list is built.
 */
class InvestmentNotesLoadingVM(application: Application) : AndroidViewModel(application) {

    private val logTag: String = "InvestmentNotesLoadingVM"

    private var exchangeType: String = ""//市场 K/P/A
    private var startDate = ""//开始时间
    private var endDate = ""//结束时间

    /**
     * Bound to viewModelScope, so its requests are tied to this view model's lifetime.
     */
    private val orderApi: OrderApi = OrderApi(viewModelScope)


    /**
     * Builds a placeholder that has an empty jsonString and a type tag. buildDataList drops these
     * placeholders for positions and statistics by checking jsonString.isNotEmpty().
     */
    private fun createBean(type: Int): JsonBean {
        return JsonBean("", type)
    }

    /**
     * Must be called before queryAll. getHistoryEntrustList, getPositionFundInfo,
     * queryTransactionStatistic and the callbacks read these fields instead of taking them as
     * parameters.
     */
    fun init(exchangeType: String, startDate: String, endDate: String) {
        this.exchangeType = exchangeType
        this.startDate = startDate
        this.endDate = endDate
    }

    //全部数据
    var mAllData = MutableLiveData<List<Any>>()

    //指数行情
    private var quoteSnapshotList: MutableList<JsonBean> = mutableListOf()

    //当日收益截图
    private var todayIncomeShotFile: File? = null
    private var todayIncomeShotFileSecond: File? = null//二屏

    //持仓数据
    private var positionFundInfo: JsonBean? = null;

    //交易统计
    private var transactionStatistic: JsonBean? = null

    //今日已完成交易记录
    private var historyEntrustList: List<JsonBean> = arrayListOf()

    /**
     * Starts on the main dispatcher. joinAll suspends until all five children finish, and each
     * child writes only its own field, so the children never write the same field.
     */
    fun queryAll(fragment: Fragment) {
        viewModelScope.launch(Dispatchers.Main) {
            joinAll(
                    launch {
                        //指数行情并发
                        queryQuoteSnapshot(exchangeType, ArrayList<String>().apply {
                            // Picks index codes by market code. An exchangeType that matches no
                            // branch leaves the code list empty.
                            when (exchangeType) {
                                "K" -> {
                                    add("HSI.HK")
                                }
                                "P" -> {
                                    add("SPX")
                                    add("IXIC")
                                }
                                "A" -> {
                                    add("000001.SH")
                                }
                                "v,t" -> {
                                    add("000001.SH")
                                }
                            }
                        }).apply {
                            Logger.error(logTag, "quoteSnapshotList.size() = ${this.size}")
                            // Clears the list before adding, so a repeated queryAll replaces the
                            // previous quotes instead of appending to them.
                            quoteSnapshotList.clear()
                            quoteSnapshotList.addAll(this)
                        }
                    },
                    launch {
                        //当日收益
                        queryTodayIncome(fragment).apply {
                            // The null checks keep any file from an earlier call. For example, a
                            // null provider result yields an empty ScreenshotPair and leaves the
                            // old screenshots in place.
                            if (firstFile != null) {
                                todayIncomeShotFile = (firstFile)
                            }
                            if (secondFile != null) {
                                todayIncomeShotFileSecond = (secondFile)
                            }
                        }
                    },
                    launch {
                        positionFundInfo = getPositionFundInfo(fragment)
                    },
                    launch {
                        historyEntrustList = getHistoryEntrustList(fragment)
                    },
                    launch {
                        transactionStatistic = queryTransactionStatistic()
                    }
            )

            // Runs only after joinAll returns, so buildDataList sees every field written by the
            // five children.
            withContext(Dispatchers.Main) {
                val task = ArrayList<Any>()
                buildDataList(task)

                mAllData.setValueAnyway(task)
            }
        }
    }

    /**
     * Appends rows in a fixed section order: review hint, market, income, positions, trades,
     * summary. Title rows use type 0 and editable rows use type 1, and the fourth argument sets
     * minLines for rows that need more than one line.
     */
    private fun buildDataList(allData: MutableList<Any>) {
        allData.apply {
            //盘后复盘
            add(EditTextBean("", ResourceUtils.getString(R.string.investment_notes_hint_new), 1, 5))
            //当日行情
            add(EditTextBean(ResourceUtils.getString(R.string.investment_notes_market_trend_title), "", 0))
            add(EditTextBean("", ResourceUtils.getString(R.string.investment_notes_market_trend_hint), 1, 2))
            quoteSnapshotList.forEach { add(it) }
            // With no quotes, a blank editable row is added so the market section still has an
            // input.
            if (quoteSnapshotList.size == 0) {
                add(EditTextBean("", "", 1))
            }
            //当日收益
            add(EditTextBean(ResourceUtils.getString(R.string.investment_notes_today_income_title), "", 0))
            add(EditTextBean("", ResourceUtils.getString(R.string.investment_notes_today_income_hint), 1, 2))
            // Only the screenshot files that exist are added, so this section can hold zero, one
            // or two images.
            todayIncomeShotFile?.apply { add(this) }
            todayIncomeShotFileSecond?.apply { add(this) }
            //当日持仓
            add(EditTextBean(ResourceUtils.getString(R.string.investment_notes_position_list_title), "", 0))
            add(EditTextBean("", ResourceUtils.getString(R.string.investment_notes_position_list_hint), 1, 2))
            positionFundInfo?.apply {
                if (jsonString.isNotEmpty()) {
                    add(this)
                }
            }
            //当日交易
            val localTransactionStatistic = transactionStatistic
            // Shows the no-trade title only when there are no completed trades and the statistics
            // are null or a placeholder. Otherwise the statistics section is built.
            if (historyEntrustList.isEmpty() && (localTransactionStatistic == null || localTransactionStatistic.jsonString.isEmpty())) {
                add(EditTextBean(ResourceUtils.getString(R.string.investment_notes_no_transaction_today_title), "", 0))
                add(EditTextBean("", "", 1))
            } else {
                add(EditTextBean(ResourceUtils.getString(R.string.investment_notes_transaction_statistics_title), "", 0))
                //交易统计
                add(EditTextBean("", "", 1, 1))
                localTransactionStatistic?.apply {
                    if (jsonString.isNotEmpty()) {
                        add(this)
                    }
                }
                //今日已完成交易记录
                historyEntrustList.forEach {
                    // Each bean from HistoryEntrustCallback holds a one-element array, so this
                    // loop usually runs once per bean. Stock name "ABC" with code "600000" gives
                    // the label "ABC 600000" and the content "$ABC 600000$". The title, the hint
                    // and the bean itself are then added in that order.
                    val array = JsonParser.parseArray<PHistoryEntrustBean>(it.jsonString, PHistoryEntrustBean::class.java)
                    for (data in array) {
                        val itemName = data.stockName + " " + data.stockCode
                        val itemContent = "$" + data.stockName + " " + data.stockCode + "$"
                        val stockItem = StockItem(itemName, itemContent, data.stockCode, null)
                        add(EditTextBean(ResourceUtils.getString(R.string.investment_notes_history_entrust_title), "", 0, stockItem = stockItem))
                        add(EditTextBean("", ResourceUtils.getString(R.string.investment_notes_history_entrust_hint), 1, 2))
                        add(it)
                    }
                }
            }
            //复盘总结
            add(EditTextBean(ResourceUtils.getString(R.string.investment_notes_review_summary_title), "", 0))
            add(EditTextBean("", ResourceUtils.getString(R.string.investment_notes_recheck_summary), 1, 3))
        }
    }


    /**
     * Passes 5 to the provider, whereas getPositionFundInfo passes 3. Both calls share the same
     * fragment and market code.
     */
    private fun requestPositionFund(fragment: Fragment, callBack: DeepShareDataProvider.DataCallback) {
        val provider = DeepShareDataProvider.getInstance()
        provider.getPositionFundInfo(fragment, 5, exchangeType, callBack)
    }

    /**
     * Resumes the waiting coroutine exactly once per onResult, with whatever entries have been
     * parsed into list.
     */
    private class HistoryEntrustCallback constructor(private val cont: CancellableContinuation<List<JsonBean>>,
                                                     private val list: MutableList<JsonBean>) : ResultCallback<String> {
        override fun onResult(result: String?) {
            // A null result resumes with the empty list.
            if (result == null) {
                cont.resume(list)
                return
            }
            parseEntrustList(result)
        }

        private fun parseEntrustList(listStr: String) {
            // Wraps each entrust in its own one-element list and serializes it, so every trade
            // becomes a separate JsonBean tagged 2. The coroutine resumes even when parsing yields
            // nothing, and in that case the list is empty.
            val parseObjectWithIsDebug = JsonParser.parseObjectWithDefaults(listStr, DsHistoryEntrustListBean::class.java)
            parseObjectWithIsDebug?.let {
                it.list?.forEach {
                    val entrusts: MutableList<PHistoryEntrustBean> = arrayListOf()
                    entrusts.add(it)
                    entrusts.let { v -> GsonUtils.toJson(v) }.apply {
                        list.add(JsonBean(this, 2))
                    }
                }
            }
            cont.resume(list)
        }
    }

    /**
     * 历史成交
     */
    suspend fun getHistoryEntrustList(fragment: Fragment): List<JsonBean> {
        // The list is created inside the suspend block and handed to the callback, which fills it
        // and resumes with it.
        return suspendCancellableCoroutine { cont ->
            val list = mutableListOf<JsonBean>()
            val provider = DeepShareDataProvider.getInstance()
            provider.getHistoryEntrustList(fragment, exchangeType, startDate, endDate, "", HistoryEntrustCallback(cont, list))
        }
    }


    /**
     * 持仓
     */
    suspend fun getPositionFundInfo(fragment: Fragment): JsonBean {
        // Suspends until the provider calls onData once with type 3.
        return suspendCancellableCoroutine { cont ->
            DeepShareDataProvider.getInstance().getPositionFundInfo(fragment,
                    3, exchangeType,
                    object : DeepShareDataProvider.DataCallback {
                        override fun onData(dataBean: IBean?) {
                            if (dataBean is DsPositionListBean) {
                                // An empty position list resumes with a placeholder, which
                                // buildDataList then skips. Null data and any other bean type are
                                // serialized as they are.
                                if (dataBean.positions.isEmpty()) {
                                    cont.resume(createBean(3))
                                    return
                                }
                            }

                            val bean = JsonParser.toJsonString(dataBean)
                            cont.resume(JsonBean(bean, 3))
                        }
                    })
        }
    }


    /**
     * 股票分时
     */
    suspend fun getQueryMinute(stockEntity: StockEntity, dataType: Int, exchangeType: String): JsonBean {
        // Launches on ScopeConfig.globalScope, not viewModelScope. It formats today's date as
        // yyyy-MM-dd, converts it to yyyyMMdd for the request, and resumes through
        // QueryMinuteCallback.
        return suspendCancellableCoroutine { cont ->
            ScopeConfig.globalScope.launch {
                val startDate = DateUtil2.formatNow("yyyy-MM-dd")
                val param = 1
                val date = DateUtil2.reformatDate(startDate, "yyyy-MM-dd", "yyyyMMdd")
                KLineApi.requestMinuteKline(stockEntity.stockCode, 6, 1,
                        date, "0", param, dataType, null, QueryMinuteCallback(this@InvestmentNotesLoadingVM, cont, stockEntity, exchangeType))
            }
        }
    }


    /**
     * 分时数据请求回调
     */
    class QueryMinuteCallback constructor(private val vm: InvestmentNotesLoadingVM,
                                          private val cont: CancellableContinuation<JsonBean>,
                                          private val entity: StockEntity,
                                          private val exchangeType: String) : HttpCallback() {
        /**
         * A failed request still resumes with a type 8 placeholder. The caller always gets one
         * entry per stock, and buildDataList adds quote beans without checking whether they are
         * empty.
         */
        override fun onFailure(call: Call?, e: Exception?) {
            val bean = vm.createBean(8)
            cont.resume(bean)
        }

        /**
         * Stores tradeData, or an empty list when it is missing, on the passed entity. It then
         * serializes the entity with the market code and the current time formatted as yyyy/MM/dd
         * HH:mm.
         */
        override fun onResponse(response: String) {
            val fromJson = JsonParser.parseObjectWithDefaults(response, ZsKlineBean::class.java)
            val tempTradeData = fromJson.data?.tradeData ?: arrayListOf()
            entity.also { stockBean ->
                stockBean.chartData = tempTradeData
            }

            val dsTodayQuoteBean = DsStockEntityBean(exchangeType, DateUtil2.formatMillis(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"), entity)
            cont.resume(JsonBean(JsonParser.toJsonString(dsTodayQuoteBean), 8))
        }

    }

    /**
     * 查询指数行情
     */
    suspend fun queryQuoteSnapshot(exchangeType: String, securityCodes: List<String>): List<JsonBean> {
        // Builds a JSON array of {securityCode, dataType} objects, one per code. dataType is
        // derived from exchangeType through InvestmentNotesRequestDataManager.
        return suspendCancellableCoroutine { coroutine ->
            val jsonArray = JSONArray()
            val dataType = InvestmentNotesRequestDataManager.exchangeTypeToIndexType(exchangeType)
            try {
                for (code in securityCodes) {
                    val jsonObject = JSONObject()
                    jsonObject.put("securityCode", code)
                    jsonObject.put("dataType", dataType.toString())
                    jsonArray.put(jsonObject)
                }
            } catch (e: JSONException) {
                coroutine.resume(arrayListOf())
            }
            val stockEntityListResult: MutableList<JsonBean> = mutableListOf()
            // On the IO dispatcher, the stocks are handled one after another. Each waits for its
            // minute data and then, if needed, its statistics. Results therefore keep the order
            // the quote API returned, and the coroutine resumes only after the last one.
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    //1，先查询股票的简要详情
                    convertOf(ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(jsonArray.toString()))?.forEach { stockBean ->
                        stockBean.dateTime = DateTime().toString("yyyy/MM/dd HH:mm")
                        // An empty market code is stored as null rather than as an empty string.
                        stockBean.exchangeType = if (exchangeType.isEmpty()) null else exchangeType
                        val queryQuoteMinute = getQueryMinute(stockBean, dataType, exchangeType)

                        //2，查询股票行情统计，只取其中的statusDesc字段
                        if (stockBean.statusDescription.isEmpty()) {
                            convertOf(ApiLocator.getFuturesApi().getHqStatistics(stockBean.stockCode, dataType))?.let {
                                try {
                                    // Only statusDesc is taken from the mapped statistics. Any
                                    // exception while mapping leaves statusDescription empty, and
                                    // the stock is still added.
                                    stockBean.statusDescription = QuoteBeanMapper.buildUpdateBean(HqBasicBean(), it, dataType).statusDesc
                                } catch (e: Exception) {
                                    //状态描述解析失败时忽略
                                }
                            }
                        }
                        stockEntityListResult.add(queryQuoteMinute)
                    }
                    coroutine.resume(stockEntityListResult)
                }
            }
        }
    }

    /**
     * Holds up to two screenshot files. Either file may be null when the provider returned no
     * data.
     */
    class ScreenshotPair {
        var firstFile: File? = null
        var secondFile: File? = null
    }

    /**
     * Reuses requestPositionFund and turns its callback into a suspend result.
     */
    suspend fun queryTodayIncome(fragment: Fragment): ScreenshotPair {
        return suspendCancellableCoroutine {
            requestPositionFund(fragment, TodayIncomeCallback(it, this, fragment))
        }
    }

    private class TodayIncomeCallback constructor(private val cont: CancellableContinuation<ScreenshotPair>,
                                                  private val vm: InvestmentNotesLoadingVM,
                                                  private val fragment: Fragment) : DeepShareDataProvider.DataCallback {
        /**
         * Null data resumes with an empty pair, so queryAll leaves the existing screenshot fields
         * as they are.
         */
        override fun onData(dataBean: IBean?) {
            if (dataBean == null) {
                cont.resume(ScreenshotPair())
                return
            }
            val incomeBean = dataBean as DsProfitBean
            incomeBean?.let {
                // Uses the market code from the result bean, and falls back to the one set by init
                // when that code is null or empty.
                val exChangeType = if (TextUtils.isEmpty(it.exchangeType)) {
                    vm.exchangeType
                } else {
                    it.exchangeType
                }

                val todayIncome = it.todayIncome
                // Missing values default to "0" for income and "0.00%" for rate before the
                // screenshots are drawn.
                val todayIncomeValue = todayIncome ?: "0"

                val todayIncomeRate = it.todayIncomeRate
                val todayIncomeRateStr = (if (todayIncomeRate != null) {
                    todayIncomeRate
                } else {
                    "0.00%"
                })

                // The two calls differ only in the last argument, 0 or 1, which produces the first
                // and the second screen shown in the fields.
                val firstFile = ProviderHub.getTradeProvider().getTodayIncomeScreenShotFile(fragment.context, exChangeType, todayIncomeValue, todayIncomeRateStr, 0)
                val secondFile = ProviderHub.getTradeProvider().getTodayIncomeScreenShotFile(fragment.context, exChangeType, todayIncomeValue, todayIncomeRateStr, 1)
                cont.resume(ScreenshotPair().apply {
                    this.firstFile = firstFile
                    this.secondFile = secondFile
                })
            }
        }
    }


    /**
     * Requests up to 20 records of the history deliver list for the stored market code and date
     * range. queryAll uses the defaults, so stockCode is empty and stockCodeOTC is never sent.
     */
    suspend fun queryTransactionStatistic(stockCode: String = "", stockOTC: String = ""): JsonBean {
        val params = mutableMapOf("queryParamStr" to "0",
                "queryCount" to "20",
                "exchangeType" to exchangeType,
                "startDate" to startDate,
                "endDate" to endDate,
                "stockCode" to stockCode,
                "apiVersion" to "1")
        if (stockCode.isNotEmpty()) {
            params["stockCodeOTC"] = stockOTC
        }
        val result = orderApi.requestQueryHistoryDeliverList(params)

        // Success with a non-empty data list becomes a type 9 bean carrying the market code and
        // the current time. Empty data, null data and failure all become a type 9 placeholder.
        return when (result) {
            is Result.Success -> {
                val deliverListBean = JsonParser.parseObjectWithDefaults(result.value, HistoryDealInfo::class.java)
                deliverListBean?.data?.let {
                    if (it.isNotEmpty()) {
                        val dealBean = DsHistoryDealBean(exchangeType, DateUtil2.formatDateTime(System.currentTimeMillis()), it)
                        JsonBean(JsonParser.toJsonString(dealBean), 9)
                    } else null
                } ?: createBean(9)
            }
            is Result.Failure -> {
                createBean(9)
            }
        }
    }


    /**
     * Pairs a JSON payload with a numeric type tag. The builders skip entries whose jsonString is
     * empty, and jsonString is declared var so it can be changed later.
     */
    data class JsonBean constructor(var jsonString: String, val type: Int)


    /**
     * 可编辑文本的实体
     */
    data class EditTextBean constructor(var content: String, var hint: String, val type: Int, val minLines: Int = 1, val stockItem: StockItem? = null) {
        companion object
    }
}
