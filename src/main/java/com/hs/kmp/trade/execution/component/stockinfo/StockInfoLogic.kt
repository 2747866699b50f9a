/*
 * Keeps the order screen's stock-related state current. Stock and quote state are delegated to the
 * owners held by PlaceOrderLogic, so a write made through setStock reaches the observers started
 * at construction. A stock change schedules a debounced order-limit query and rebuilds the info
 * labels. A change in the quote's pre-market flag rebuilds only the labels. A US option combo is
 * split into legs, each leg is queried concurrently, and the results are merged into combo limits.
 */
package com.hs.kmp.trade.execution.component.stockinfo

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.trade.TradeApi
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.toExchangeCode
import com.hs.kmp.trade.execution.PlaceOrderLogic
import com.hs.kmp.trade.execution.component.bringinparam.BringInParamLogic
import com.hs.kmp.trade.execution.component.stockquote.IStockQuoteOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class StockInfoLogic(
    viewModelScope: CoroutineScope?,
    placeOrderLogic: PlaceOrderLogic
) : BringInParamLogic(viewModelScope, placeOrderLogic.bringInParamOwner), IStockInfoOwner by placeOrderLogic.stockOwner, IStockQuoteOwner by placeOrderLogic.stockQuoteOwner {

    // 防抖延迟时间（毫秒）
    private val debounceMillis = 300L

    // 防抖任务：OrderLimit 查询
    private var orderLimitJob: Job? = null

    // 股票信息标签解析器
    private val labelResolver = StockInfoLabelResolver(
        ::isSupportNightTrade
    )

    // 股票信息标签列表
    private val labelsState = MutableStateFlow<List<StockInfoLabel>>(emptyList())

    // 标签解析任务
    private var labelsJob: Job? = null

    // 最近一次的盘前交易标志
    private var latestTradeFlagBefore = false
    /**
     * Read-only view for the UI. It stays empty until the first label resolution finishes.
     */
    val stockInfoLabelsFlow: StateFlow<List<StockInfoLabel>> = labelsState.asStateFlow()

    init {
        addObserver()
    }

    /**
     * 查询委托限制（实际执行）
     */
    private fun queryOrderLimits() {
        launchWithDefaults {
            try {
                // The stock is read when the debounced job runs, not when it is scheduled, so the
                // query uses the latest selection.
                val stock = stockFlow.value ?: return@launchWithDefaults
                val dt = stock.dataType
                // 组合单走独立查询
                if (MarketTypeChecker.isUsOptionCompose(dt)) {
                    queryComboOrderLimits(stock.securityCode)
                    return@launchWithDefaults
                }
                val marketCode = dt?.toExchangeCode() ?: return@launchWithDefaults
                // Futures are rejected even in HK, US or A markets. Unsupported markets leave the
                // previously stored limits untouched.
                if (!isDataTypeSupported(dt)) return@launchWithDefaults

                val response = TradeApi.requestOrderLimits(stock.securityCode ?: "", marketCode)
                setOrdersLimitBean(response)
            } catch (e: Exception) {
                HSKLog.e("StockInfoLogic", "queryOrderLimits failed: ${e.message}")
            }
        }
    }

    /**
     * 查询股票信息标签（实际执行）
     */
    private fun queryStockInfoLabels(stock: StockBaseBean?, tradeFlagBefore: Boolean = false) {
        // Cancelling the previous job stops an older label resolution from finishing after a newer
        // one and overwriting its labels.
        labelsJob?.cancel()
        if (stock == null) {
            // A null stock clears the labels at once, without launching a coroutine.
            labelsState.value = emptyList()
            return
        }
        labelsJob = launchWithDefaults {
            val labels = labelResolver.buildLabels(stock, tradeFlagBefore)
            labelsState.value = labels
        }
    }

    private fun isDataTypeSupported(dt: String?): Boolean {
        return !MarketTypeChecker.isFuturesType(dt) && (MarketTypeChecker.isHkMarket(dt) || MarketTypeChecker.isUsMarket(dt) || MarketTypeChecker.isAMarket(dt))
    }

    /**
     * 查询组合单腿级别委托限制，聚合后写入 [ComboOrderLimits]
     */
    private suspend fun queryComboOrderLimits(combUniqueCode: String?) {
        // If parsing fails or the combo has no legs, the stored combo limits are cleared to null.
        val combo = OptionComboCodecUtil.parseCombo(combUniqueCode)
        val legs = combo?.legs ?: emptyList()
        if (legs.isEmpty()) {
            setComboOrderLimits(null)
            return
        }

        // Each leg catches its own exceptions, so one failed leg yields null instead of cancelling
        // its siblings. awaitAll keeps leg order, so legBeans[index] matches legs[index].
        val legBeans = coroutineScope {
            legs.map { leg ->
                async {
                    try {
                        // A leg whose data type has no exchange code yields null and is later
                        // counted as invalid.
                        val marketCode = leg.datatype.toString().toExchangeCode() ?: return@async null
                        TradeApi.requestOrderLimits(leg.securityCode ?: "", marketCode)
                    } catch (e: Exception) {
                        HSKLog.e("StockInfoLogic", "queryComboOrderLimits leg failed: ${leg.securityCode}, ${e.message}")
                        null
                    }
                }
            }.awaitAll()
        }

        // 构建腿级别限制列表
        val legLimits = legs.mapIndexed { index, leg ->
            val bean = legBeans[index]
            ComboLegOrderLimit(
                securityCode = leg.securityCode,
                priceLowerLimitRate = bean?.priceLowerLimit,
                priceUpperLimitRate = bean?.priceUpperLimit,
                qtyUpperLimit = bean?.qtyUpperLimit,
                ratio = leg.ratio,
                direction = leg.direction
            )
        }
        // 标记是否有无效腿（查询失败或无限制数据），影响分组最大数是否可用
        val hasInvalidLegs = legBeans.any {
            // A leg is invalid if it returned null or if all three limit strings are blank. For
            // example, with two legs where one returns only blanks, unknown becomes true even when
            // a group count was computed.
            it == null || (it.priceLowerLimit.isNullOrBlank() && it.priceUpperLimit.isNullOrBlank() && it.qtyUpperLimit.isNullOrBlank())
        }
        val maxGroups = ComboOrderLimitCalculator.calculateMaxGroupCount(legLimits)
        val comboLimits = ComboOrderLimits(
            combUniqueCode = combUniqueCode,
            legs = legLimits,
            maxGroupCount = maxGroups,
            unknown = hasInvalidLegs || maxGroups == null
        )
        setComboOrderLimits(comboLimits)
    }

    /**
     * 查询委托限制（防抖）
     */
    fun queryOrderLimitsWithDebounce() {
        // Each call cancels the pending one. Three stock changes within 300 ms therefore produce a
        // single query, for the last stock.
        orderLimitJob?.cancel()
        orderLimitJob = launchWithDefaults {
            delay(debounceMillis)
            // queryOrderLimits launches its own coroutine, so once the delay has passed,
            // cancelling orderLimitJob does not stop a request already in flight.
            queryOrderLimits()
        }
    }

    /**
     * 设置证券
     */
    /** The stock can't be switched while an order is being modified (as the type and direction locks). */
    fun isStockSwitchLocked(): Boolean = isModifyOrder()

    /**
     * The write happens asynchronously, so stockFlow may not hold the new stock when this returns.
     */
    fun setStock(stockBaseBean: StockBaseBean?) {
        launchWithDefaults {
            setValueStock(stockBaseBean)
        }
    }

    /**
     * 监听变化
     */
    fun addObserver() {
        // 监听股票变化：触发 OrderLimit 查询 + 股票信息标签查询
        launchWithDefaults {
            stockFlow.collect {
                queryOrderLimitsWithDebounce()
                // Uses the last cached pre-market flag, because this collector does not read the
                // quote itself.
                queryStockInfoLabels(it, latestTradeFlagBefore)
            }
        }

        // 监听交易标志变化：重新解析股票信息标签
        launchWithDefaults {
            // A missing quote maps to null, which is treated as false. distinctUntilChanged
            // ensures only real flag changes trigger a rebuild.
            stockQuoteFlow.map { it?.stockQuoteBean?.isSupportTradeFlagBefore }.distinctUntilChanged().collect {
                latestTradeFlagBefore = it == true
                queryStockInfoLabels(stockFlow.value, latestTradeFlagBefore)
            }
        }
    }
}
