/*
 * Coordinates the order-entry screen for buying and selling: it takes the chosen stock, quote,
 * order type, direction, price and quantity from the view and keeps them in fields. It then reruns
 * the price and quantity bubble checks in EntrustPriceVM and EntrustQuantityVM and schedules
 * buying-power queries through a debouncer. It starts and stops the auction price-range timer as
 * the bidding stage and order type change. Buying-power results come back through
 * updateBuyingPower and are dropped when their stock or price no longer matches the latest
 * request. The two VMs must be set before the bubble checks do anything.
 */
package com.dordevo.trade.placeorder.main.vm

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.api2.WhiteListManager
import base.presenter.BasePresenter
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.toExchangeCode
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimits
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.eventstatitics.TradeStatisticsFieldConvertor
import com.dordevo.trade.eventstatitics.TradeUploadLogan
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.buyingpower.vm.QueryBuyingPowerDebounce
import com.dordevo.trade.placeorder.component.entrustprice.BidLimitPriceTimer
import com.dordevo.trade.placeorder.component.entrustprice.PosPriceLimitBean
import com.dordevo.trade.placeorder.component.entrustprice.new_.EntrustPriceVM
import com.dordevo.trade.placeorder.component.entrustquantity.new_.EntrustQuantityVM
import com.dordevo.trade.placeorder.entrust.RiskTool
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.KeyPointHelper
import handler.HandlerUtil
import stock2.Market2

//! 交易下单VM-视图presenter
@Deprecated("已废弃，请将逻辑分散到各个组件的VM中")
class TransBuyPresenter(private val activity: androidx.fragment.app.FragmentActivity) : BasePresenter<TransBuy.View>(), TransBuy.Presenter {
    // 股票类型(不一定是交易支持的类型)
    private var stockType: Market2? = null
    /**
     * Null until first read or set; getEntrustType fills it with the market's first order type.
     */
    private var entrustType: TradeOrderType? = null  // 委托类型
    private var stock: StockBean? = null //股票实体
    private var quote: TradeQuoteBean? = null
    //价格文案结算规则
    private var entrustPriceVM: EntrustPriceVM? = null
    //数量文案结算规则
    private var entrustQuantityVM: EntrustQuantityVM? = null
    //个股限制
    private var ordersLimit: OrdersLimitBean? = null
    //组合合约限制
    private var comboLimits: ComboOrderLimits? = null
    // 组合方向
    private var comboDirection: ComboDirection? = null

    private var count: String = "0"  //数量

    private var price: String = "" //价格
    /**
     * Set by setEntrustCategory when the direction changes, and used once by updatePrice to make
     * the next buying-power query immediate.
     */
    private var needsPriceRefresh: Boolean = false
    private var tradeType = 1 //买卖方向

    /**
     * Filled only by updateMarketPrice and passed unchanged to the price bubble check.
     */
    private var price2: Double = 0.0 //市价委托价格
    /**
     * US markets take the quote's currentPrice and other markets take lastPrice; market order
     * types query buying power with this value instead of the typed price.
     */
    private var currentPrice: String? = null //当前价格，用于市价委托金额计算
    /**
     * Last canSubmit result seen by setStockType, so that a flip in option status forces a full
     * stock-type reset even when the market is the same.
     */
    private var wasOption: Boolean = false
    /**
     * Price of the most recent debounced query; updateBuyingPower discards answers for any other
     * price.
     */
    private var queryPrice: String? = null

    private var isChangeBuy = false //是否是变更买入
    private var changeBuyOrder: EntrustOrderNewBean? = null

    /**
     * Changed only through setBiddingStage, which restarts or stops the timer when the value
     * flips.
     */
    private var biddingStage = false
    private var posPriceLimit: PosPriceLimitBean? = null
    /**
     * Stores the result even when it belongs to another stock, but shows the range only when its
     * wind code matches the current stock and the result is in the bidding stage; the price bubble
     * is rerun either way.
     */
    private val bidLimitTimer = BidLimitPriceTimer(activity.lifecycle) { stockCode: String?, result: PosPriceLimitBean? ->
        posPriceLimit = result
        val main = stock
        if (main != null && result != null) {
            if (TextUtils.equals(main.getWindCode(), stockCode) && result.isBiddingStage) {
                view?.showPriceRange(result.lowerPrice, result.upperPrice)
            }
        }
        clearInput()
    }

    /** 可买额度防抖请求 */
    private val buyingPowerDebounce = QueryBuyingPowerDebounce { price ->
        queryPrice = price
        // queryPrice is recorded before the stock check, so it tracks the latest scheduled price
        // even when no stock is selected.
        val stock = this.stock ?: return@QueryBuyingPowerDebounce
        // Futures and data types the account cannot trade get no query; in change-buy mode the
        // view shows the order being changed instead of querying.
        if (TransAccountManager.canTradeDataType(stock.dataType) && !getStockType().isFutures) {
            if (isChangeBuy) {
                view?.showChangeBuyInfo(changeBuyOrder, price)
            } else {
                view?.queryBuyingPowerForPlaceOrder(
                    price,
                    getEntrustType().typeInt,
                    stock.dataType.toString().toExchangeCode() ?: "",
                    stock.windCode
                )
            }
        }
    }

    /**
     * Refreshes the three market strategies once per presenter, so getStockType's default and the
     * market checks start from current state.
     */
    init {
        DataTypeStrategy.getAStockStrategy().refreshState()
        DataTypeStrategy.getUsStrategy().refreshState()
        DataTypeStrategy.getDefaultStrategy().refreshState()
    }

    private fun refreshQuantityBubble() {
        val vm = entrustQuantityVM ?: return
        // An empty or non-numeric price is passed as 0.0.
        val rawPrice = price.toDoubleOrNull() ?: 0.0
        vm.checkEntrustQuantityBubbleChain(
            count,
            ordersLimit,
            rawPrice,
            stock,
            quote,
            getStockType(),
            getEntrustType(),
            canSubmit(),
            isLive,
            comboLimits,
            comboDirection,
            object : EntrustQuantityVM.QuantityBubbleTipCallback {
                // Read from the view each time it is asked for, so the callback sees the current
                // text rather than the text at call time.
                override val priceInputText: CharSequence
                    get() = this@TransBuyPresenter.view?.getPriceEditLayout()
                        ?.getPriceCharSequence(false) ?: ""

                override fun showEntrustQtyBubble(defaultValue: Boolean, text: String?, tipType: EntrustPriceVM.TipType) {
                    view?.showEntrustQtyBubble(defaultValue, text, tipType)
                }
            }
        )
    }

    private fun checkRisk() {
        RiskTool.refreshGreyRiskFlag(getEntrustType())
    }

    /**
     * The timer runs only for an HK auction-limit order during the bidding stage with a stock
     * selected; every other case clears the range and stops it, and that branch needs an attached
     * view.
     */
    private fun updateBidTimer() {
        if (biddingStage && stock != null && getEntrustType().isHK_AUCTION_LIMIT) {
            bidLimitTimer.setStock(stock!!.getWindCode(), TextFormatUtils.toStringOrEmpty(stock!!.dataType))
                ?.startTimer()
        } else {
            view!!.showPriceRange("", "")
            bidLimitTimer.stopTimer()
        }
    }

    /**
     * 查可买/可卖。
     * @param immediately
     * @param delayMillis 自定义延迟（毫秒）；null 表示使用防抖器默认延迟
     */
    private fun queryBuyingPower(
        immediately: Boolean,
        delayMillis: Long?
    ) {
        // The start is logged before the stockType check, so an attempt is recorded even when no
        // query follows.
        TradeUploadLogan.logMaxAvailableAssetNetRequest(
            isChangeBuy,
            stock?.getWindCode(),
            stock?.dataType?.toString(),
            TradeStatisticsFieldConvertor.marketName(stock?.dataType?.toString()),
            "开始",
            null
        )
        if (stockType == null) return

        // For example, with currentPrice "12.5" a market order queries with "12.5", while a limit
        // order uses the typed price string, which may be empty.
        val tradingPrice: Any? = if (getEntrustType().isMarketEntrustType) {
            TextFormatUtils.parseDoubleOrZero(currentPrice)
        } else {
            price
        }
        // A null delay leaves the debouncer's own default delay in place.
        if (delayMillis == null) {
            buyingPowerDebounce.scheduleQuery(
                TextFormatUtils.toStringOrEmpty(tradingPrice),
                immediately
            )
        } else {
            buyingPowerDebounce.scheduleQuery(
                TextFormatUtils.toStringOrEmpty(tradingPrice),
                immediately,
                delayMillis
            )
        }
    }

    private fun resetStock() {
        currentPrice = ""
        quote = null
        // Clearing the bidding stage here also stops a running auction timer.
        setBiddingStage(false)
        posPriceLimit = null
    }

    private fun setBiddingStage(biddingStage: Boolean) {
        if (this.biddingStage == biddingStage) {
            return
        }
        this.biddingStage = biddingStage
        updateBidTimer()
    }

    private fun updateCurrentPrice(stockInfo: TradeQuoteBean?) {
        if (stockInfo != null) {
            val currentPrice: String? = if (getStockType().isUs) stockInfo.currentPrice else stockInfo.lastPrice
            // The price check reruns only when the price actually changes; a null quote changes
            // nothing.
            if (this.currentPrice != currentPrice) {
                this.currentPrice = currentPrice
                clearInput()
            }
        }
    }

    override fun setOrdersLimit(ordersLimit: OrdersLimitBean?) {
        this.ordersLimit = ordersLimit
        clearInput()
        // The new limits affect both the price bubble and the quantity bubble.
        refreshQuantityBubble()
    }

    override fun refreshQuantityLimit(immediately: Boolean) {
        queryBuyingPower(immediately, null)
    }

    /**
     * 根据用户操作的频率 控制查询逻辑的的执行频率
     */
    override fun refreshOrderInfo(isUserTriggered: Boolean) {
        // Only tunes the debounce delay; no query is scheduled here.
        buyingPowerDebounce.updateDelay(isUserTriggered)
    }

    /**
     * Despite its name, this clears nothing: it reruns the price bubble check with the current
     * state. The data type comes from the stock when one is set, otherwise from the market code.
     */
    override fun clearInput() {
        val type = if (stock == null) getStockType().getMarketCode() else stock!!.dataType
        val vm = entrustPriceVM ?: return
        val combinationLegInfos = quote?.legQuotes ?: emptyList()
        val multiplier = if (quote == null) null else quote!!.multiplier
        vm.checkEntrustPriceBubbleChain(
            price,
            currentPrice,
            tradeType,
            price2,
            type,
            getEntrustType(),
            biddingStage,
            posPriceLimit,
            ordersLimit,
            comboLimits,
            combinationLegInfos,
            multiplier,
            object : EntrustPriceVM.BubbleTipCallback {
                override fun showEntrustPriceBubble(tip: String?, tipType: EntrustPriceVM.TipType) {
                    view?.showEntrustPriceBubble(tip, tipType)
                }
            }
        )
    }

    /**
     * True only when the selected stock's data type equals 20009; setStock uses it to mark key
     * point 1.
     */
    val isSpecialStock: Boolean
        get() = stock != null && stock!!.getDataType() == 20009

    override fun onCreate2() {
        super.onCreate2()
        bidLimitTimer.stopTimer()
        // Removes any pending handler work posted under this token so no queued sell query runs
        // later.
        HandlerUtil.getHandler().removeCallbacksAndMessages("QUERY_MAX_SELL_MSG_TOKEN")
    }

    override fun updateBuyingPower(
        amountPartial: MaxAvailableAssetBean?,
        entrustPrice: String?, stock: String?
    ) {
        try {
            if (!isAttached) {
                return
            }
            // Drops answers for another stock; with no stock selected the comparison is against an
            // empty string.
            if (stock != null && stock != (if (this.stock == null) "" else this.stock!!.windCode)) {
                return
            }
            view!!.showBuyingPower(amountPartial)
            // A null price marks the initial state; the last flag says whether the answer carried
            // no stock code.
            if (entrustPrice == null) {
                view!!.showBuyingPowerState(amountPartial, true, stock == null)
                return
            }
            if (this.stock != null) {
                // Answers for an outdated price are dropped, except for US option combos, where
                // quantity changes also trigger queries.
                if (queryPrice != entrustPrice && !MarketTypeChecker.isUsOptionCompose(this.stock!!.dataType.toString())) {
                    return
                }
                view!!.showBuyingPowerState(amountPartial, false, stock == null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置买卖方向
     */
    override fun setEntrustCategory(tradeType: Int) {
        // The direction is stored every time, but only a change arms the immediate refresh.
        if (this.tradeType != tradeType) {
            needsPriceRefresh = true
        }
        this.tradeType = tradeType
    }

    override fun updateQuote(quoteInfo: TradeQuoteBean?) {
        // Quotes for a different security, or quotes that arrive while detached or with no stock
        // selected, are ignored.
        if (!isAttached ||
            stock == null ||
            quoteInfo == null ||
            quoteInfo.securityCode != stock!!.windCode
        ) {
            return
        }
        // Fills both names from the quote only when the stock has no name yet.
        if (TextUtils.isEmpty(stock!!.stockName)) {
            stock!!.setStockCnName(quoteInfo.name)
            stock!!.setStockFtName(quoteInfo.name)
        }
        val quotePrice: String? = if (getStockType().isUs) quoteInfo.currentPrice else quoteInfo.lastPrice
        val isCurrentPriceUnchanged = currentPrice == quotePrice
        currentPrice = quotePrice
        val isMarketEntrustType = getEntrustType().isMarketEntrustType
        // Market orders price from the quote, so a new quote price needs a new, debounced
        // buying-power query.
        if (isMarketEntrustType && !isCurrentPriceUnchanged) {
            refreshQuantityLimit(false)
        }
        // Stored before the bidding-stage and bubble checks, which read its flags, leg quotes and
        // multiplier.
        quote = quoteInfo
        view?.updateQuote(stock, quoteInfo, isChangeBuy)
        setBiddingStage(quote!!.isDiskBeforeBidding || quote!!.isDiskAfterBidding)
        clearInput()
    }

    override fun onDestroy() {
    }

    override fun onResumed() {
        super.onResumed()
        // Nothing is refreshed until the user is logged in locally.
        if (!TradeLoginHelper.isLoginLocally()) {
            return
        }
        checkRisk()
        if (!view!!.isPriceValid()) { //价格无效时先查询可买信息
            refreshQuantityLimit(true)
        }
        updateBidTimer()
    }

    override fun setComboLimits(comboLimits: ComboOrderLimits?) {
        this.comboLimits = comboLimits
        clearInput()
        refreshQuantityBubble()
    }

    /**
     * 设置组合方向
     */
    override fun setComboDirection(comboDirection: ComboDirection?) {
        this.comboDirection = comboDirection
        refreshQuantityBubble()
    }

    override fun updateMarketPrice(marketPrice: Double) {
        price2 = marketPrice
    }

    override fun detachView() {
        super.detachView()
        buyingPowerDebounce.cancel()
    }

    override fun setEntrustPriceViewModel(entrustPriceVM: EntrustPriceVM) {
        this.entrustPriceVM = entrustPriceVM
    }

    override fun setEntrustQuantityViewModel(entrustQuantityVM: EntrustQuantityVM) {
        this.entrustQuantityVM = entrustQuantityVM
    }

    /**
     * Caches the first order type of the current market, or HK_NORMAL if it has none; later
     * setStockType calls keep the cached value until setOrderType replaces it.
     */
    override fun getEntrustType(): TradeOrderType {
        return entrustType ?: run {
            val stockType = getStockType()
            val entrustTypes = stockType.getEntrustTypes()
            val type = if (entrustTypes.isNullOrEmpty()) TradeOrderType.HK_NORMAL else entrustTypes.first()
            entrustType = type
            return type
        }
    }

    override fun setOrderType(orderType: TradeOrderType) {
        // Selecting the current type again does nothing.
        if (entrustType != null && orderType == entrustType!!) {
            return
        }
        entrustType = orderType
        updateBidTimer()
        clearInput()
        if (stock != null) {
            // Reloads the current price from the stored quote, which reruns the price bubble when
            // that price changed.
            updateCurrentPrice(quote)
        }
        // An order-type change queries at once, and buying power is shown only for types that show
        // a price.
        refreshQuantityLimit(true)
        view?.setBuyingPowerVisible(getEntrustType().isShowPrice)
        refreshQuantityBubble()
        checkRisk()
    }

    override fun getStockType(): Market2 {
        return stockType ?: DataTypeStrategy.getDefaultStrategy()
    }

    override fun setStockType(type: Market2): Boolean {
        // canSubmit depends on the stock and change-buy order; e.g. switching from a stock to an
        // option of the same market makes it differ from wasOption, so the reset below still runs.
        val shouldClear = wasOption != canSubmit()
        if (shouldClear) {
            wasOption = canSubmit()
        }
        // Same market instance with no option change: only the inputs are cleared, and false tells
        // the caller nothing was switched.
        if (this.stockType != null && type === this.stockType && !shouldClear) {
            view!!.clearInputs()
            return false
        }
        this.stockType = type
        view!!.selectStockType(type)
        view!!.clearInputs()
        // Without a stock and with no valid price, the stale query price is dropped so later
        // answers are not matched against it.
        if (stock == null) {
            if (!view!!.isPriceValid()) {
                queryPrice = null
            }
        }
        return true
    }

    override fun start() {
        // The result is received and discarded.
        WhiteListManager.checkBiz3 { result ->
            ignoreResult(result)
        }
    }

    override fun canSubmit(): Boolean {
        // True for an option stock, or in change-buy mode for an option order.
        return (stock != null && stock!!.isOption) || (isChangeBuy && changeBuyOrder != null && changeBuyOrder!!.isOption)
    }

    override fun updateChangeBuyStatus(
        order: EntrustOrderNewBean?,
        stockType: Market2
    ) {
        // A null order leaves change-buy mode; the market is switched only when entering it.
        isChangeBuy = order != null
        changeBuyOrder = order
        if (isChangeBuy) {
            setStockType(stockType)
        }
        view!!.setChangeBuyView(stockType, order, isChangeBuy)
        if (isChangeBuy && order != null) {
            // The changed order's own entrust price is queried immediately.
            buyingPowerDebounce.scheduleQuery(order.entrustPrice, true)
        }
    }

    override fun updateCount(count: String) {
        val isCountUnchanged = this.count == count
        this.count = count
        refreshQuantityBubble()
        // Only US option combos query on quantity changes, with a 500 ms delay and only when the
        // count really changed.
        if (!isCountUnchanged && stock != null && MarketTypeChecker.isUsOptionCompose(stock!!.dataType.toString())) {
            queryBuyingPower(false, 500L)
        }
    }

    override fun updatePrice(price: String) {
        this.price = price
        refreshQuantityBubble()
        // Immediate only when the direction changed since the last price update; the flag is then
        // reset so later typing is debounced again.
        refreshQuantityLimit(needsPriceRefresh)
        needsPriceRefresh = false
        clearInput()
    }

    override fun setStock(data: StockBean?) {
        // Relies on StockBean equality, so an equal stock object is skipped too.
        if (stock != null && stock == data) {
            return
        }
        // Clears typed price and quantity only when replacing a stock for which a quote had
        // already arrived.
        if (data != null && quote != null) {
            view!!.resetEntrustInput()
        }
        // Quote, price and bidding state are reset before the new stock is stored, so the next
        // updateQuote starts clean.
        resetStock()
        stock = data
        if (isChangeBuy) {
            refreshQuantityBubble()
        }
        if (isSpecialStock) {
            if (!KeyPointHelper.isCreated(1)) {
                KeyPointHelper.markCreatedPoints(1)
            }
        }
        // Market orders depend on the stock's price, so they query at once; limit orders wait for
        // a price.
        if (getEntrustType().isMarketEntrustType) {
            refreshQuantityLimit(true)
        }
    }

    override fun isTradeAllowed(): Boolean {
        // Returns whether the presenter is in change-buy mode.
        return isChangeBuy
    }

    companion object {
        private fun ignoreResult(ignoreResult: Boolean) {
        }
    }
}
