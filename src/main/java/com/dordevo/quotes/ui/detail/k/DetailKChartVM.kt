/*
 * Drives a quote detail chart. Requests for data type 20005 go to combination loaders for kline
 * and minute data; other requests go to the base AdditionalKChartVM or to KlineDataLoader.
 * Combination requests pass through requestCombo, which keeps one job per code and tag. A sequence
 * counter lets results that finish after cancelCombo be dropped. While resumed is true, mediator
 * LiveData join the watch-list option bean with the last price and the first kline, and they merge
 * five-day minute data with trade lists off the main thread. loadCombo and saveCombo keep JSON in
 * a disk cache keyed by code, tag and New York calendar day.
 */
package com.dordevo.quotes.ui.detail.k

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.quote.options.OptionCombDetailReqFactory
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.util.EntityUtil
import com.dordevo.kchart.biz.vm.AdditionalKChartVM
import com.dordevo.quotes.ui.detail.k.bean.OptionBean
import com.dordevo.stock.api.API
import com.draledor.common.tools.DateUtil2
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.toYear
import com.draledor.stock.ext.isSameDay
import com.draledor.stock.ext.isSameMonth
import com.draledor.stock.ext.str2Date
import com.draledor.stock.tool.DiskStringCache
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.utils.ExchangeTypeFormatter
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.ext.kLine2yyyyMMdd
import app.quote.session.DataTypeFilter
import common.json.JsonParser
import stock.analysis.KlineDataLoader
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailKChartVM(application: Application) : AdditionalKChartVM(application) {

    /**
     * Set on the main thread by fetchOptionDate from the watch-list reply for the current
     * securityCode.
     */
    val optionBean = MutableLiveData<OptionBean>()

    var lastPrice = MutableLiveData<String>()
    /**
     * Trade lists keyed by string; mergeMin5Entity merges them into five-day minute data.
     */
    internal val tradeListData = MutableLiveData<TreeMap<String, MutableList<TradeListBean>>>()
    /**
     * The single running combination job; requestCombo replaces it and cancelCombo cancels it.
     */
    private var comboJob: Job? = null
    /**
     * Code and tag of the last combination request, so requestCombo can tell a repeat from a new
     * target.
     */
    private var lastComboKey: Pair<String, Int>? = null
    /**
     * Bumped by cancelCombo; combination blocks compare their captured value with it and drop
     * results that arrive after a cancel.
     */
    internal var requestSeq = 0L
    /**
     * Lazy, so the files directory is resolved only on the first loadCombo or saveCombo.
     */
    private val fileCacheLazy = lazy { createFileCache() }
    private val fileCache: DiskStringCache get() = fileCacheLazy.value
    /**
     * Gates every mediator in lastBean and highAndLowOptionBean; updates that arrive while false
     * are ignored and only show up when a source emits again after resuming.
     */
    internal var resumed = false

    /**
     * Carries the tag of a combination request that returned null or was refused because one was
     * already running.
     */
    val comboFailure = MutableLiveData<Int>()

    /**
     * Whichever source changes, the current price is written into the current option bean, which
     * is changed in place, and that bean is emitted; nothing is emitted until both have a value.
     */
    val highAndLowOptionBean = MediatorLiveData<OptionBean>().apply {
        addSource(lastPrice) {
            if (resumed) {
                optionBean.value?.let { value ->
                    value.lastPrice = it
                    this.value = value
                }
            }
        }
        addSource(optionBean) {
            if (resumed) {
                lastPrice.value?.let { price ->
                    it.lastPrice = price
                    this.value = it
                }
            }
        }
    }

    val lastBean = MediatorLiveData<OptionBean>().apply {
        addSource(highAndLowOptionBean) {
            if (resumed) {
                // A bean already marked isHandleLast passes straight through, so the date
                // alignment below runs at most once per bean from this source.
                if (it.isHandleLast) {
                    this.value = it
                    return@addSource
                }

                // Emits only when the first kline has tag 4 and at least one candle; the bean's
                // yyyyMMdd date is compared with the last candle's day, and on the same day the
                // date takes that candle's formatted name.
                firstKlineEntity.value?.let { value ->
                    if (value.tag == 4) {
                        value.allKlineTradeEntities?.takeIf { trade -> trade.isNotEmpty() }
                            ?.let { trade ->
                                val token = trade.last().name.kLine2yyyyMMdd()
                                val klineDate = it.date.str2Date("yyyyMMdd")
                                val tokenDate = token.str2Date("yyyyMMdd")
                                if (klineDate.isSameDay(tokenDate)) {
                                    it.date = token
                                    it.isHandleLast = true
                                }
                                this.value = it
                            }
                    }
                }
            }
        }
        // Same alignment when the first kline arrives, but isHandleLast is not set here and the
        // bean is emitted only for tag 4 with candles present.
        addSource(firstKlineEntity) {
            if (resumed) {
                highAndLowOptionBean.value?.let { value ->
                    it.allKlineTradeEntities?.takeIf { trade -> trade.isNotEmpty() }
                        ?.let { trade ->
                            if (it.tag == 4) {
                                val token = trade.last().name.kLine2yyyyMMdd()
                                val klineDate = value.date.str2Date("yyyyMMdd")
                                val tokenDate = token.str2Date("yyyyMMdd")
                                if (klineDate.isSameDay(tokenDate)) {
                                    value.date = token
                                }
                                this.value = value
                            }
                        }
                }
            }
        }
    }


    val mergeMin5Entity = MediatorLiveData<MinsChartData>().apply {
        addSource(firstMin5Entity) {
            this.value = it
        }

        // First and cached five-day data replace the current value as they are.
        addSource(cacheMin5Entity) {
            this.value = it
        }

        // With a trade list present, timer data is merged on the Default dispatcher and
        // postMergedEntity delivers the result; without one it is shown unmerged.
        addSource(timerMin5Entity) {
            tradeListData.value?.let { l ->
                viewModelScope.launch(Dispatchers.Default) {
                    postMergedEntity(it, l, this@apply)
                }
            } ?: run {
                this.value = it
            }
        }

        addSource(tradeListData) {
            // A new trade list is merged only into five-day data already shown; if there is none
            // yet, the timer source merges it on its next update.
            this.value?.let { min5Data ->
                it?.let { trade ->
                    viewModelScope.launch(Dispatchers.Default) {
                        postMergedEntity(min5Data, trade, this@apply)
                    }
                }
            }
        }
    }

    override fun isComboEnabled(): Boolean = true

    fun refreshOptionDate() {
        fetchOptionDate()
    }

    fun pause() {
        resumed = false
    }

    fun setResumed(value: Boolean) {
        resumed = value
    }

    fun setLastPrice(value: String) {
        lastPrice.value = value
    }

    override fun onMoreMinuteRequested(
        tag: Int,
        dataType: Int,
        code: String?,
        type: Int,
        fqType: Int,
        minuteEntity: TechnicalIndexEntity?,
        limit: Int
    ) {
        // Each loader callback forwards its arguments to the KlineDataLoader singleton; the
        // first-minute and first-extra calls also pass name, and the first calls pass false as
        // their second argument.
        KlineDataLoader.getInstance()
            .requestKlineHistory(tag, dataType, code, type, fqType, limit)
    }

    override fun onFirstMinuteRequested(
        tag: Int,
        dataType: Int,
        code: String?,
        type: Int,
        fqType: Int,
        startTime: String?,
        limit: Int
    ) {
        KlineDataLoader.getInstance()
            .requestKlineData(tag, false, dataType, code, name, type, fqType, 0, limit)
    }

    /**
     * No work is done when loading more klines starts.
     */
    override fun onMoreKlineStarted(
        tag: Int,
        dataType: Int,
        code: String?,
        name: String?,
        type: Int,
        fqType: Int,
        klineEntity: IndexCandleEntity?,
        limit: Int
    ) {
    }

    override fun onTimerMinuteRequested(
        tag: Int,
        dataType: Int,
        code: String?,
        type: Int,
        fqType: Int,
        minuteEntity: TechnicalIndexEntity?,
        limit: Int
    ) {
        KlineDataLoader.getInstance()
            .requestKlineLive(tag, dataType, code, type, fqType, limit)
    }

    override fun onTimerKlineRequested(
        tag: Int,
        dataType: Int,
        code: String?,
        type: Int,
        fqType: Int,
        klineEntity: IndexCandleEntity?,
        limit: Int
    ) {
        KlineDataLoader.getInstance()
            .requestTimeShareHistory(tag, dataType, code, type, fqType, limit)
    }

    override fun getFirstKlineExtra(
        tag: Int,
        dataType: Int,
        code: String,
        type: Int,
        fqType: Int,
        startTime: String?,
        limit: Int
    ) {
        // Type 2 also refreshes the option date before the time-share request.
        if (type == 2) {
            fetchOptionDate()
        }
        KlineDataLoader.getInstance()
            .requestTimeShareData(tag, false, dataType, code, name, type, fqType, "", limit)
    }


    override fun getTimerMinEntity(
        tag: Int,
        dataType: Int,
        code: String,
        minEntity: MinsChartData?
    ) {
        // For 20005 each minute entry point calls requestComboMin with its own fiveDay and first
        // flags and target LiveData; only the first-load calls force a restart of a running
        // combination job.
        if (dataType == 20005) {
            requestComboMin(tag, code, false, false, timerMinEntity)
        } else {
            super.getTimerMinEntity(tag, dataType, code, minEntity)
        }
    }

    override fun getTimerMin5Entity(
        tag: Int,
        dataType: Int,
        code: String,
        minEntity: MinsChartData?,
        allDay: Boolean
    ) {
        if (dataType == 20005) {
            requestComboMin(tag, code, true, false, timerMin5Entity)
        } else {
            super.getTimerMin5Entity(tag, dataType, code, minEntity, allDay)
        }
    }

    override fun getFirstMinEntity(tag: Int, dataType: Int, code: String) {
        if (dataType == 20005) {
            requestComboMin(tag, code, false, true, firstMinEntity)
        } else {
            super.getFirstMinEntity(tag, dataType, code)
        }
    }

    override fun getFirstMin5Entity(tag: Int, dataType: Int, code: String, allDay: Boolean) {
        if (dataType == 20005) {
            requestComboMin(tag, code, true, true, firstMin5Entity)
        } else {
            super.getFirstMin5Entity(tag, dataType, code, allDay)
        }
    }

    override fun getFirstMin5ExtraAfterResponse(tag: Int, dataType: Int, code: String) {
        // Runs after the first five-day response, so trades are fetched for the days that response
        // listed.
        requestMin5Trades(dataType, code)
    }

    fun fetchOptionDate() {
        viewModelScope.launch(Dispatchers.IO) {
            // No request without a login token.
            if (LoginStateUtil.isTokenEmpty()) return@launch

            convertOf(API.watchList().queryByStockCode(securityCode))?.let {
                val stockCode = it.stockCode

                // A reply for a code other than the current securityCode, or one without a date,
                // is dropped.
                if (!it.optionalDate.isNullOrBlank() && stockCode == securityCode) {
                    // Hyphens are removed so the date is in the yyyyMMdd form that lastBean
                    // parses.
                    val date = it.optionalDate.replace("-", "")
                    val bean = OptionBean(it.optionalPrice, date)
                    withContext(Dispatchers.Main) {
                        optionBean.value = bean
                    }
                }
            }
        }
    }

    override fun getMoreKline(
        tag: Int,
        dataType: Int,
        code: String?,
        name: String?,
        type: Int,
        fqType: Int,
        klineEntity: IndexCandleEntity?,
        limit: Int
    ) {
        if (dataType == 20005) {
            // The page ends the day before the earliest loaded candle, so LEFT paging does not
            // fetch candles already shown.
            val endTime = klineEntity?.allKlineTradeEntities?.firstOrNull()?.name
                ?.let { it.kLine2yyyyMMdd() }
                ?.let {
                    DateUtil2.formatYesterdayOf(
                        DateUtil2.parseDateSafe(it, "yyyyMMdd"),
                        "yyyyMMdd"
                    )
                }
            requestComboKline(
                tag, code.orEmpty(), fqType, "LEFT", endTime, limit, klineEntity, moreKlineEntity
            )
        } else {
            super.getMoreKline(tag, dataType, code, name, type, fqType, klineEntity, limit)
        }
    }

    override fun getFirstKline(
        tag: Int,
        dataType: Int,
        code: String,
        type: Int,
        fqType: Int,
        startTime: String?,
        limit: Int
    ) {
        if (dataType == 20005) {
            requestComboKline(
                tag,
                code,
                fqType,
                "LEFT",
                startTime,
                limit,
                null,
                firstKlineEntity
            )
        } else {
            super.getFirstKline(tag, dataType, code, type, fqType, startTime, limit)
        }
    }

    override fun getTimerKline(
        tag: Int,
        dataType: Int,
        code: String?,
        type: Int,
        fqType: Int,
        klineEntity: IndexCandleEntity?,
        limit: Int
    ) {
        if (dataType == 20005) {
            // Timer updates start from the newest loaded candle's day and page RIGHT.
            val endTime =
                klineEntity?.allKlineTradeEntities?.lastOrNull()?.name?.let { it.kLine2yyyyMMdd() }
            requestComboKline(
                tag, code.orEmpty(), fqType, "RIGHT", endTime, limit, klineEntity, timerKlineEntity
            )
        } else {
            super.getTimerKline(tag, dataType, code, type, fqType, klineEntity, limit)
        }
    }

    private fun requestComboKline(
        tag: Int,
        code: String,
        fqType: Int,
        direction: String,
        startTime: String?,
        limit: Int,
        previous: IndexCandleEntity?,
        target: MutableLiveData<IndexCandleEntity>
    ) {
        // Loading into firstKlineEntity counts as a first request and restarts any running job for
        // the same key.
        requestCombo(code, tag, target === firstKlineEntity) {
            val seq = requestSeq
            val req =
                OptionCombDetailReqFactory.buildFromCombCode(code) ?: return@requestCombo
            val legs = req.legsFormValue() ?: return@requestCombo
            val entity = withContext(Dispatchers.IO) {
                buildComboKlineEntity(
                    previous,
                    code,
                    tag,
                    target,
                    legs,
                    direction,
                    startTime,
                    limit,
                    fqType
                )
            }
            // a newer request has superseded this one
            if (seq != requestSeq) return@requestCombo
            // A null entity reports the tag through comboFailure instead of clearing the chart.
            if (entity != null) {
                target.value = entity
            } else {
                comboFailure.value = tag
            }
        }
    }

    private fun requestComboMin(
        tag: Int,
        code: String,
        fiveDay: Boolean,
        first: Boolean,
        target: MutableLiveData<MinsChartData>
    ) {
        requestCombo(code, tag, first) {
            val seq = requestSeq
            val req =
                OptionCombDetailReqFactory.buildFromCombCode(code) ?: return@requestCombo
            // Takes the first leg whose datatype passes MarketTypeChecker.isUsOption and parses as
            // an Int; null when none does.
            val dataTypeInt =
                req.legs.firstNotNullOfOrNull { l ->
                    l.datatype?.takeIf {
                        MarketTypeChecker.isUsOption(
                            it
                        )
                    }?.toIntOrNull()
                }
            val isSpecialDataType =
                dataTypeInt?.let { EntityUtil.isSpecialDataType(it) } ?: false
            // Falls back to the point count for 20005 when no leg matched.
            val point =
                EntityUtil.getPointCount(dataTypeInt ?: 20005)
            val entity = withContext(Dispatchers.IO) {
                buildComboMinsEntity(
                    req,
                    fiveDay,
                    code,
                    tag,
                    first,
                    point,
                    isSpecialDataType
                )
            }
            // a newer request has superseded this one
            if (seq != requestSeq) return@requestCombo
            if (entity != null) {
                // Tag and code are stamped on the entity before it is published.
                entity.tag = tag
                entity.securityCode = code
                target.value = entity
            } else {
                comboFailure.value = tag
            }
        }
    }

    private fun requestMin5Trades(dataType: Int, code: String) {
        if (!LoginStateUtil.isTokenEmpty()) {
            // Needs the merged five-day date strings; an empty list or one with only nulls
            // requests nothing.
            this.mergeMin5Entity.value?.Day5DateStrings?.takeUnless { it.isEmpty() }
                ?.run {
                    val filterNotNull = filterNotNull()
                    val first = filterNotNull.firstOrNull()
                    val last = filterNotNull.lastOrNull()
                    if (first == null || last == null) return@requestMin5Trades

                    // Each date string is prefixed with the current year and parsed as yyyy-MM-dd,
                    // so the strings are expected in month-day form.
                    var year = Date(System.currentTimeMillis()).toYear()
                    var startTimeDate =
                        "${year}-${first}".str2Date("yyyy-MM-dd")
                    val endTimeDate =
                        "${year}-${last}".str2Date("yyyy-MM-dd")

                    // the five days span a year change: the start lies in the previous year
                    if (endTimeDate.isSameMonth(startTimeDate)) {
                        year -= 1
                        startTimeDate =
                            "${year}-${first}".str2Date("yyyy-MM-dd")
                    }

                    val exchangeType = ExchangeTypeFormatter.getExchangeLabel(dataType)
                    // Stops when there is no exchange label, the data type is rejected, or either
                    // date failed to parse.
                    if (exchangeType.isNullOrBlank()) return@requestMin5Trades
                    if (!DataTypeFilter.isValidDataType(dataType)) return@requestMin5Trades
                    val firstDate = startTimeDate ?: return@requestMin5Trades
                    val lastDate = endTimeDate ?: return@requestMin5Trades
                    viewModelScope.launch(Dispatchers.IO) {
                        getMin5TradeData(
                            code,
                            dataType,
                            exchangeType,
                            firstDate,
                            lastDate
                        )
                    }
                }
        }
    }

    fun cancelCombo() {
        // Bumping the counter before cancelling means a block that has already passed its last
        // suspension point still sees a mismatch and drops its result.
        requestSeq += 1
        comboJob?.cancel()
        comboJob = null
    }

    private fun buildComboCacheKey(code: String, tag: Int): String {
        // The New York zone makes the key roll over at midnight there whatever the device zone is;
        // for code ABC and tag 3 the key is combo-public-v1-20005-ABC-3 followed by that day's
        // yyyyMMdd.
        val dateFormat = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).apply {
            timeZone = java.util.TimeZone.getTimeZone("America/New_York")
        }
        return "combo-public-v1-20005-$code-$tag-${dateFormat.format(java.util.Date())}"
    }

    private fun createFileCache(): DiskStringCache {
        val ctx = getApplication<Application>()
        return DiskStringCache.getCacheForDir(ctx.filesDir)
    }

    /**
     * CancellationException is rethrown so cancelCombo still stops the coroutine; any other
     * exception becomes null.
     */
    internal suspend fun <T> queryCombo(query: suspend () -> T): T? {
        return try {
            query()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A missing, unreadable or unparsable cache entry gives null.
     */
    internal fun <T> loadCombo(code: String, tag: Int, type: Class<T>): T? {
        return try {
            JsonParser.parseObjectWithDefaults(
                fileCache.getAsString(buildComboCacheKey(code, tag)),
                type
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Write failures are ignored, so the disk cache is only a best-effort copy.
     */
    internal fun saveCombo(code: String, tag: Int, bean: Any) {
        try {
            fileCache.put2(buildComboCacheKey(code, tag), JsonParser.toJsonString(bean))
        } catch (e: Exception) {
        }
    }

    /**
     * Starts a combination load as the single comboJob. A new code and tag pair, or a first load,
     * cancels the running job and bumps requestSeq first.
     */
    private fun requestCombo(code: String, tag: Int, first: Boolean, block: suspend () -> Unit) {
        val key = code to tag
        if (lastComboKey != key || first) {
            cancelCombo()
            lastComboKey = key
        } else if (comboJob?.isActive == true) {
            comboFailure.value = tag
            return
        }
        // Captured after any cancel, so the job receives the counter value current for this
        // request.
        val seq = requestSeq
        comboJob = viewModelScope.launch {
            this@DetailKChartVM.requestComboWith(seq, tag, block)
        }
    }
}
