/*
 * Loads and keeps current a market quote for one selected stock or option combination, and exposes
 * it to the UI through LiveData and a permission Flow. switchStock sets the selection, registers a
 * network listener and calls refreshQuotes. refreshQuotes either fetches a single stock's detail
 * over RxJava or, for combinations, fetches every leg in a coroutine and folds the legs into one
 * synthetic quote. After a response is posted, subscribeByMarket chooses between push
 * subscriptions, a polling timer, or tearing everything down. EventBus handlers then patch the
 * last posted quote bean in place, and price-keyed quantity maps mark each order-book level as
 * grown, shrunk or unchanged.
 */
package com.dordevo.trade.placeorder.component.quotes.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.quote.util.OptionTradeSessionType
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.QuotesPermissionUtil
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.protobuf.notify.BrokerQueueNotifyProto
import com.dordevo.push.protobuf.notify.OrderBookFullNotifyProto
import com.dordevo.push.protobuf.notify.StatisticsNotifyProto
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.bean.quote.StockInfoParentBean
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.TimerTaskUtil
import com.dordevo.trade.common.utils.calculateHighAndLowLimitedWithoutPercent
import com.dordevo.trade.common.utils.calculateMinus
import com.dordevo.trade.placeorder.component.quotes.bean.OptionItemBean
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.parseAmount
import com.draledor.stock.bean.quotation.BrokerEntity
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity
import com.draledor.viewmodel.InitLoadVM
import com.dordevo.trade.R
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import broker.BrokerMapping
import app.log.Logger
import app.network2.NetworkChangeListener
import app.network2.NetworkManager
import app.network2.NetworkType
import callback.BaseBeanObserver
import app.push.notify.BrokerQueueNotifyData
import app.push.notify.OrderBookFullNotifyItem
import app.push.notify.StatisticsNotifyAltData
import app.push.notify.StatisticsNotifyData
import router.ProviderHub
import api2.TradeApiFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.min
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil as KmpQuotesPermissionUtil

/**
 * View model for a single quote screen; every REST response and push is checked against
 * currentStock before it is applied, so results for a stock the user has left are dropped.
 */
@Instrumented
class DetailQuotationVM(application: Application) : InitLoadVM(application) {
    /**
     * Log tag shared by the REST callbacks and subscription logs.
     */
    private val TAG = "trans_socket"
    /**
     * Set in refreshQuotes from ProviderHub.isQuotesAvailable and read by applyBrokerQueue to
     * choose between getNameByKey and getName.
     */
    private var useEnglishBrokerNames = false
    /**
     * 3 seconds expressed in milliseconds (3000), the delay used by the polling timer on US stocks
     * without real-time permission.
     */
    private val REFRESH_TIMER = TimeUnit.SECONDS.toMillis(3)
    /**
     * Kept so that cancelTimer can stop the previous timer before a new one starts.
     */
    private var timerTask: TimerTaskUtil? = null

    /**
     * 买档数量map：key=价格，value=委托数量
     */
    private val bidQuantityMap: MutableMap<String, Long> = LinkedHashMap()

    /**
     * 卖档数量map：key=价格，value=委托数量
     */
    private val askQuantityMap: MutableMap<String, Long> = LinkedHashMap()

    /**
     * Backing quote for the selected code; push handlers mutate the bean this holds and post it
     * again through setValueAnyway.
     */
    private val _stockQuoteLD = MutableLiveData<StockInfoBean?>()
    val stockQuoteLD = _stockQuoteLD.asLiveData()

    /**
     * Receives the synthetic quote built from all legs of an option combination; written only by
     * queryCombinedOptionDetail.
     */
    private val _combinedStockInfoLD = MutableLiveData<StockInfoBean?>()
    val combinedStockInfoLD = _combinedStockInfoLD.asLiveData()

    /**
     * Holds the raw leg items returned by the batch option query, posted on the main thread before
     * they are processed.
     */
    private val _optionItemsLiveData = MutableLiveData<List<OptionItemBean>?>()
    /**
     * The active selection; null means nothing is loaded, and withCurrentStock ignores pushes in
     * that state.
     */
    private var currentStock: StockBean? = null

    /**
     * 买档数量map：key=证券代码，value=买档数量档
     */
    private val bidQuantityByCode: MutableMap<String, MutableMap<String, Long>> =
        LinkedHashMap()

    /**
     * 卖档数量map：key=证券代码，value=卖档数量档
     */
    private val askQuantityByCode: MutableMap<String, MutableMap<String, Long>> =
        LinkedHashMap()

    // 为 true 时不订阅盘口和经纪队列推送
    private var skipPush: Boolean = false

    /**
     * Starts at 1 and then follows _stockQuoteLD, so the trading-state value changes whenever a
     * new quote is posted.
     */
    private val mktTmTypeMediator: MediatorLiveData<Int> = MediatorLiveData()
    val mktTmTypeLiveData: LiveData<Int>
        get() = mktTmTypeMediator

    // 是否具有美股实时行情权限
    private val _quoteDelayFlow = MutableSharedFlow<Boolean>()
    /**
     * The running collector of the permission flow; it is cancelled and replaced on every refresh
     * that has a data type.
     */
    private var quoteDelayJob: Job? = null
    val quoteDelayStatus: Flow<Boolean> = _quoteDelayFlow

    /**
     * Registered in switchStock and unregistered in onCleared, so refreshes on reconnect only
     * happen while a stock is selected.
     */
    private val networkListener = NetworkChangeListener { networkType ->
        onNetworkChanged(networkType)
    }

    init {
        // Seeds the trading state so observers get a value before the first quote arrives.
        mktTmTypeMediator.setValueAnyway(1)
        mktTmTypeMediator.addSource(_stockQuoteLD) { quoteBean -> // 更新交易状态
            updateMktTmType(quoteBean)
        }
    }

    /**
     * Option combinations always report 1 whatever the quote says; a null quote, as posted by
     * clearStockInfo, leaves the last value in place.
     */
    private fun updateMktTmType(quoteBean: StockInfoBean?) {
        quoteBean?.let {
            val newMkTmType =
                if (isOptionStock()) 1 else quoteBean.mktTmType
            mktTmTypeMediator.setValueNotSame(newMkTmType)
        }
    }

    /**
     * 查询组合基础报价
     */
    private fun queryCombinedOptionDetail(currentStock: StockBean) {
        // Runs on Dispatchers.Default; the main-quote query and the leg query run one after
        // another, not in parallel.
        viewModelScope.launch(Dispatchers.Default) {
            val mainCode = OptionStrategyUtil.getStockCode(currentStock.windCode)
            val stockDetail =
                OptionStrategyUtil.getCombinedCodeAndDataTypes(currentStock.windCode)
            // Falls back to data type 20000 when the combination map has no entry for the main
            // code.
            val mainDataType = stockDetail[mainCode] ?: 20000
            val mainStockData = queryMainStockQuoteInfo(mainCode, mainDataType)
            val combinedData = queryCombinedLegDetail(currentStock)

            // The main quote has already written its levels into these same maps inside
            // queryMainStockQuoteInfo, so a price present in both ends up holding the combined
            // level's quantity.
            updateCompareMaps(combinedData, bidQuantityMap, askQuantityMap)

            // The check runs on the main thread against the selection at posting time; if the user
            // switched stocks meanwhile, nothing is posted and no subscriptions are started.
            val stillCurrent = withContext(Dispatchers.Main){
                if (this@DetailQuotationVM.currentStock != currentStock) return@withContext false
                _combinedStockInfoLD.setValueAnyway(combinedData)
                _stockQuoteLD.setValueAnyway(mainStockData)
                true
            }
            if (!stillCurrent) return@launch

            // Subscriptions are started only after both quotes are posted, so pushes find a quote
            // bean to patch.
            subscribeByMarket(currentStock)
        }
    }

    /**
     * Returns null when the data type is not a US option compose, when the combination map is
     * empty, when the call or conversion fails, when there are no items, or when the last item has
     * no payload.
     */
    private suspend fun queryCombinedLegDetail(currentStock: StockBean): StockInfoBean? {
        if (!MarketTypeChecker.isUsOptionCompose(currentStock.dataType.toString())) return null
        val stockDetail = OptionStrategyUtil.getCombinedCodeAndDataTypes(currentStock.windCode)
        if (stockDetail.isEmpty()) return null
        // 查询期权组合报价
        val call = TradeApiFactory.orderApi().queryOptionDetailBatch(
            stockDetail.keys.joinToString(","), stockDetail.values.joinToString(",")
        )
        val items = call.convertOf() ?: return null
        // The raw items are published before the empty check, so observers also see an empty list.
        withContext(Dispatchers.Main) {
            _optionItemsLiveData.setValueAnyway(items)
        }

        if (items.isEmpty()) return null

        items.forEach { item ->
            if (item == null) return@forEach
            // Each leg keeps its own bid and ask maps, so quantity comparisons are made against
            // that leg's previous levels only.
            val bid = bidQuantityByCode[item.securityCode]
                ?: LinkedHashMap<String, Long>().also { bidQuantityByCode[item.securityCode ?: ""] = it }
            val ask = askQuantityByCode[item.securityCode]
                ?: LinkedHashMap<String, Long>().also { askQuantityByCode[item.securityCode ?: ""] = it }
            val payload = item.jsonObject ?: return@forEach
            updateLevelCompare(
                bidLevelList = payload.bidLevelList,
                askLevelList = payload.askLevelList,
                bidMap = bid,
                askMap = ask
            )
        }

        // The last item is taken as the main leg; its payload is written to JSON and parsed back,
        // so the bean that buildCombinedStockInfo rewrites is a new object, not the leg payload
        // itself.
        val mainLeg = items.lastOrNull()?.takeIf { it.jsonObject != null } ?: return null
        val mainLegBean = FastJsonInstrumentation.parseObject(
            FastJsonInstrumentation.toJSONString(mainLeg.jsonObject),
            StockInfoBean::class.java
        ) ?: return null
        // Legs without a payload are left out of the price and quantity totals.
        val legBeans = items.mapNotNull { it.jsonObject }
        val combinedBean = buildCombinedStockInfo(
            currentStock = currentStock,
            mainStockBean = mainLegBean,
            allLegs = legBeans,
        )
        return combinedBean
    }

    /**
     * RxJava variant of the single-stock query; the response is handled in onResult and subscribed
     * on the IO scheduler.
     */
    private fun queryStockDetail(
        windCode: String,
        dataType: Int
    ) {
        TradeApiFactory.orderApi().queryDetailBySecurityCode(
            windCode,
            dataType,
            0,
            0,
            getQuoteModeFlag(dataType),
            "0"
        )
            .subscribeOnScheduler(object : BaseBeanObserver<StockInfoParentBean>() {
                // Applies the response only when its security code still matches the current
                // selection, then records the levels, posts the quote and starts subscriptions, in
                // that order.
                override fun onResult(data: StockInfoParentBean) {
                    Logger.debug(TAG, "onResult=====")
                    data.data?.let { quoteBean ->
                        currentStock?.let { stockBean ->
                            if (stockBean.windCode == quoteBean.securityCode) {
                                updateCompareMaps(quoteBean, bidQuantityMap, askQuantityMap)
                                _stockQuoteLD.setValueAnyway(quoteBean)
                                subscribeByMarket(stockBean)
                            }
                        }
                    }
                }

                override fun onFailed(code: String, errorMsg: String) {
                    Logger.debug(TAG, "onFailed=====code--->$code---msg--->$errorMsg")
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Hands the disposable to the base view model's composite.
                    this@DetailQuotationVM.addToComposite(d)
                }

                override fun allowIntercept(code: String?, errorMsg: String?): Boolean = false
            }, Schedulers.io())
    }

    /**
     * Coroutine variant used for the main code of a combination; returns null on a failed call, a
     * missing data payload, or a security code different from the one requested.
     */
    private suspend fun queryMainStockQuoteInfo(
        stockCode: String,
        dataType: Int
    ): StockInfoBean? {

        val quoteModeFlag = getQuoteModeFlag(dataType)

        val call = TradeApiFactory.orderApi()
            .queryDetailBySecurityCode(stockCode, dataType, 0, 0, quoteModeFlag, "0")
        val mainBean = call.convertOf<StockInfoParentBean>()
            ?: return null
        val stockBeanMain = mainBean.data ?: return null
        if (stockCode != stockBeanMain.securityCode) return null
        // Records the main quote's levels before returning, so later order-book pushes compare
        // against them.
        updateCompareMaps(stockBeanMain, bidQuantityMap, askQuantityMap)
        return stockBeanMain
    }

    /**
     * Posting null empties the screen's quote, and resetting skipPush means a value set for the
     * previous stock does not carry over.
     */
    private fun clearStockInfo() {
        skipPush = false
        _stockQuoteLD.setValueAnyway(null)
    }

    /**
     * Cancels any earlier timer first, so at most one is held; each refresh that ends in
     * subscribeByMarket without permission calls this again, which gives a refresh every
     * REFRESH_TIMER milliseconds.
     */
    private fun startTimer() {
        cancelTimer()
        val timerTask = TimerTaskUtil()
        timerTask.startDelay(REFRESH_TIMER) {
            onTimerTick()
        }
        this.timerTask = timerTask
    }

    /**
     * Runs the refresh from the global scope on the IO dispatcher rather than viewModelScope.
     */
    private fun onTimerTick() {
        ScopeConfig.getGlobalScope().launch(Dispatchers.IO) {
            refreshQuotes()
        }
    }

    /**
     * 订阅所有的行情推送。
     */
    private fun subscribeAll(currentStock: StockBean) {
        Logger.debug(TAG, "---- stock = " + currentStock.windCode + " subscribeAll")
        viewModelScope.launch(Dispatchers.Main) {
            subscribeQuoteAndStatistics(currentStock)
            subscribeOrderBook(currentStock)
            subscribeBrokerQueue(currentStock)
        }
    }

    /*
    ** 美股包含盘前盘后推送的处理
    */
    private fun subscribeBeforeAfterStatistics(currentStock: StockBean) {
        viewModelScope.launch(Dispatchers.Main) {
            TopicSubscriber.ofCodes(
                StockCodeBean(
                    currentStock.windCode,
                    currentStock.dataType
                )
            )
                .subscribe(this@DetailQuotationVM)
        }
    }

    /**
     * Broker-queue pushes are requested only for Hong Kong stocks and only when skipPush is false.
     */
    private fun subscribeBrokerQueue(currentStock: StockBean?) {
        if (currentStock == null) {
            return
        }
        if (skipPush) {
            return
        }
        if (!currentStock.isHKStock) {
            return
        }
        TopicSubscriber.ofCode(
            StockCodeBean(
                currentStock.windCode,
                currentStock.dataType
            )
        ).subscribe(this)
    }

    /**
     * Unlike the broker queue, this applies to every market; only a null stock or skipPush stops
     * it.
     */
    private fun subscribeOrderBook(currentStock: StockBean?) {
        if (currentStock == null) {
            return
        }
        if (skipPush) {
            return
        }

        TopicSubscriber.unsubscribeCode(
            StockCodeBean(
                currentStock.windCode,
                currentStock.dataType
            )
        ).subscribe(this)
    }

    /**
     * The quote topic is subscribed for every market; US stocks also get the topic that carries
     * pre-market and after-hours statistics.
     */
    private fun subscribeQuoteAndStatistics(currentStock: StockBean) {
        TopicSubscriber.ofCodesQuote(
            StockCodeBean(
                currentStock.windCode,
                currentStock.dataType
            )
        ).subscribe(this)

        if (currentStock.isUSStock) {
            // 美股需要订阅盘前盘后
            TopicSubscriber.ofCodes(
                StockCodeBean(
                    currentStock.windCode,
                    currentStock.dataType
                )
            ).subscribe(this)
        }
    }

    /**
     * Clears the reference after stopping it, so a second call does nothing.
     */
    private fun cancelTimer() {
        timerTask?.let {
            it.stopTimer()
            timerTask = null
        }
    }


    /**
     * 取消订阅所有的行情推送。
     */
    private fun unsubscribeAll(currentStock: StockBean?) {
        if (currentStock == null) {
            return
        }
        Logger.debug(TAG, "---- stock = " + currentStock.windCode + "  unSubscribeAll")
        unsubscribeQuoteAndStatistics(currentStock)
        unsubscribeOrderBook(currentStock)
        unsubscribeBrokerQueue(currentStock)
    }

    private fun unsubscribeBrokerQueue(currentStock: StockBean?) {
        currentStock ?: return
        TopicSubscriber.ofCode(
            StockCodeBean(
                currentStock.windCode,
                currentStock.dataType
            )
        ).unsubscribe(this)
    }


    private fun unsubscribeOrderBook(currentStock: StockBean?) {
        currentStock ?: return
        TopicSubscriber.unsubscribeCode(
            StockCodeBean(
                currentStock.windCode,
                currentStock.dataType
            )
        ).unsubscribe(this)
    }

    /**
     * The pre and post market topic is removed for all markets, not only the US ones that
     * subscribed to it.
     */
    private fun unsubscribeQuoteAndStatistics(currentStock: StockBean) {
        TopicSubscriber.ofCodesQuote(
            StockCodeBean(
                currentStock.windCode,
                currentStock.dataType
            )
        ).unsubscribe(this)

        TopicSubscriber.ofCodes(
            StockCodeBean(
                currentStock.windCode,
                currentStock.dataType
            )
        ).unsubscribe(this)
    }

    /**
     * With a null data type the previous collector keeps running; otherwise the old job is
     * cancelled and a new one forwards every value from the permission flow into _quoteDelayFlow.
     */
    private fun updateQuotesPermission(dataType: Int?, stockCode: String?) {
        dataType?.let {
            quoteDelayJob?.cancel()
            quoteDelayJob = viewModelScope.launch {
                // Keeps collecting the permission flow until the next refresh replaces it.
                _quoteDelayFlow.emitAll(
                    QuotesPermissionUtil.hasUsRealTimeQuotePermission(
                        dataType,
                        stockCode
                    )
                )
            }
        }

    }

    /**
     * 计算当前档位期权组合的报价
     *
     * @param currentLastBidPrice    组合报价的买盘累计价
     * @param currentLastSoldPrice    组合报价的卖盘累计价
     * @param currentBuys            买盘当前档位价格列表
     * @param currentSells            卖盘当前档位价格列表
     * @param isBuy        累计价格时，是加还是减
     * @param proportion    期权当前腿的比例
     * @param orderBookIndex    报价所在档位
     * @param currentStockInfoBean        期权单腿对应的股票个股对象
     * @return 累计后的买盘价格和卖盘价格
     */
    private fun calculateLevelPrice(
        currentLastBidPrice: Double?,
        currentLastSoldPrice: Double?,
        currentBuys: List<BuySellEntity>,
        currentSells: List<BuySellEntity>,
        isBuy: Boolean,//腿的方向
        proportion: Int,//腿的比例
        orderBookIndex: Int,
        currentStockInfoBean: StockInfoBean
    ): Pair<Double?, Double?> {
        //当前腿对应的买盘档位
        val currentBidOrder = currentBuys.getOrNull(orderBookIndex)
        //当前腿对应的卖盘档位
        val currentSoldOrder = currentSells.getOrNull(orderBookIndex)

        //当前档位当前腿的买盘价格
        val currentBuyPriceText = if (isBuy) {
            // A buy leg adds its bid price to the combined bid, while a sell leg subtracts its ask
            // price; for example, buying leg A at bid 1.20 and selling leg B at ask 0.50, both
            // with proportion 1, gives a combined bid of 0 + 1.20 - 0.50 = 0.70.
            currentBidOrder?.price
        } else {
            currentSoldOrder?.price
        }
        val currentBuyPrice = StringUtils2.parseDoubleOrZero(currentBuyPriceText)

        Logger.debug(
            "组合期权",
            "腿${currentStockInfoBean.securityCode}的买盘价格：$currentBuyPriceText*$proportion=${currentBuyPrice}"
        )

        //当前档位当前腿的卖盘价格
        val currentSoldPriceText = if (isBuy) {
            // The mirror rule for the ask side: a buy leg contributes its ask, a sell leg its bid.
            currentSoldOrder?.price
        } else {
            currentBidOrder?.price
        }
        val currentSoldPrice = StringUtils2.parseDoubleOrZero(currentSoldPriceText)

        Logger.debug(
            "组合期权",
            "腿${currentStockInfoBean.securityCode}的卖盘盘价格：$currentSoldPriceText*$proportion=${currentSoldPrice}"
        )

        // A missing or empty price at this level gives null, and accumulatePrice returns null for
        // every later leg, so the whole level's price ends up null.
        val lastLevelBuy =
            if (currentBuyPriceText.isNullOrEmpty()) {
                null
            } else {
                accumulatePrice(
                    currentLastBidPrice,
                    currentBuyPrice,
                    isBuy,
                    proportion
                )
            }
        Logger.debug("组合期权", "单腿累计的买盘价格：$lastLevelBuy")

        val lastLevelSell =
            if (currentSoldPriceText.isNullOrEmpty()) {
                null
            } else {
                accumulatePrice(
                    currentLastSoldPrice,
                    currentSoldPrice,
                    isBuy,
                    proportion
                )
            }
        Logger.debug("组合期权", "单腿累计的卖盘价格：$lastLevelSell")
        return Pair(lastLevelBuy, lastLevelSell)
    }

    /**
     * Picks each side's quantity with the same direction swap as calculateLevelPrice, then
     * converts it with integer division; for example, 1000 shares, proportion 2 and lot size 100
     * give 1000 / 2 / 100 = 5, with any remainder dropped.
     */
    private fun calculateLevelQuantity(
        currentBuys: List<BuySellEntity>,
        currentSells: List<BuySellEntity>,
        isBuy: Boolean,
        proportion: Int,
        orderBookIndex: Int,
        lotSize: Long
    ): Pair<Long?, Long?> {
        val currentBuyOrder = currentBuys.getOrNull(orderBookIndex)
        val currentSellOrder = currentSells.getOrNull(orderBookIndex)
        val rawBuyQuantity = if (isBuy) {
            currentBuyOrder?.aggregateQuantity
        } else {
            currentSellOrder?.aggregateQuantity
        }.orEmpty()
        // An empty quantity string yields null rather than zero, which later makes the level's
        // minimum quantity null.
        val buyQuantity = if (rawBuyQuantity.isEmpty()) {
            null
        } else {
            StringUtils2.parseLongOrZero(rawBuyQuantity) / proportion / lotSize
        }
        val rawSellQuantity = if (isBuy) {
            currentSellOrder?.aggregateQuantity
        } else {
            currentBuyOrder?.aggregateQuantity
        }.orEmpty()
        val sellQuantity = if (rawSellQuantity.isEmpty()) {
            null
        } else {
            StringUtils2.parseLongOrZero(rawSellQuantity) / proportion / lotSize
        }
        return buyQuantity to sellQuantity
    }

    /**
     * Adds or subtracts currentPrice times proportion from the running total; a running total of
     * 0.70 and a price of 0.30 with proportion 2 on a sell leg gives 0.70 - 0.60 = 0.10.
     */
    private fun accumulatePrice(
        currentLastPrice: Double?,
        currentPrice: Double?,
        isBuy: Boolean,
        proportion: Int
    ): Double? {
        val operation: (Double?, Double?) -> Double = if (isBuy) this::plus else this::minus
        val dir = if (isBuy) "加" else "减"
        Logger.debug("组合期权", "单腿买盘价格：$currentLastPrice-->$currentPrice，买卖方向:$dir")
        // Either input being null gives null, so plus and minus never see a null here and their
        // zero defaults are not used on this path.
        return if (currentLastPrice == null || currentPrice == null) {
            null
        } else {
            operation(currentLastPrice, currentPrice * proportion)
        }
    }

    /**
     * Runs the action only when a stock is selected and a quote has been posted; pushes that
     * arrive before the first REST response are ignored.
     */
    private fun withCurrentStock(action: (StockBean, StockInfoBean) -> Unit) {
        val bean = currentStock ?: return
        val quoteBean = _stockQuoteLD.value ?: return
        action(bean, quoteBean)
    }

    /**
     * Stores the new quantity for the price and reports 1 if it grew, -1 if it shrank, and 0 if it
     * is unchanged or the price is new; for example, 300 followed by 200 at price 10.5 gives -1.
     */
    private fun compareQuantity(
        quantityMap: MutableMap<String, Long>,
        price: String,
        aggregateQuantity: String
    ): Int {
        val quantity = StringUtils2.parseLongOrZero(aggregateQuantity)
        val oldQuantity = quantityMap[price]
        quantityMap[price] = quantity
        if (oldQuantity != null) {
            return when {
                quantity > oldQuantity -> 1
                quantity < oldQuantity -> -1
                else -> 0
            }
        }

        return 0
    }

    /**
     * Rounds half up to two decimals through BigDecimal.valueOf, so 1.005 becomes "1.01" and 0.7
     * becomes "0.70"; null becomes an empty string.
     */
    private fun formatPrice(price: Double?) =
        price?.let { BigDecimal.valueOf(it).setScale(2, RoundingMode.HALF_UP).toString() } ?: ""

    private fun handleBrokerQueue(brokerQueueNotify: BrokerQueueNotifyProto.BrokerQueueNotify) {
        withCurrentStock { stockBean, quoteBean ->
            applyBrokerQueue(brokerQueueNotify, stockBean, quoteBean)
        }
    }

    /**
     * Rebuilds one whole side of the broker queue from the push and writes it onto the posted
     * quote bean, provided the push is for the current code.
     */
    private fun applyBrokerQueue(
        brokerQueueNotify: BrokerQueueNotifyProto.BrokerQueueNotify,
        stockBean: StockBean,
        quoteBean: StockInfoBean
    ) {
        if (brokerQueueNotify.stockCode != stockBean.windCode) {
            return
        }
        // Side 1 fills bidBrokerList and marks spread entries with "-"; any other side value fills
        // askBrokerList and uses "+".
        val side = StringUtils2.parseIntOrZero(brokerQueueNotify.side)
        val prefix = if (side == 1) "-" else "+"
        val brokerMapping = BrokerMapping.selectLanguage()
        val brokerList = mutableListOf<BrokerEntity>()
        val brokerItems = brokerQueueNotify.brokerQueueItemNotifyList ?: emptyList()
        brokerItems.forEach { item ->
            val type = item.type
            val rawNumber = item.item
            val brokerEntity = BrokerEntity()
            // An "S" entry with a positive number becomes a spread marker such as "+3"; an "S"
            // entry with 0 is added as an empty entity; any other entry is treated as a broker
            // number and given a name in the chosen language.
            when {
                "S" == type && rawNumber > 0 -> {
                    brokerEntity.item = prefix + rawNumber
                }

                "S" == type && rawNumber == 0 -> Unit
                else -> {
                    brokerEntity.item = BrokerEntity.itemOf(rawNumber)
                    if (useEnglishBrokerNames) {
                        brokerEntity.name = brokerMapping.getNameByKey(rawNumber)
                    } else {
                        brokerEntity.name = brokerMapping.getName(rawNumber)
                    }
                }
            }
            brokerList.add(brokerEntity)
        }
        if (side == 1) {
            quoteBean.bidBrokerList = brokerList
        } else {
            quoteBean.askBrokerList = brokerList
        }
        _stockQuoteLD.setValueAnyway(quoteBean)
    }

    /**
     * Folds every leg's order book, last price and previous close into the main-leg bean, level by
     * level, using each leg's proportion and direction from OptionStrategyUtil.getOptionCodes.
     */
    private suspend fun buildCombinedStockInfo(
        currentStock: StockBean,
        mainStockBean: StockInfoBean,
        allLegs: List<StockInfoBean>,
    ): StockInfoBean {
        val selectedStockCode = currentStock.windCode
        val optionCodeMap = OptionStrategyUtil.getOptionCodes(selectedStockCode)
        val isCoveredOption = OptionStrategyUtil.isCoveredStockCombo(selectedStockCode)
        val mainCode = OptionStrategyUtil.getStockCode(selectedStockCode)

        // After the loop this holds the value written for the last leg only; for covered
        // combinations a non-main leg with lot size 0 gives 1.
        var lotSize = 1L

        // 取委托档位最多的腿的买卖档列表
        val maxBuys = mutableListOf<BuySellEntity>()
        val maxSells = mutableListOf<BuySellEntity>()
        // The leg with the most levels on each side supplies the BuySellEntity objects used as
        // output rows; those entities belong to that leg's list, so setting their price and
        // quantity later also changes that leg's data.
        allLegs.forEach { leg ->
            if (maxBuys.size < (leg.bidLevelList?.size ?: 0)) {
                maxBuys.clear()
                maxBuys.addAll(leg.bidLevelList.orEmpty())
            }
            if (maxSells.size < (leg.askLevelList?.size ?: 0)) {
                maxSells.clear()
                maxSells.addAll(leg.askLevelList.orEmpty())
            }

            lotSize = if (isCoveredOption && leg.securityCode != mainCode) {
                if (leg.lotSize != 0L) leg.lotSize else 1L
            } else {
                leg.lotSize
            }
        }
        // Only levels present on both sides are combined; a leg with 5 bid levels and another with
        // 3 ask levels give 3 levels.
        val orderBookLength = minOf(maxBuys.size, maxSells.size)
        Logger.debug("组合期权", "最大买卖档：$orderBookLength")
        //累计多腿的【买卖档价格】
        val bidLevels = ArrayList<Double?>(orderBookLength + 1)
        val offerLevels = ArrayList<Double?>(orderBookLength + 1)
        val combineBidQuantity = ArrayList<Long?>(orderBookLength + 1)
        val combineOfferQuantity = ArrayList<Long?>(orderBookLength + 1)

        // Running totals for last price and previous close; with zero levels the loop never runs
        // and both format as "0.00".
        var combineLastPrice: Double? = 0.0
        var combineLastClose: Double? = 0.0
        for (level in 0 until orderBookLength) {
            // Each level's bid and ask totals start from zero, so each level is computed
            // independently of the ones before it.
            var combineBidPrice: Double? = 0.0
            var combineSoldPrice: Double? = 0.0
            var minBidQuantity: Long? = null
            var minSellQuantity: Long? = null
            //每一次，读取多条腿的第 level 档位进行累计
            allLegs.forEachIndexed { index, stockBean ->
                val optionDetail =
                    optionCodeMap[stockBean.securityCode] ?: return@forEachIndexed
                val proportion = StringUtils2.parseIntOrZero(optionDetail.proportion)
                val isBuy = "B" == optionDetail.tradeDir
                val currentBuys = stockBean.bidLevelList.orEmpty()
                val currentSells = stockBean.askLevelList.orEmpty()

                Logger.debug("组合期权", "计算买卖档数据")

                val (bidPrice, soldPrice) = calculateLevelPrice(
                    combineBidPrice,
                    combineSoldPrice,
                    currentBuys,
                    currentSells,
                    isBuy,
                    proportion,
                    level,
                    stockBean,
                )
                combineBidPrice = bidPrice
                combineSoldPrice = soldPrice

                Logger.debug("组合期权", "计算买卖盘数量")
                // Only the main stock leg of a covered combination has its quantity divided by the
                // lot size; option legs use 1.
                val coveredLotSize = if (isCoveredOption && stockBean.securityCode == mainCode) {
                    lotSize
                } else {
                    1L
                }
                val (currentBidQuantity, currentSoldQuantity) = calculateLevelQuantity(
                    currentBuys,
                    currentSells,
                    isBuy,
                    proportion,
                    level,
                    coveredLotSize,
                )

                //最小委托数量
                minBidQuantity = if (index == 0) {
                    currentBidQuantity
                } else {
                    minBidQuantity
                }.minLong(currentBidQuantity)
                minSellQuantity = if (index == 0) {
                    currentSoldQuantity
                } else {
                    minSellQuantity
                }.minLong(currentSoldQuantity)

                // 累计报价最新价
                combineLastPrice =
                    accumulatePrice(
                        combineLastPrice,
                        stockBean.lastPrice.toDoubleOrNull(),
                        isBuy,
                        proportion
                    )
                // 累计昨收
                combineLastClose =
                    accumulatePrice(
                        combineLastClose,
                        stockBean.preClosePrice.parseAmount(),
                        isBuy,
                        proportion
                    )
            }

            bidLevels.add(combineBidPrice)
            offerLevels.add(combineSoldPrice)
            combineBidQuantity.add(minBidQuantity)
            combineOfferQuantity.add(minSellQuantity)
        }

        Logger.debug("组合期权", "买档价格")
        // Only levels that also exist in maxBuys produce an entry; the quantity written last, the
        // plain number string, is the value that remains.
        val combinedBuys = mutableListOf<BuySellEntity>()
        bidLevels.forEachIndexed { level: Int, combinedBuy: Double? ->
            val buy = buildBuySellEntry(index = level, price = combinedBuy, list = maxBuys)
            if (buy != null) {
                buy.aggregateQuantity = formatQuantity(combineBidQuantity[level])
                buy.aggregateQuantity = (combineBidQuantity[level])?.toString().orEmpty()
                combinedBuys.add(buy)
            }
        }

        Logger.debug("组合期权", "卖档价格")
        val combinedSells = mutableListOf<BuySellEntity>()
        offerLevels.forEachIndexed { level: Int, combinedSell: Double? ->
            val sell = buildBuySellEntry(index = level, price = combinedSell, list = maxSells)
            if (sell != null) {
                sell.aggregateQuantity = formatQuantity(combineOfferQuantity[level])
                sell.aggregateQuantity = (combineOfferQuantity[level])?.toString().orEmpty()
                combinedSells.add(sell)
            }
        }

        Logger.debug("组合期权", "最新价" + "=" + combineLastPrice)
        // 组合
        mainStockBean.apply {
            dataType = "20005"
            securityCode = currentStock.windCode
            name = currentStock.stockCnName
            bidLevelList = combinedBuys
            askLevelList = combinedSells
            this.lastPrice = formatPrice(combineLastPrice)
            preClosePrice = formatPrice(combineLastClose)
            setLotSize(lotSize.toString())
            pHqdata = null
            spreadCode = spreadCode ?: ""
        }

        return mainStockBean
    }

    /**
     * Returns the entity at the index with its price replaced by the formatted total, or null when
     * the index is outside the list.
     */
    private fun buildBuySellEntry(
        index: Int,
        price: Double?,
        list: List<BuySellEntity>
    ): BuySellEntity? {
        Logger.debug("组合期权", "买卖${index + 1}档价格=" + (price))
        if (index < 0 || index >= list.size) return null
        val item = list[index]
        item.price = formatPrice(price)
        return item
    }

    /**
     * Multiples of 1000, zero and negative numbers are printed whole; any other quantity is
     * divided by 1000 and shown with up to two decimals, so 3000 gives "3000", 12500 gives "12.5"
     * and 1234 gives "1.23".
     */
    private fun formatQuantity(quantity: Long?): String {
        quantity ?: return ""
        val bigValue = BigDecimal.valueOf(quantity)
        val thousandValue = BigDecimal(1000)
        val builder = StringBuilder()
        if (bigValue.remainder(thousandValue) <= BigDecimal.ZERO) {
            builder.append(bigValue.setScale(0, RoundingMode.HALF_UP).toString())
        } else {
            val smallValue = bigValue.divide(thousandValue)
            builder.append(DecimalFormat("#0.##").format(smallValue))

        }
        return builder.toString()
    }

    private fun handleOrderBook(orderBookFullNotify: OrderBookFullNotifyProto.OrderBookFullNotify) {
        withCurrentStock { stockBean, quoteBean ->
            applyOrderBook(orderBookFullNotify, stockBean, quoteBean)
        }
    }

    /**
     * Replaces one side of the order book with the pushed levels and compares each level's
     * quantity with the value stored for its price.
     */
    private fun applyOrderBook(
        orderBookFullNotify: OrderBookFullNotifyProto.OrderBookFullNotify,
        stockBean: StockBean,
        quoteBean: StockInfoBean
    ) {
        if (orderBookFullNotify.stockCode != stockBean.windCode) {
            return
        }
        // Side 0 is the bid side; any other value is treated as the ask side and uses the ask map.
        val isBid = StringUtils2.parseIntOrZero(orderBookFullNotify.side) == 0
        val quantityMap = if (isBid) bidQuantityMap else askQuantityMap
        val itemList = ArrayList<BuySellEntity>()
        val items = orderBookFullNotify.orderBookItemNotifyListList ?: emptyList()
        items.forEach { item ->
            val entity = BuySellEntity()
            entity.numberOfOrders = StringUtils2.parseIntOrZero(item.numberOfOrders).toString()
            entity.aggregateQuantity =
                StringUtils2.formatCompactLong(StringUtils2.parseLongOrZero(item.quantity))
            // The raw push quantity replaces the compact form, so the raw value is what the level
            // shows and what compareQuantity receives.
            entity.aggregateQuantity = item.quantity
            entity.price = item.price
            entity.priceLevel = item.priceLevel
            entity.quantityCompare = compareQuantity(quantityMap, item.price, item.quantity)
            itemList.add(entity)
        }
        val newTradeType = orderBookFullNotify.mktTmType
        // A trading state of 0 in the push leaves the current one unchanged.
        if (newTradeType != 0) {
            quoteBean.mktTmType = newTradeType
        }

        // During market hours the top-level lists are replaced; outside them the levels go into
        // pHqdata, and are dropped if that is absent.
        if (quoteBean.isInMarketTime) {
            if (isBid) {
                quoteBean.bidLevelList = itemList
            } else {
                quoteBean.askLevelList = itemList
            }
        } else {
            quoteBean.pHqdata?.let {
                if (isBid) {
                    it.bidLevelList = itemList
                } else {
                    it.askLevelList = itemList
                }
            }
        }
        _stockQuoteLD.setValueAnyway(quoteBean)
    }

    /**
     * Locks on the view model instance, the same lock as onReceiveOrderBook, so recording REST
     * levels and applying order-book pushes do not update the maps at the same time.
     */
    @Synchronized
    private fun updateCompareMaps(
        stockInfoBean: StockInfoBean?,
        bidQuantityMap: MutableMap<String, Long>,
        askQuantityMap: MutableMap<String, Long>
    ) {
        stockInfoBean?.let {
            compareLevels(it.bidLevelList, bidQuantityMap)
            compareLevels(it.askLevelList, askQuantityMap)
        }
    }

    private fun updateLevelCompare(
        bidLevelList: List<BuySellEntity>?,
        askLevelList: List<BuySellEntity>?,
        bidMap: MutableMap<String, Long>,
        askMap: MutableMap<String, Long>
    ) {
        compareLevels(bidLevelList, bidMap)
        compareLevels(askLevelList, askMap)
    }

    /**
     * With quote permission, all push topics are subscribed. Without it, US stocks fall back to
     * timer polling plus, for valid option data types with pre-market option permission, the
     * extended-hours topic; Hong Kong stocks release everything through onCleared; other markets
     * get nothing.
     */
    private fun subscribeByMarket(currentStock: StockBean) {
        if (KmpQuotesPermissionUtil.checkQuotePermission(
                currentStock.dataType.toString(),
                currentStock.windCode
            )
        ) {
            subscribeAll(currentStock)
        } else {
            if (currentStock.isUSStock) {
                startTimer()
                if (OptionUtils.isValidStockIdInt(currentStock.dataType) && KmpQuotesPermissionUtil.hasUsPreMarketOptionPermission()) {
                    subscribeBeforeAfterStatistics(currentStock)
                }
            } else if (currentStock.isHKStock) {
                releaseResources()
            }
        }
    }

    private fun handleStatistics(statisticsNotify: StatisticsNotifyProto.StatisticsNotify) {
        withCurrentStock { stockBean, stockQuoteBean ->
            applyStatistics(statisticsNotify, stockBean, stockQuoteBean)
        }
    }

    /**
     * Updates only the extended-hours block pHqdata and returns when that block is missing; blank
     * price fields in the push fall back to the values already stored there.
     */
    private fun applyStatistics(
        statisticsNotify: StatisticsNotifyProto.StatisticsNotify,
        stockBean: StockBean,
        stockQuoteBean: StockInfoBean
    ) {
        if (statisticsNotify.stockCode != stockBean.windCode) {
            return
        }
        val quoteContext = stockQuoteBean.pHqdata ?: return
        val lastPrice = statisticsNotify.lastPrice.ifBlank { quoteContext.pLast }
        val preClosePrice = statisticsNotify.preClose.ifBlank { quoteContext.preClosePrice }
        // A trading state of 0 keeps the stored pType; the chosen value is also copied to the
        // top-level mktTmType as an integer.
        val marketType =
            if (statisticsNotify.mktTmType == 0) {
                quoteContext.pType
            } else {
                StringUtils2.toStringOrEmpty(statisticsNotify.mktTmType)
            }
        quoteContext.pType = marketType
        stockQuoteBean.mktTmType = StringUtils2.parseIntOrZero(marketType)
        statisticsNotify.tradingDay?.takeIf { it.isNotBlank() }?.let {
            quoteContext.pTime = formatTradingTime(it)
        }
        quoteContext.pLast = lastPrice
        quoteContext.pZd = calculateMinus(lastPrice, preClosePrice, stockBean.dataType)

        quoteContext.pZdf = calculateHighAndLowLimitedWithoutPercent(
            lastPrice, preClosePrice
        )
        _stockQuoteLD.setValueAnyway(stockQuoteBean)
    }

    private fun handleStatisticsPrice(statisticsNotify: StatisticsNotifyProto.StatisticsNotify) {
        withCurrentStock { stockBean, stockInfo ->
            applyStatisticsPrice(statisticsNotify, stockBean, stockInfo)
        }
    }

    /**
     * Regular-session counterpart of applyStatistics: it writes last price, previous close, change
     * and change ratio on the top-level quote fields, with blank push fields falling back to the
     * current ones.
     */
    private fun applyStatisticsPrice(
        statisticsNotify: StatisticsNotifyProto.StatisticsNotify,
        stockBean: StockBean,
        stockInfo: StockInfoBean
    ) {
        if (statisticsNotify.stockCode != stockBean.windCode) {
            return
        }

        val lastPrice = statisticsNotify.lastPrice.ifBlank { stockInfo.lastPrice }
        val preClosePrice = statisticsNotify.preClose.ifBlank { stockInfo.preClosePrice }
        stockInfo.preClosePrice = preClosePrice
        stockInfo.lastPrice = lastPrice
        stockInfo.highAndLow = calculateMinus(lastPrice, preClosePrice, stockBean.dataType)
        stockInfo.highAndLowLimited = calculateHighAndLowLimitedWithoutPercent(
            lastPrice, preClosePrice
        )
        val newTradeType = statisticsNotify.mktTmType
        if (newTradeType != 0) {
            stockInfo.mktTmType = newTradeType
        }

        _stockQuoteLD.setValueAnyway(stockInfo)
    }

    /**
     * Drops everything up to and including the first space, then appends a space and the localized
     * time-zone label, so "abc 09:30" becomes "09:30 " plus the label; without a space the label
     * is appended directly to the whole string.
     */
    private fun formatTradingTime(tradingDay: String): String {
        val builder = StringBuilder(tradingDay)
        val spaceIndex = tradingDay.indexOf(" ")
        val safeSpaceIndex = minOf(tradingDay.length - 1, spaceIndex)
        if (safeSpaceIndex >= 0) {
            builder.delete(0, safeSpaceIndex + 1)
            builder.append(" ")
        }
        builder.append(ResourceUtils.getStringById(R.string.c_time_est))
        return builder.toString()
    }

    /**
     * Null or empty lists change nothing; a level without a price is stored under the empty-string
     * key.
     */
    private fun compareLevels(
        levelList: List<BuySellEntity>?,
        quantityMap: MutableMap<String, Long>
    ) {
        levelList
            ?.takeIf { it.isNotEmpty() }
            ?.forEach { item ->
                val price = item.price.orEmpty()
                item.quantityCompare = compareQuantity(quantityMap, price, item.aggregateQuantity.orEmpty())
            }
    }

    /**
     * Read only when push topics are subscribed; since clearStockInfo resets it to false when
     * switching away from a stock, set it after switchStock.
     */
    fun setSkipPush(skipPush: Boolean) {
        this.skipPush = skipPush
    }

    /**
     * Treats a null operand as 0.0; used as the subtraction step in accumulatePrice for sell legs.
     */
    private fun minus(newPrice: Double?, currentPrice: Double?): Double {
        return (newPrice ?: 0.0) - (currentPrice ?: 0.0)
    }

    /**
     * Any change other than NETWORK_NONE, including a null type, triggers a refresh.
     */
    private fun onNetworkChanged(networkType: NetworkType?) {
        if (networkType != NetworkType.NETWORK_NONE) {
            refreshQuotes()
        }
    }

    private fun plus(newPrice: Double?, currentPrice: Double?): Double {
        return (newPrice ?: 0.0) + (currentPrice ?: 0.0)
    }

    /**
     * "1" for US market data types and "0" for all others, passed with every detail query.
     */
    private fun getQuoteModeFlag(dataType: Int): String {
        return if (CodeConverter.isUsMarket(dataType)) "1" else "0"
    }

    /**
     * Selecting the same stock again does nothing. Otherwise the previous stock's quote is cleared
     * and onCleared is called directly to stop its timer, topics and listener before the new
     * selection is stored; a null argument leaves everything stopped.
     */
    fun switchStock(stockBean: StockBean?) {
        if (stockBean == currentStock) {
            return
        }

        if (currentStock != null) {
            clearStockInfo()
            // 取消之前股票的订阅
            onCleared()
        }
        currentStock = stockBean
        stockBean?.let {
            NetworkManager.register(networkListener)
            refreshQuotes()
        }
    }

    fun getCurrentStock(): StockBean? {
        return currentStock
    }

    /**
     * Uses currentStock as it is at call time; switchStock calls this before replacing it, so the
     * old stock's topics are the ones removed.
     */
    override fun onCleared() {
        super.onCleared()
        cancelTimer()
        unsubscribeAll(currentStock)
        NetworkManager.unregister(networkListener)
    }

    /**
     * EventBus delivers these on a background thread. An empty message forces a full REST refresh
     * instead of patching the quote.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveBeAfStatistics(event: StatisticsNotifyData) {
        // During the inner trading session this push also triggers the pre and after snapshot
        // fallback before the message is handled.
        if (OptionTradeSessionUtil.currentSession() == OptionTradeSessionType.INNER) {
            OptionTradeSessionUtil.triggerPreAfterSnapshotFallback()
        }
        if (event.message == null) {
            // 重新请求行情
            refreshQuotes()
            return
        }
        event.message?.let { notify ->
            handleStatistics(notify)
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveBrokerQueue(event: BrokerQueueNotifyData) {
        if (event.message == null) {
            // 重新请求行情
            refreshQuotes()
            return
        }
        event.message
            ?.let { notify ->
                handleBrokerQueue(notify)
            }
    }

    /**
     * Also synchronized on the view model, sharing the lock with updateCompareMaps because both
     * write the bid and ask quantity maps.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    @Synchronized
    fun onReceiveOrderBook(event: OrderBookFullNotifyItem) {
        if (event.message == null) {
            // 重新请求行情
            refreshQuotes()
            return
        }
        event.message?.let { notify ->
            handleOrderBook(notify)
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveStatistics(event: StatisticsNotifyAltData) {
        if (event.message == null) {
            // 重新请求行情
            refreshQuotes()
            return
        }
        event.message?.let { notify ->
            handleStatisticsPrice(notify)
        }
    }

    /**
     * With no selection the string "null" is passed to the checker.
     */
    fun isOptionStock(): Boolean {
        val dataType = currentStock?.dataType?.toString()
        return MarketTypeChecker.isUsOptionCompose(dataType.toString())
    }

    override fun loadData() {
    }

    /**
     * Does nothing without a selection or with a blank code; otherwise it picks the combination or
     * single-stock path and always renews the permission collector.
     */
    fun refreshQuotes() {
        currentStock?.let { stockBean ->
            if (!stockBean.windCode.isNullOrBlank()) {
                useEnglishBrokerNames = ProviderHub.isQuotesAvailable(stockBean.windCode.orEmpty())

                if (isOptionStock()) {
                    queryCombinedOptionDetail(stockBean)
                } else {
                    queryStockDetail(stockBean.windCode.orEmpty(), stockBean.dataType)
                }
                // 刷新行情权限
                updateQuotesPermission(stockBean.dataType, stockBean.windCode)
            }
        }
    }

    /**
     * Returns null if either side is null, otherwise the smaller value; used to take the minimum
     * quantity across legs.
     */
    fun Long?.minLong(other: Long?): Long? {
        return if (this == null || other == null) null else min(this, other)
    }

    /**
     * Same teardown as onCleared, used by subscribeByMarket for Hong Kong stocks without quote
     * permission.
     */
    fun releaseResources() = onCleared()
}
