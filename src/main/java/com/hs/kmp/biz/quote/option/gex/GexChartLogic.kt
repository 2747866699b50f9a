/*
 * Drives a GEX chart for one security and data type: it loads expiry dates, fetches GEX data for a
 * chosen set of dates, keeps that response unfiltered in a private cache, and publishes a
 * strike-price-filtered copy to the UI. The first load picks a 30-day date window and a 25 percent
 * price window. Later date changes refetch and reapply the current price range. Price changes only
 * refilter the cache. Every step reports progress on a replayed status flow, whose loading and
 * error states depend on whether any data is already shown.
 */
package com.hs.kmp.biz.quote.option.gex

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.biz.quote.option.biz.findNearestPrices
import com.hs.kmp.biz.quote.permisson.QuotePermissionChangeNotice
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import unnamed.getEffectiveDays
import unnamed.filterByEffectiveDays

internal class GexChartLogic(
    val securityCode: String?,
    val dataType: String?,
    viewModelScope: CoroutineScope?,
): CommonVM(viewModelScope) {

    private val _dateRangeFlow = MutableStateFlow<GexDateRangeOption?>(null)
    private val _priceRangeFlow = MutableStateFlow<GexPriceRangeOption?>(null)
    /**
     * Holds the filtered data that is shown. The unfiltered response lives in currentGexData, and
     * every write here comes from filterByPriceRange.
     */
    val _currentGexDataFlow = MutableStateFlow<GexDataBean?>(null)

    /**
     * A replay of 1 lets a late collector still see the latest loading, success or error state.
     */
    private val _requestStatusFlow = MutableSharedFlow<GexRequestStatus>(replay = 1)

    private val _expireDateListFlow = MutableStateFlow<List<ExpireDateBean>?>(null)
    private val _strikePriceListFlow = MutableStateFlow<List<String>?>(null)

    private val _gexAIAnalyzeAPI = GexAIAnalyzeAPI(viewModelScope)
    val allExpireDateListFlow: StateFlow<List<ExpireDateBean>?> = _expireDateListFlow.asStateFlow()
    val allStrikePriceListFlow: StateFlow<List<String>?> = _strikePriceListFlow.asStateFlow()

    /**
     * Drops emissions that isSameGexData judges equal to the previous one. It stays active for 5
     * seconds after the last subscriber leaves, and it falls back to a Main-dispatcher scope when
     * no viewModelScope is given.
     */
    private val _currentGexData: StateFlow<GexDataBean?> = _currentGexDataFlow
        .distinctUntilChanged { old, new -> isSameGexData(old, new) }
        .stateIn(
            scope = viewModelScope ?: CoroutineScope(Dispatchers.Main),
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )
    val getGexDateFlow: StateFlow<GexDataBean?> = _currentGexData

    val gexAIAnalyzeAPI: GexAIAnalyzeAPI = _gexAIAnalyzeAPI

    val gexRequestStateFlow: SharedFlow<GexRequestStatus> = _requestStatusFlow.asSharedFlow()
    /**
     * 当前的日期选项
     */
    val selectedDateRangeFlow: StateFlow<GexDateRangeOption?> = _dateRangeFlow.asStateFlow()
    /**
     * 当前的价格范围
     */
    val selectedPriceRangeFlow: StateFlow<GexPriceRangeOption?> = _priceRangeFlow.asStateFlow()

    init {
        observePermissionChanges()
    }

    /**
     * With a date range already chosen, this refetches for it and starts the AI analysis. It falls
     * back to the full initial load only when no range exists yet or launchWithDefaults yields no
     * job.
     */
    suspend fun refreshDataSource() {
        val dateRangeSelected = _dateRangeFlow.value
        if (dateRangeSelected != null) {
            setSelectedDateRange(dateRangeSelected)
            val job = launchWithDefaults {
                getGexAIAnalyzeDetail(securityCode, dataType)
            }
            if (job != null) {
                return
            }
        }
        requestInitialGexData()
    }

    /**
     * The error kind depends on whether data is already shown, so the UI can keep old data on
     * screen rather than swap to an empty error view.
     */
    private suspend fun postError(errorMsg: String) {
        val state = if (_currentGexDataFlow.value == null) {
            GexRequestStatus.NetWorkErrorWithoutData(errorMsg)
        } else {
            GexRequestStatus.Error(errorMsg)
        }
        _requestStatusFlow.emit(state)
    }

    private suspend fun postSuccess() {
        val state = if (_currentGexDataFlow.value == null) {
            GexRequestStatus.SuccessWithoutData
        } else {
            GexRequestStatus.Success
        }
        _requestStatusFlow.emit(state)
    }

    private suspend fun requestInitialGexData() {
        postLoading()
        var needExpireDateList = getGexExpireDateList()

        // getGexExpireDateList has already emitted a status for empty or failed results, so
        // returning here leaves both ranges null.
        if (needExpireDateList.isNullOrEmpty()) {
            HSKLog.d("GexChartLogic", "请求到期日数据为空")
            return
        }

        val priceList = collectStrikePrices(needExpireDateList)
        _expireDateListFlow.value = needExpireDateList
        _strikePriceListFlow.value = priceList

        val defaultSelected = filterByEffectiveDays(needExpireDateList, 30)
        val defaultDateRangeOption = GexDateRangeOption.WithinDays(
            30, defaultSelected
        )

        // The date range is set before the data fetch. Because of this, a refresh or a permission
        // change during the fetch sees a selected range.
        _dateRangeFlow.value = defaultDateRangeOption

        // This must be assigned before filterByPriceRange, which reads the cache rather than
        // taking the data as an argument.
        currentGexData = getGexDataForDates(defaultSelected)

        HSKLog.d("GexChartLogic", "请求到Gex数据- count:${priceList?.size} 现价：${currentGexData?.underlyingPrice}")
        val defaultPrices = findNearestPrices(priceList, currentGexData?.underlyingPrice, 25F)
        val defaultPriceRangeOption = GexPriceRangeOption.WithinPercent(
            25, defaultPrices
        )
        HSKLog.d("GexChartLogic", "默认展示价格范围: count: ${defaultPrices.size}")
        _priceRangeFlow.value = defaultPriceRangeOption

        val defaultData = filterByPriceRange(defaultPriceRangeOption)

        HSKLog.d("GexChartLogic", "默认展示Gex数据量: ${defaultData?.gexDataList?.size}")

        _currentGexDataFlow.value = defaultData

        launchWithDefaults {
            getGexAIAnalyzeDetail(securityCode, dataType)
        }
    }

    private suspend fun postLoading() {
        val state = if (_currentGexDataFlow.value == null) {
            GexRequestStatus.LoadingWithoutData
        } else {
            GexRequestStatus.Loading
        }
        _requestStatusFlow.emit(state)
    }

    /**
     * Merges the strike prices of all expiries without duplicates and sorts them numerically. For
     * example, ["10","9.5"] and ["10"] give ["9.5","10"], whereas a string sort would put "10"
     * first. Strings that do not parse compare as null, which compareBy places first.
     */
    private fun collectStrikePrices(expireDateList: List<ExpireDateBean>?): List<String>? {
        if (expireDateList == null) {
            return null
        }
        val priceSet = mutableListOf<String>()
        expireDateList.forEach {
            it.strikePriceList?.forEach {
                if (!priceSet.contains(it)) {
                    priceSet.add(it)
                }
            }
        }
        return priceSet.sortedWith(compareBy { it.toDoubleOrNull() }).toList()
    }

    /**
     * Turns each expiry into a map of five string fields, with null fields sent as "". A null list
     * queries with no expiries. On success it emits Success directly and converts each entry's
     * list before returning.
     */
    suspend fun getGexDataForDates(needExpireDateList: List<ExpireDateBean>?): GexDataBean? {
        val queryExpireDateList = needExpireDateList ?: emptyList()
        val expireDateListNoMap = mutableListOf<Map<String, String>>()
        queryExpireDateList.forEach {
            val expireDate = mutableMapOf<String, String>()
            expireDate["expireDate"] = it.expireDate ?: ""
            expireDate["indexOptionCategory"] = it.indexOptionCategory ?: ""
            expireDate["specialSymbol"] = it.specialSymbol ?: ""
            expireDate["settlementDateType"] = it.settlementDateType ?: ""
            expireDate["expirationType"] = it.expirationType ?: ""
            expireDateListNoMap.add(expireDate)
        }
        val response = queryGexChartData(
            securityCode = securityCode,
            dataType = dataType,
            expireDateList = expireDateListNoMap
        )
        return when (response) {
            is Result.Success -> {
                val data = response.value
                _requestStatusFlow.emit(GexRequestStatus.Success)
                data.gexDataList?.forEach {
                    it.transFormToDataList()
                }
                data
            }
            is Result.Failure -> {
                postError(response.error.msg)
                null
            }
        }
    }

    /**
     * The last unfiltered response for the selected dates; it is the source for every price
     * filter.
     */
    private var currentGexData: GexDataBean? = null

    /**
     * Replaces the cache only. Nothing shown changes until a filter is applied again.
     */
    fun setCurrentGexData(gexDataBean: GexDataBean?) {
        currentGexData = gexDataBean
    }

    /**
     * If the fetch fails, this returns after getGexDataForDates has posted the error, so the
     * previous range, cache and shown data stay as they were. The selected price range is kept and
     * reapplied to the new data.
     */
    suspend fun setSelectedDateRange(range: GexDateRangeOption) {
        postLoading()
        val needDateList = range.dateList
        val gexData = getGexDataForDates(needDateList) ?: return
        currentGexData = gexData
        _dateRangeFlow.value = range

        val filterData = filterByPriceRange(_priceRangeFlow.value)
        _currentGexDataFlow.value = filterData

    }

    /**
     * Does no network call and filters only the cached data, so it has no effect before the first
     * fetch.
     */
    fun setSelectedPriceRange(range: GexPriceRangeOption) {
        _priceRangeFlow.value = range
        val filterData = filterByPriceRange(range)
        _currentGexDataFlow.value = filterData
    }

    /**
     * A null option returns a copy of the whole cache. Otherwise it keeps entries whose strike
     * lies in the inclusive range min..max, and strikes that fail to parse count as 0.0. For
     * example, with min 90 and max 110, "100" is kept and "abc" is dropped. The header fields are
     * copied unchanged.
     */
    fun filterByPriceRange(gexPriceRangeOption: GexPriceRangeOption?): GexDataBean? {
        if (gexPriceRangeOption == null) {
            return currentGexData?.copy()
        }
        val data = currentGexData
        if (data == null) {
            return null
        }
        val min = StringParsers.toDouble(gexPriceRangeOption.min)
        val max = StringParsers.toDouble(gexPriceRangeOption.max)
        // gexDataList过滤
        val gexDataList = data.gexDataList?.filter {
            (it.strikePrice?.toDoubleOrNull() ?: 0.0) in min..max
        }
        return GexDataBean(
            underlyingPrice = data.underlyingPrice,
            callWall = data.callWall,
            putWall = data.putWall,
            gammaWall = data.gammaWall,
            volTriggerWall = data.volTriggerWall,
            updateTime = data.updateTime,
            gexDataList = gexDataList
        )
    }

    private suspend fun queryGexChartData(
        securityCode: String?,
        dataType: String?,
        expireDateList: List<Map<String, String>>,
    ): Result<GexDataBean, HsNetworkException> {
        // requestNotNull wraps the request call into a Result.
        return Result.requestNotNull {
            gexChartDataRequest(
                securityCode, dataType, expireDateList
            )
        }
    }

    private suspend fun queryGexStockExpireDateList(
        securityCode: String?,
        dataType: String?,
    ): Result<List<ExpireDateBean>, HsNetworkException> {
        return Result.requestNotNull {
            // The fully qualified name calls the top-level request function. An unqualified call
            // would resolve to this member and recurse.
            com.hs.kmp.biz.quote.option.gex.queryGexStockExpireDateList(
                securityCode, dataType
            )
        }
    }

    private suspend fun getGexExpireDateList(): List<ExpireDateBean>? {
        val queryGexStockExpireDateListResponse: Result<List<ExpireDateBean>, HsNetworkException> =
            queryGexStockExpireDateList(securityCode, dataType)
        when (queryGexStockExpireDateListResponse) {
            is Result.Success -> {
                val dateList = queryGexStockExpireDateListResponse.value
                // Stores each expiry's effective days, which filterByEffectiveDays later uses to
                // choose the default 30-day window.
                dateList?.forEach {
                    it.effectiveDays = it.getEffectiveDays()
                }
                // An empty list still counts as success. postSuccess emits SuccessWithoutData when
                // nothing is shown yet.
                if (dateList.isNullOrEmpty()) {
                    postSuccess()
                }
                return dateList
            }
            is Result.Failure -> {
                postError(queryGexStockExpireDateListResponse.error.msg)
            }
        }
        return null
    }

    private fun observePermissionChanges() {
        // Each realtime permission notice reapplies the current price range to the cache. Before
        // the first date range is set there is nothing to refilter, so notices are ignored.
        launch(Dispatchers.IO) {
            val quotePermissionChangeNotice = QuotePermissionChangeNotice(US.OPTION_US.dataType)
            quotePermissionChangeNotice.quoteRealtimeChanged.collect {
                // Re-filter the shown data with the selected price range
                if (_dateRangeFlow.value != null) {
                    _currentGexDataFlow.value = filterByPriceRange(_priceRangeFlow.value)
                }
            }
        }
    }

    /**
     * Two nulls count as the same. A null old value with a non-null new value counts as different,
     * so the first loaded data always passes the distinct filter.
     */
    private fun isSameGexData(oldData: GexDataBean?, newData: GexDataBean?): Boolean {
        oldData?.let {
            return oldData.isSame(newData)
        }
        return newData == null
    }

    suspend fun getGexAIAnalyzeDetail(
        code: String?, dataType: String?,
    ): Result<GexAiAnalyzeDetailBean, HsNetworkException> {
        // A null or empty code or data type returns a failure at once, without calling the
        // analysis API.
        if (code.isNullOrEmpty() || dataType.isNullOrEmpty()) {
            return Result.failure(HsNetworkException("", ""))
        }
        return _gexAIAnalyzeAPI.getGexAIAnalyzeDetailData(code, dataType)
    }

}
