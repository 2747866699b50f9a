/*
 * Keeps one account's position list and fund summary for a single exchange type and money type,
 * and publishes them to the view through holdsListLD, fundInfoLD and hasChangeHoldList.
 * loadHoldData starts the chain on an IO coroutine: it fires the fund, buying-power, profit and
 * extended-fund requests, waits for one more extended-fund answer, then fetches positions and
 * asset balance in parallel and merges them. The merged positions then drive margin flags, a quote
 * timer that reprices them, and a refresh timer that reloads everything. Many asynchronous
 * callbacks write shared fields such as netAsset, the market caps, cash and stockTodayProfit, and
 * each one re-runs calculateAndBindPositions. That method does nothing until unifyPower is known.
 * setParam must run before loading, because it resets state and sets exchangeType.
 */
package com.dordevo.trade.positions.account.vm.deprecated

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.trade.assets.domain.calculator.ExchangeCalculator
import com.hs.kmp.biz.trade.assets.presentation.ExchangeRateManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.hs.kmp.biz.util.isCryptoHbl
import com.dordevo.trade.account.accountoverview.bean.ExtFundInfo
import com.dordevo.trade.account.assetinfo.bean.FundInfoBean
import com.dordevo.trade.account.assetinfo.bean.FundResumBalanceBean
import com.dordevo.trade.account.assetinfo.bean.RiskRatioAndMarginCallBean
import com.dordevo.trade.account.assetinfo.bean.UnitedBuyPowerBean
import com.dordevo.trade.common.cons.Constant
import com.dordevo.trade.common.cons.Constant.currencyCode2MoneyType
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.TimerTaskUtil
import com.dordevo.trade.common.utils.UserCacheUtils2
import com.dordevo.trade.positions.HoldManagerUtil
import com.dordevo.trade.positions.account.bean.StockPositionBean
import com.dordevo.trade.positions.account.bean.StockTodayProfitBean
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bus.LiveDataWrapper
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ui.utils.PeriodicTask
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.log.Logger
import api2.TradeApiFactory
import user.settings.AppSettings
import unnamed.StockQuotesManager
import java.util.concurrent.TimeUnit

/**
 * loadStatusLiveData, disposeByKey and addSingleDisposable, used throughout, come from LoadDataVM.
 */
class PositionsVM(application: Application) : LoadDataVM(application) {
    companion object {
        /**
         * Read once from app config when the class loads; startRefreshTimer also uses it as the
         * first delay, so the first reload comes one full interval after positions arrive.
         */
        private val REFRESH_INTERVAL_MILLIS =
            AppConfigBean.getCommons().refreshInterval
        private val QUOTE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(3)
        private val DELAYED_START_MILLIS = TimeUnit.SECONDS.toMillis(1)

    }

    /**
     * When true, shouldStartTimer returns false, so handlePositionList queries quotes once instead
     * of starting the timers.
     */
    private var timerSuppressed: Boolean = false
    /**
     * Raised whenever the set of positions or their quote-dependent fields may have changed;
     * publishHoldsList sends hasChangeHoldList only while it is true, then clears it.
     */
    private var holdsChanged = true
    /**
     * null means not yet known, and calculateAndBindPositions returns early while it is null.
     * queryUnitedBuyPowerInfo sets it back to null, then to false for crypto, or to the server
     * answer or the local setting otherwise.
     */
    private var unifyPower: Boolean? = null
    private var delayedTimerTask: TimerTaskUtil? = null
    private var needFundInfo = false
    private var extFundInfo: ExtFundInfo? = null
    /**
     * Written from request callbacks and cleared in queryYesterdayHoldingMarketValue and
     * resetState, but read in applyStockQuotes on the quote coroutine, so the field is volatile.
     */
    @Volatile
    private var stockTodayProfit: StockTodayProfitBean? = null
    /**
     * Divisor for position percentages. calcTotalAsset sets it when unifyPower is true;
     * calcSingleMarketNetAsset sets it for crypto, for unifyPower false, and in the awaited
     * extended-fund callback.
     */
    private var netAsset: Double? = null
    /**
     * These four parts feed calcTotalAsset. Each request that fills one re-runs
     * calculateAndBindPositions, so the total is rebuilt as answers arrive in any order, with
     * missing parts still null.
     */
    private var marketCapSecondary: Double? = null
    private var marketCapPrimary: Double? = null
    private var ipoWayBalance: Double? = null
    private var cash: Double? = null
    private var positionAndAssetJob: Job? = null
    private var bookRateCalculator: ExchangeCalculator? = null
    private val assetDataCalc = AssetDataCalc()
    var exchangeType: String = "K"

    /**
     * Acts only on a real change: it clears fund state, rebinds and reloads through loadInitData.
     * Because setParam assigns this only for crypto exchanges, a new crypto money type there also
     * starts a load.
     */
    var moneyType: String? = null
        set(value) {
            if (field != value) {
                field = value
                holdsState.isLoadedPositionsNull()
                resetState()
                bindFundInfo()
                loadInitData()
                HSKLog.instance.info("-------POSITIONS-------- ", "切换币种 -- " + value + "------------")
            }
        }

    /**
     * loadedPositions is the list from the last merge, and quotes reprice it. bindHoldsAndFund
     * points positions at the same list object, so writes through either reference show in both.
     */
    class HoldsState {
        var loadedPositions: MutableList<StockPositionBean>? = null
        var positions: MutableList<StockPositionBean>? = null
        var fundResumBalance: FundResumBalanceBean? = null

        fun isLoadedPositionsNull(): Boolean {
            return loadedPositions == null
        }
    }

    /**
     * Holds the code string of the last answered margin request. It is set only in the success
     * callback, so a failed request is sent again on the next load.
     */
    private var lastMarginCodes: String = ""
    private val holdsState = HoldsState()
    /**
     * publishHoldsList posts a new list of copy() results here, so the view does not hold the list
     * that quotes and percentages keep rewriting.
     */
    private val holdsLiveData = MutableLiveData<List<StockPositionBean>?>()
    private val holdsListLiveData = holdsLiveData.asLiveData()
    val holdsListLD: LiveData<List<StockPositionBean>?>
        get() = holdsListLiveData

    /**
     * resetState replaces this object; fundInfoData starts with the first instance, but every
     * bindFundInfo that reaches the end pushes the current one.
     */
    private var fundInfo: FundInfoBean = FundInfoBean()
    private val fundInfoData = MutableLiveData(fundInfo)
    private val fundInfoLiveData = fundInfoData.asLiveData()
    val fundInfoLD: LiveData<FundInfoBean>
        get() = fundInfoLiveData
    /**
     * Receives the live positions list, not a copy, and only when holdsChanged is set.
     */
    val hasChangeHoldList = LiveDataWrapper<Collection<StockPositionBean>?>()

    /**
     * requestFetch is called on every load and reset; getStockQuotesDirect supplies the quotes
     * used for repricing.
     */
    val manager: StockQuotesManager = StockQuotesManager()

    /**
     * Filled from margin responses, keyed by stockCode, and kept across reloads. New position
     * beans get their flags in applySupportFlags without a new request while the code set is
     * unchanged.
     */
    private val stockSupportFlags: MutableMap<String?, String?> = mutableMapOf()

    /**
     * Each tick stops quote polling before reloading; handlePositionList restarts both timers once
     * the new positions are merged.
     */
    private val refreshTimer = object : PeriodicTask(REFRESH_INTERVAL_MILLIS) {
        override fun execute() {
            stopQuotes()
            loadHoldData()
        }
    }

    /**
     * Reprices the loaded positions every QUOTE_INTERVAL_MILLIS while it runs.
     */
    private val quoteTimer = object : PeriodicTask(QUOTE_INTERVAL_MILLIS) {
        override fun execute() {
            queryHoldsQuotes()
            Logger.info("行情", "定时器查询行情")
        }
    }

    /**
     * A position with no entry in the map gets supportFlag set to null.
     */
    @Synchronized
    private fun applySupportFlags() {
        holdsState.positions?.forEach { bean: StockPositionBean ->
            bean.supportFlag = stockSupportFlags[bean.stockCode]
        }
    }

    /**
     * Publishes the loaded list with a forced change notice, then refreshes fundInfo from the
     * stored asset balance. Quote handling, the empty-list path and the delayed timer all call
     * this.
     */
    private fun bindHoldsAndFund() {
        holdsState.positions = holdsState.loadedPositions
        holdsChanged = true
        publishHoldsList()

        fundInfo.handleFundResumBalance(holdsState.fundResumBalance)
        bindFundInfo()
    }

    /**
     * Returns without launching when nothing is loaded or the list is empty. The captured list is
     * loadedPositions itself, so applyStockQuotes writes repriced beans straight back into it.
     */
    private fun queryHoldsQuotes() {
        val positionList =
            holdsState.loadedPositions
                ?.takeIf { it.isNotEmpty() }
                ?: return
        viewModelScope.launch {
            val stockQuoteMap: Map<String, StockQuotesDto?> =
                manager.getStockQuotesDirect(positionList)
            applyStockQuotes(positionList, stockQuoteMap)
        }
    }

    /**
     * Stopping first keeps repeated loads from stacking timers.
     */
    private fun startRefreshTimer() {
        refreshTimer.stop()
        refreshTimer.startDelayed(REFRESH_INTERVAL_MILLIS)
    }

    /**
     * An already running timer is made to fetch now instead of waiting out its period.
     */
    private fun startQuoteTimer() {
        Logger.info("行情", "准备启动定时器")
        if (quoteTimer.isStopped()) {
            quoteTimer.start()
            Logger.info("行情", "定时器启动1")
        } else {
            quoteTimer.triggerNow()
            Logger.info("行情", "定时器启动2")
        }
    }

    /**
     * Also cancels the one-shot delayed bind, so nothing publishes after a stop.
     */
    fun stopAllTimers() {
        stopQuotes()
        refreshTimer.stop()
        cancelDelayedTimer()
    }

    /**
     * Drops any subscription kept under this exchange-specific key and stops polling; refreshTimer
     * calls this before every reload.
     */
    fun stopQuotes() {
        disposeByKey("N_REQUEST_HQ$exchangeType")
        quoteTimer.stop()
        Logger.info("行情", "定时器停止")
    }

    private fun cancelDelayedTimer() {
        delayedTimerTask?.let {
            it.stopTimer()
            delayedTimerTask = null
        }
    }

    /**
     * Order matters: each bean is repriced and valued first, then published, then single-market
     * income is computed and percentages are recomputed and published again.
     */
    @Synchronized
    private fun applyStockQuotes(
        originalPositionList: MutableList<StockPositionBean>,
        stockQuoteMap: Map<String, StockQuotesDto?>
    ) {
        // A missing quote, or a differing expiry, last trade date, settlement type or delay flag,
        // marks the list changed. Example: expireDate X against a quote's Y fires
        // hasChangeHoldList on the next publish. The quote == null test must stay ahead of the
        // isDelayTime test, which reads quote without ?.
        originalPositionList.forEachIndexed { index, position ->
            val quote = stockQuoteMap[position.stockCode]

            // 可能最后交易日变了、或数据已过时
            if (position.expireDate != quote?.expireDate
                || position.lastTradeDate != quote?.lastTradeDate
                || position.settlementDateType != quote?.settlementDateType
                || quote == null
                || position.isDelayTime != quote.isDelayTime
            ) {
                holdsChanged = true
            }

            // handleStockLastPrice returns the bean that replaces the list entry; the
            // night-session flag is taken from the old bean's code and dataType.
            val newPos = position.handleStockLastPrice(true, quote, false)
            originalPositionList[index] = newPos
            newPos.isNightMarket = NightSessionUtil.isNightTradeAllowed(
                position.stockCode.orEmpty(),
                position.dataType.toString()
            )
            // stockTodayProfit may still be null if yesterday's values have not arrived.
            assetDataCalc.calculateMarketValue(newPos, stockTodayProfit)
        }

        // 推送到View,显示数据
        bindHoldsAndFund()
        // The last argument is false when the quote map came back empty.
        assetDataCalc.calcSingleMarketIncomeAndMarketValue(
            bookRateCalculator,
            moneyType,
            fundInfo,
            holdsState.isLoadedPositionsNull(),
            holdsState.positions,
            stockQuoteMap.isNotEmpty()
        )
        calculateAndBindPositions()
        bindFundInfo()
    }

    /**
     * One-shot bind after DELAYED_START_MILLIS so positions still appear if no quotes return;
     * publishHoldsList cancels it, so an earlier publish makes it moot.
     */
    private fun startDelayedTimer() {
        cancelDelayedTimer()
        val timer = TimerTaskUtil()
        timer.startDelay(DELAYED_START_MILLIS) {
            bindHoldsAndFund()
        }
        delayedTimerTask = timer
    }

    private fun shouldStartTimer(): Boolean {
        return !isQuotesConfigEnabled() && !timerSuppressed
    }

    /**
     * 1. 请求队列持仓数据
     * 2. 请求资产数据
     * 3. 合并持仓与资产列表并解析
     *
     */
    private fun loadHoldData() {
        // Runs on the IO dispatcher. The five calls before suspendCoroutine start their requests
        // and return, and their callbacks land later in any order. Only the extended-fund request
        // below is awaited before positions are fetched.
        ScopeConfig.globalLaunch(Dispatchers.IO) {
            manager.requestFetch()
            ExchangeRateManager.bookRateCalculator.refreshExchangeRate()
            queryUnitedBuyPowerInfo()
            queryYesterdayHoldingMarketValue()
            loadExtFundInfo()
            // Resumes on both failure and success, so queryPositionAndAsset runs either way;
            // netAsset is set here only when fundInfo already has both totalMarketCap and cash.
            suspendCoroutine<Unit> { continuation ->
                TradeApiFactory.highPriorityApi().queryExtFundInfo(exchangeType, moneyType)
                    .request(onFailedCallback = { _, _ ->
                        continuation.resume(Unit)
                    }, onResult = {
                        HSKLog.instance.info("-------POSITIONS--------", "接口3 : queryExtFundInfo 返回")
                        extFundInfo = it
                        if (!fundInfo.totalMarketCap.isNullOrBlank() &&
                            !fundInfo.cash.isNullOrBlank()
                        ) {
                            val singleMarket = assetDataCalc.calcSingleMarketNetAsset(fundInfo)
                            netAsset = singleMarket
                        }
                        continuation.resume(Unit)
                    }, onSubscribeCallback = {
                        addSingleDisposable(it, "queryExtFundInfo_$exchangeType")
                    })
            }

            queryPositionAndAsset()

            // needFundInfo comes from setParam; without it, no risk-ratio request is made.
            if (needFundInfo) {
                queryRiskRatioAndMarginCall2()
            }
        }
    }

    /**
     * Synchronized with the quote and percentage writers, so flags, the change notice and the
     * copied list all reflect one state of positions.
     */
    @Synchronized
    private fun publishHoldsList() {
        cancelDelayedTimer()
        applySupportFlags()
        if (holdsChanged) {
            holdsState.positions?.let {
                hasChangeHoldList.send(it)
            }
            holdsChanged = false
        }
        val holdsCopy = holdsState.positions?.map { it.copy() }
        holdsLiveData.setValueAnyway(holdsCopy)
        HSKLog.instance.info("-------POSITIONS--------", "-------------show------------------")
        updateLoadState()
    }

    /**
     * Posts 6 first, then the final status: null positions give 3, empty gives 4, and a previous
     * status of 1 gives 2; otherwise it stays 6. Example: loadInitData posts 1, the first
     * non-empty publish reads 1 and posts 2, and the next publish reads 2 and posts 6.
     */
    private fun updateLoadState() {
        var status = 6
        val previousStatus = loadStatusLiveData.value?.status
        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(6))
        if (holdsState.positions == null) {
            status = 3
        } else if (holdsState.positions?.isEmpty() == true) {
            status = 4
        } else if (previousStatus == 1) {
            status = 2
        }
        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(status)
        )
    }


    /**
     * For a non-unified account, the stored setting decides unifyPower. Either way, true starts
     * the three requests that fill calcTotalAsset's parts.
     */
    private fun updateUnifyPowerSetting(isUnifyMarket: Boolean) {
        unifyPower = isUnifyMarket
        if (!isUnifyMarket) {
            unifyPower =
                AppSettings.readBoolean("trans_position_percent_setting", false)
        } else {
            Logger.info("PositionVM", "统一购买力用户继续请求")
        }
        if (unifyPower == true) {
            queryFundResumBalanceInfo()
            queryTotalMarketCaps()
            queryIpoFund()
        }
    }

    /**
     * No-op until unifyPower is known and positions exist. bindFundInfo passes true so that the
     * bindFundInfo and calculateAndBindPositions pair does not call back into each other.
     */
    @Synchronized
    private fun calculateAndBindPositions(skipBindFundInfo: Boolean = false) {
        if (unifyPower == null) return
        val positions = holdsState.positions
        if (positions.isNullOrEmpty()) return

        // 总资产
        if (unifyPower == true) {
            // When unifyPower is true, this total replaces any netAsset written by the
            // single-market paths.
            val singleMarket = assetDataCalc.calcTotalAsset(
                marketCapSecondary,
                marketCapPrimary,
                cash,
                ipoWayBalance,
                fundInfo.totalMarketCap
            )
            netAsset = singleMarket
        }

        HSKLog.instance.info(
            "-------POSITIONS--------",
            "calculatePositionNetAsset  netAsset = $netAsset  ,  "
        )

        positions.forEachIndexed { index, stockPositionBean ->

            val finalStock = assetDataCalc.calculatePositionPercentage(
                bookRateCalculator,
                moneyType,
                stockPositionBean,
                true,
                netAsset
            )
            // Writes into the shared list, so loadedPositions sees the same bean.
            holdsState.positions?.set(index, finalStock)
            HSKLog.instance.info(
                "-------POSITIONS--------",
                "showPositionList =" + stockPositionBean.stockCode + " --  " + stockPositionBean.stockName + " ------ lastprice : " + finalStock.lastPrice + " amount = " + finalStock.currentAmount + "  :  marketValue : " + finalStock.marketValue + " ,  positionPercent --" + finalStock.positionPercent + " "
            )
        }

        if (skipBindFundInfo.not()) {
            bindFundInfo()
        }
        publishHoldsList()
    }

    /**
     * If either answer is missing, only the load status is updated and the previous lists stay in
     * place.
     */
    private fun mergeHoldsAndAsset(
        positionList: MutableList<StockPositionBean>?,
        assetInfo: FundResumBalanceBean?
    ) {
        if (positionList == null || assetInfo == null) {
            updateLoadState()
            return
        }

        // 合并持仓与资产列表
        holdsState.positions
            ?.takeIf { it.isNotEmpty() }
            ?.let { cachePositionList ->
                positionList.forEachIndexed { index, currentPosition ->
                    val cachePosition = cachePositionList.firstOrNull {
                        // A cached entry counts only if code, dataType, amount and cost all match.
                        // Example: amount going from 100 to 200 finds no match, so last price,
                        // income ratio and value rate are blanked until quotes arrive. On the
                        // first load positions is null and nothing is merged.
                        it.stockCode == currentPosition.stockCode
                                && it.dataType == currentPosition.dataType
                                && it.currentAmount == currentPosition.currentAmount
                                && it.costPrice == currentPosition.costPrice
                    }
                    if (cachePosition != null) {
                        positionList[index].mergeFrom(cachePosition)
                    } else {
                        // 未匹配到数据，清空部分字段
                        currentPosition.lastPrice = ""
                        currentPosition.incomeRatio = ""
                        currentPosition.marketValueRate = ""
                    }
                }
            }
        // Stored only after merging, so the cache lookup above reads the previous list.
        holdsState.loadedPositions = positionList
        holdsState.fundResumBalance = assetInfo

        // 开启持仓数据请求
        handlePositionList(positionList)
    }

    /**
     * An empty list is published at once and its income computed with the quote flag true. A
     * non-empty list only requests margin flags here and waits for quotes or the delayed timer to
     * be shown.
     */
    private fun handlePositionList(positionList: List<StockPositionBean>?) {
        if (positionList == null) {
            bindHoldsAndFund()
        } else if (positionList.isEmpty()) {
            bindHoldsAndFund()
            assetDataCalc.calcSingleMarketIncomeAndMarketValue(
                bookRateCalculator,
                moneyType,
                fundInfo,
                holdsState.isLoadedPositionsNull(),
                holdsState.positions,
                true
            )
            bindFundInfo()
        } else {
            queryMarginRatioBatch() // 拉取保证金比例
        }

        // 定时请求持仓、行情数据
        if (shouldStartTimer()) {
            startRefreshTimer()
            Logger.info("行情", "持仓返回：开启定时器")
            startQuoteTimer()
        } else {
            queryHoldsQuotes()
            Logger.info("行情", "持仓返回：bmp查询行情")
        }

        // 延迟任务处理
        startDelayedTimer()
    }

    /**
     * Only the cash field of this answer is used, as one of calcTotalAsset's parts.
     */
    private fun queryFundResumBalanceInfo() {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) {
            return
        }
        TradeApiFactory.highPriorityApi().queryFundResumBalance(exchangeType, "1", moneyType)
            .request(onResult = {
                cash = StringUtils2.parseDoubleOrZero(it.cash)
                calculateAndBindPositions()
            }, onSubscribeCallback = {
                addFundResumBalanceDisposable(it, "1")
            })

    }

    /**
     * Keys include the type and exchange, so each request kind is tracked separately per exchange.
     */
    private fun addFundResumBalanceDisposable(it: Disposable, type: String) {
        addSingleDisposable(it, "queryFundResumBalance_${type}_$exchangeType")
    }


    /**
     * Clearing unifyPower pauses percentage updates until this answer arrives; crypto is fixed to
     * false without a request. The answer is also cached per exchange type.
     */
    private fun queryUnitedBuyPowerInfo() {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) {
            return
        }
        unifyPower = null
        if (isCryptoExchange()) {
            unifyPower = false
            return
        }
        TradeApiFactory.highPriorityApi().queryUnitedBuyPower(exchangeType, 0)
            .request(scheduler = Schedulers.computation(), onResult = {
                HSKLog.instance.info("-------POSITIONS--------", "接口1 : queryUnitedBuyPower 返回")
                fundInfo.handleUnitedBuyPower(it)
                updateUnifyPowerSetting(fundInfo.isOpenUnifyPower())
                bindFundInfo()

                UserCacheUtils2.saveUserCache(exchangeType, UnitedBuyPowerBean::class.java, it)

            }, onSubscribeCallback = {
                addUnitedBuyPowerDisposable(it)
            })
    }

    private fun addUnitedBuyPowerDisposable(it: Disposable) {
        addSingleDisposable(it, "queryUnitedBuyPower_$exchangeType")
    }

    /**
     * Fills marketCapPrimary and marketCapSecondary from two separate requests, each followed by a
     * recompute.
     */
    private fun queryTotalMarketCaps() {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) {
            return
        }
        // 数币不请求主市场与非主市场
        if (isCryptoHbl(exchangeType)) {
            return
        }
        // 查询主市场
        TradeApiFactory.highPriorityApi().queryTotalMarketCap(
            exchangeType,
            "1",
            "1",
            null
        ).request(onResult = {
            marketCapPrimary = StringUtils2.parseDoubleOrZero(it.totalMarketCap)
            calculateAndBindPositions()
        }, onSubscribeCallback = {
            addMarketCapOneDisposable(it)
        })

        // 查询非主市场
        TradeApiFactory.highPriorityApi().queryTotalMarketCap(
            exchangeType,
            "1",
            "0",
            null
        )
            .request(onResult = {
                marketCapSecondary = StringUtils2.parseDoubleOrZero(it.totalMarketCap)
                calculateAndBindPositions()
            }, onSubscribeCallback = {
                addMarketCapZeroDisposable(it)

            })
    }

    private fun addMarketCapOneDisposable(it: Disposable) {
        addSingleDisposable(it, "queryTotalMarketCap_1_$exchangeType")
    }

    private fun addMarketCapZeroDisposable(it: Disposable) {
        addSingleDisposable(it, "queryTotalMarketCap_0_$exchangeType")
    }

    /**
     * 查询IPO冻结资金
     */
    private fun queryIpoFund() {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) {
            return
        }
        // 数字货币不请求IPO
        if (isCryptoHbl(exchangeType)) {
            return
        }
        // 查询IPO冻结资金
        TradeApiFactory.accountStatusApi().queryIpoFund(exchangeType, "1")
            .request(onResult = {
                ipoWayBalance = it["ipoWayBalance"].toDouble()
                calculateAndBindPositions()
            }, onSubscribeCallback = {
                addIpoFundDisposable(it)

            })
    }

    private fun addIpoFundDisposable(disposable: Disposable) {
        addSingleDisposable(disposable, "queryIPOFund_$exchangeType")
    }

    /**
     * Cancelling the previous job stops an older load from merging after a newer one. Both fetches
     * run at once, so these logs fire before either result. The asset answer is cached only when
     * both answers arrived.
     */
    private fun queryPositionAndAsset() {
        positionAndAssetJob?.cancel()
        positionAndAssetJob = viewModelScope.launch {
            val positionDeferred = async { fetchHoldList() }
            HSKLog.instance.info(
                "-------POSITIONS--------",
                "queryPositionAndAsset  查询持仓数据  : positionList   positionDeferred  返回"
            )
            val assetInfoDeferred = async { fetchFundResumBalanceSuspend() }
            HSKLog.instance.info(
                "-------POSITIONS--------",
                "queryPositionAndAsset  查询资产数据  : positionList   assetInfoDeferred  返回"
            )
            val positionList = positionDeferred.await()
            val assetInfo = assetInfoDeferred.await()
            HSKLog.instance.info("-------POSITIONS--------", "queryPositionAndAsset   合并返回")
            mergeHoldsAndAsset(positionList?.toMutableList(), assetInfo)
            if (positionList != null && assetInfo != null) {
                UserCacheUtils2.saveUserCache(
                    exchangeType, FundResumBalanceBean::class.java, assetInfo
                )
            }
        }
    }

    /**
     * Caches the risk data per exchange type, folds it into fundInfo and rebinds.
     */
    private fun queryRiskRatioAndMarginCall2() {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) return
        if (isCryptoExchange()) return
        TradeApiFactory.highPriorityApi().queryRiskRatioAndMarginCall(exchangeType)
            .request(onResult = {
                UserCacheUtils2.saveUserCache(
                    exchangeType,
                    RiskRatioAndMarginCallBean::class.java,
                    it
                )
                fundInfo.handleRiskRatioAndMarginCall(it)
                bindFundInfo()
            }, onSubscribeCallback = {
                addRiskRatioDisposable(it)

            })
    }

    private fun addRiskRatioDisposable(it: Disposable) {
        addSingleDisposable(it, "queryRiskRatioAndMarginCall_$exchangeType")
    }

    /**
     * Sends fundInfo.totalMarketCap as it stands when called, which is empty before any fund
     * answer. stockTodayProfit is cleared first so quotes in the meantime do not use old values.
     */
    private fun queryYesterdayHoldingMarketValue() {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) return
        if (isCryptoExchange()) return

        val totalMarketCap = fundInfo.totalMarketCap.orEmpty()
        stockTodayProfit = null
        TradeApiFactory.highPriorityApi().queryYesterdayHoldingMarketValueList(exchangeType, totalMarketCap).request(onResult = {
            stockTodayProfit = it
            holdsState.positions?.forEach { bean ->
                assetDataCalc.calcStockTodayIncome(bean, stockTodayProfit)
            }
            bindFundInfo()
        }, onSubscribeCallback = {
            addStockTodayProfitDisposable(it)
        })
    }

    private fun addStockTodayProfitDisposable(it: Disposable) {
        addSingleDisposable(it, "queryStockTodayProfit_$exchangeType")
    }

    /**
     * For crypto, netAsset is recomputed whenever cap and cash are present, and percentages are
     * redone without rebinding. For other exchanges, nothing is computed until extFundInfo exists,
     * and netAsset is taken only when unifyPower is false. netAsset still updates when
     * needFundInfo is false; only the income step and the push are skipped.
     */
    private fun bindFundInfo() {
        if (isCryptoExchange()) {
            if (!fundInfo.totalMarketCap.isNullOrBlank() &&
                !fundInfo.cash.isNullOrBlank()
            ) {
                val singleMarket = assetDataCalc.calcSingleMarketNetAsset(fundInfo)
                fundInfo.totalAssetBalance = StringUtils2.formatGroupedTwoDecimals(singleMarket)
                netAsset = singleMarket
                HSKLog.instance.info(
                    "-------POSITIONS--------",
                    "单市场资产净值 : !!!netAsset  -- $netAsset"
                )
                calculateAndBindPositions(true)
            }

        } else {
            extFundInfo?.let { info ->
                fundInfo.ipoWayMoney = info.ipoWayBalance
                if (!fundInfo.totalMarketCap.isNullOrBlank() &&
                    !fundInfo.cash.isNullOrBlank()
                ) {
                    val singleMarket = assetDataCalc.calcSingleMarketNetAsset(fundInfo)
                    fundInfo.totalAssetBalance = StringUtils2.formatGroupedTwoDecimals(singleMarket)
                    if (unifyPower == false) {
                        netAsset = singleMarket
                    }
                }
            }
        }

        if (!needFundInfo) return

        assetDataCalc.calcSingleMarketTodayIncome(
            isCryptoExchange(),
            moneyType,
            fundInfo,
            stockTodayProfit,
            extFundInfo
        )

        fundInfoData.setValueAnyway(fundInfo)
        HSKLog.instance.info(
            "-------POSITIONS--------",
            "推送_fundInfoLD 到View : _fundInfoLD.incomeBalance  -- " + fundInfo.incomeBalance
        )
    }

    /**
     * Returns null when the exchange is not open for the account.
     */
    private suspend fun fetchFundResumBalanceSuspend(): FundResumBalanceBean? {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) return null
        return TradeApiFactory.highPriorityApi().queryFundResumBalance(exchangeType, "0", moneyType).convertOf()
    }

    private fun getStockCodeWithSuffix(bean: StockPositionBean): String {
        return StockCodeUtils.normalizeCodeByExchange(bean.exchangeType, bean.stockCode)
    }


    /**
     * Suspends until requestHoldList calls back; a failed fetch or a closed exchange yields null,
     * which mergeHoldsAndAsset treats as no update.
     */
    private suspend fun fetchHoldList(): List<StockPositionBean>? {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) {
            return null
        }
        return suspendCoroutine {
            HoldManagerUtil.getInstance().requestHoldList(
                1, exchangeType, moneyType
            ) { success, dataList ->
                if (success) {
                    it.resume(dataList)
                } else {
                    it.resume(null)
                }
            }
        }
    }

    /**
     * Builds a comma-joined list of normalized codes; deleteCharAt removes the trailing comma,
     * which is safe because the list was checked non-empty.
     */
    private fun queryMarginRatioBatch() {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) {
            return
        }

        val positionList = holdsState.loadedPositions ?: return
        if (positionList.isEmpty()) return

        val stockCodes = StringBuilder()
        positionList.forEach { bean: StockPositionBean ->
            stockCodes.append(getStockCodeWithSuffix(bean)).append(",")
        }
        stockCodes.deleteCharAt(stockCodes.length - 1)

        val codeSet = stockCodes.toString()

        // Margin flags are requested until a response arrives for the current set of codes.
        // Example: positions A and B give "A,B" with suffixes appended. Once answered, requoting
        // the same two positions sends nothing.
        if (lastMarginCodes != codeSet) {
        } else {
            return
        }

        TradeApiFactory.tradeConfigApi().queryMarginRatios(codeSet).request(onResult = {
            lastMarginCodes = codeSet
            it.forEach {
                stockSupportFlags[it.stockCode] = it.supportFlag
            }
            applySupportFlags()
        }, onSubscribeCallback = {
            addMarginRatioDisposable(it)

        })
    }

    private fun addMarginRatioDisposable(it: Disposable) {
        addSingleDisposable(it, "queryMarginRatioBatch_$exchangeType")
    }

    /**
     * Stores the extended fund info and rebinds, which lets bindFundInfo compute non-crypto net
     * assets.
     */
    private fun loadExtFundInfo() {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) return
        TradeApiFactory.highPriorityApi().queryExtFundInfo(exchangeType, moneyType).request(onResult = {
            HSKLog.instance.info("-------POSITIONS--------", "接口3 : queryExtFundInfo 返回")
            extFundInfo = it
            bindFundInfo()
        }, onSubscribeCallback = {
            addExtFundInfoDisposable(it)
        })
    }

    private fun addExtFundInfoDisposable(it: Disposable) {
        addSingleDisposable(it, "queryExtFundInfo_$exchangeType")
    }

    private fun isCryptoExchange(): Boolean {
        return exchangeType == ExchangeType.CRYPTO_HBL.code
    }

    /**
     * Clears the published list and the per-load fund data. Positions in holdsState,
     * lastMarginCodes and the support flags are kept.
     */
    fun resetState() {
        holdsLiveData.setValueAnyway(null)
        holdsChanged = true
        extFundInfo = null
        stockTodayProfit = null
        fundInfo = FundInfoBean()
        manager.requestFetch()
    }

    /**
     * Also called directly by setParam to clear state before switching parameters.
     */
    public override fun onCleared() {
        super.onCleared()
        cancelDelayedTimer()
        resetState()
        stopAllTimers()
    }

    /**
     * Clears everything first. moneyType is assigned only for crypto exchanges, where its setter
     * starts a load; other exchanges keep the previous moneyType.
     */
    fun setParam(
        exchangeType: String,
        isNeedFundInfo: Boolean,
        moneyType: String = CryptocurrencyAssetManager.assetsCurrencyType.code.currencyCode2MoneyType()
    ) {
        onCleared()
        this.exchangeType = exchangeType
        this.needFundInfo = isNeedFundInfo
        if (isCryptoExchange()) {
            bookRateCalculator = ExchangeRateManager.bookRateCalculator
            this.moneyType = moneyType
        }
    }

    /**
     * Status 1 is posted only when nothing has been shown yet, so later reloads do not replace a
     * visible list.
     */
    override fun loadInitData() {
        if (holdsState.positions.isNullOrEmpty()) {
            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
        }
        refreshData()
    }

    override fun refreshData() {
        stopAllTimers()
        loadHoldData()
    }

    /**
     * Only exchange type "K" with the no-realtime config skips the timers.
     */
    private fun isQuotesConfigEnabled(): Boolean {
        return exchangeType == "K" && QuotesConfig.instance.isNoRealtime
    }

}
