/*
 * Holds the shared state and network calls for building and submitting a conditional order on one
 * stock. setStockBean first calls resetState, then fires async checks for pre/post-market support,
 * currency and A-share cycle. Their callbacks drop any result once the selected StockBean instance
 * has changed. Quotes, positions, buying power, valid dates and a mainland restriction check feed
 * LiveData fields that the UI observes. submitCondOrder waits for the restriction job, then either
 * saves a combination child, calls the grid API or uses CondOrderSubmitter, and reports through
 * submitCondOrderStatusLiveData.
 */
package com.dordevo.trade.condorder.createcond.common

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.enums.OpenAccountStatus
import com.dordevo.trade.common.mainland.MainlandRestrictionCoordinator
import com.dordevo.trade.common.mainland.MainlandRestrictionUiState
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.condorder.createcond.combination.CombinationCondCreateVM
import com.dordevo.trade.condorder.createcond.combination.CombinationCondGridVM
import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.common.data.CondTradeEndDateBean
import com.dordevo.trade.condorder.createcond.common.data.CondUpdatePopWindowsHeightBean
import com.dordevo.trade.condorder.createcond.common.data.EditTextRunnablePair
import com.dordevo.trade.condorder.createcond.common.data.QuotationWrapperBean
import com.dordevo.trade.condorder.createcond.common.data.StatisticsParamBean
import com.dordevo.trade.condorder.createcond.common.data.StockPositionInfoBean
import com.dordevo.trade.condorder.createcond.utils.ConvertCondParamUtil
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.dordevo.trade.placeorder.component.premkt.PreMktSupportVM
import com.dordevo.trade.placeorder.component.stocksearch.CurrencyCodeBean
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.positions.PositionHoldsCache
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Ro
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.stock.bean.UserBean
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.setValueNotSame
import com.draledor.stock.tool.KeyPointHelper
import com.draledor.viewmodel.InitLoadVM
import app.stock.query.ThrottledPriceQuery
import api2.TradeApiFactory
import stock2.Market2
import app.invest.InvestTipProvider
import app.http.HttpClientManager
import app.user.session.UserSession
import callback.ResultObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Subclasses may override resetState. The owner must assign buyingPowerVM before queryBuyingPower
 * gets past its early returns, because it is lateinit.
 */
open class CondBaseVM(application: Application) : InitLoadVM(application) {
    /**
     * This is the existing order being edited. resetState clears it unless keepCondInfo is set,
     * and for a batch source its id becomes the modify order id on submit.
     */
    var condInfoBean: CondInfoBean? = null
    /**
     * Only ever set to true, so observers treat each emission as a signal rather than a state.
     */
    val notifyFillCondSubmitParamLD = MutableLiveData<Boolean>()//填充参数

    //选股，查询股票信息
    var stockId: Long? = null
    /**
     * Backs the stockBean getter. Async callbacks compare against its current value by identity to
     * discard results that belong to a previously selected stock.
     */
    val stockBeanLiveData = MutableLiveData<StockBean>()
    /**
     * updateQuotation mutates the same wrapper instance and sets it again, so observers fire on
     * every accepted quote.
     */
    val quotationWrapperBeanLiveData = MutableLiveData<QuotationWrapperBean>()
    /**
     * Null means unknown. It is only filled for US non-option stocks, and isSupportRth reads null
     * as supported.
     */
    val supportRTHLiveData = MutableLiveData<Boolean>()// 是否支持盘前盘后

    val positionStatusLiveData = MutableLiveData(0)//持仓状态
    /**
     * Both position callbacks in queryPosition publish here, with the isChangeStock flag passed
     * through unchanged.
     */
    val holdLD = MutableLiveData<StockPositionInfoBean>()

    var condParamBean: CondParamBean? = null
    var submitParamBean: CondSubmitParamBean? = null//提交参数

    //汇集起来所有的数据之后，通过这个类，获得统计结果
    var statisticsParamBean: StatisticsParamBean? = null

    val userInfoUpdateLiveData = MutableLiveData<Boolean>()
    /**
     * Kept private and exposed read-only through mainlandRestrictionState. It starts unrestricted
     * so submission is not blocked before the check returns.
     */
    private val mainlandRestrictionLiveData = MutableLiveData(MainlandRestrictionUiState.unrestricted())
    val mainlandRestrictionState: LiveData<MainlandRestrictionUiState> =
        mainlandRestrictionLiveData
    /**
     * Carries an Ro with ok = true on success, or ok = false plus the server code and message on
     * failure.
     */
    val checkEnableSubmitCondOrderStatusLiveData = MutableLiveData<Ro>()
    /**
     * Status codes as used here: 1 for a result with message, 2 for a failure with code and
     * message, 3 when the request finishes, and 4 when a combination child was saved without a
     * network call.
     */
    val submitCondOrderStatusLiveData = MutableLiveData<InitLoadVM.LoadStatus>()
    val updatePopWindowsHeightBeanLiveData = MutableLiveData<CondUpdatePopWindowsHeightBean>()
    val smoothSlidingUpPanelBeanLiveData = MutableLiveData<EditTextRunnablePair>()
    val condInvestStudyLiveData = MutableLiveData<ADImgesBean.DataBean?>()
    val drameTraInvestStudyLiveData = MutableLiveData<ADImgesBean.DataBean?>()
    /**
     * Null means no matching valid date was found or the request failed.
     */
    val validDateLD = MutableLiveData<CondTradeEndDateBean?>()
    val stockBean: StockBean?
        get() = stockBeanLiveData.value
    val stockInfo: StockInfoBean?
        get() = quotationWrapperBeanLiveData.value?.stockInfoBean

    val positionStatus: Int
        get() {
            return positionStatusLiveData.value ?: 0
        }

    val stockDataType: Int
        get() {
            // Falls back to 10000 when no stock is selected, and stockType resolves its Market2
            // from this same value.
            return stockBean?.dataType ?: 10000
        }
    var condType = 0

    var condMode = 0
    var isCombinationMode = false//是否多股
    var sourceType = 0
    /**
     * One-shot flag. It starts true so the first resetState keeps condInfoBean, then flips to
     * false so later stock changes clear it unless it is set true again.
     */
    var keepCondInfo = true
    var combinationCondCreateVM: CombinationCondCreateVM? = null

    /**
     * Keyed by dataType for futures exchanges and by exchangeType otherwise. Each key holds the
     * whole list from one response.
     */
    private val tradeEndDateCache: HashMap<String, List<CondTradeEndDateBean>> = HashMap()

    val stockType: Market2
        get() = DataTypeStrategy.getStrategyByType(stockDataType)

    /**
     * Reset to true for each stock. loadCurrencyFlag sets it false only when an HK stock's
     * currency is not HKD or a US stock's is not USD.
     */
    private var currencyValid = true//货币是否匹配
    /**
     * The previous quote's price, used by updateQuotation to set isPriceChanged.
     */
    private var lastPriceForUS: String? = null
    private var firstQuote = true
    /**
     * Merged into grid create params and copied onto submitParamBean at submit. It is reset to the
     * unrestricted params whenever queryMainlandRestriction runs.
     */
    var mainlandRestrictionParamsForOrder: Map<String, String> = emptyMap()
    /**
     * The restriction-check coroutine. submitCondOrder joins it so the params it writes are final
     * before sending.
     */
    private var condJob: Job? = null
    private var messageSubscriber: ThrottledPriceQuery? = null
    lateinit var buyingPowerVM: BuyingPowerVM
    lateinit var futuresTradeVM: FuturesTradeVM
    lateinit var transStockVM: TransStockVM

    // 首次访问时创建，回调中按委托价查询购买力
    fun getMessageSubscriber(): ThrottledPriceQuery? {
        // Created on first call and reused afterwards. Each price message it emits runs
        // queryBuyingPower with that price.
        if (messageSubscriber == null) {
            messageSubscriber = ThrottledPriceQuery { message: String ->
                queryBuyingPower(
                    message
                )
            }
        }
        return messageSubscriber
    }

    /**
     * Called at the start of every setStockBean. It clears stock, RTH, quote and valid-date
     * LiveData to null so observers see an empty state before the new stock arrives.
     */
    protected open fun resetState() {
        firstQuote = true
        // The keep path leaves condInfoBean as is but consumes the flag, so the next reset clears
        // it.
        if (keepCondInfo) {
            keepCondInfo = false
        } else {
            // 仅在不保留时清空，保留路径保持原有引用
            condInfoBean = null
        }
        currencyValid = true
        stockBeanLiveData.setValue(null)
        supportRTHLiveData.setValue(null)
        quotationWrapperBeanLiveData.setValue(null)
        // Position status returns to its initial 0 for the new stock.
        positionStatusLiveData.setValueNotSame(0)
        lastPriceForUS = null
        validDateLD.setValue(null)
    }

    private fun postHoldPosition(
        stockCode: String?,
        isChangeStock: Boolean,
        hasPosition: Boolean,
        amount: Long,
        costPrice: String?,
    ) {
        holdLD.setValue(
            StockPositionInfoBean(
                stockCode,
                hasPosition,
                amount,
                costPrice,
                isChangeStock
            )
        )
    }

    /**
     * The first call per VM fetches holdings from the server and sets cacheLoaded inside that
     * callback, so calls made before it returns each start another fetch. useCache picks
     * queryAmountCached over queryAmountFresh, and both paths end in holdLD.
     */
    fun queryPosition(stockCode: String?, isChangeStock: Boolean = false, useCache: Boolean = true) {
        if (!cacheLoaded) {
            PositionHoldsCache.getInstance().fetchHoldsFromServer {
                cacheLoaded = true
                if (useCache) {
                    PositionHoldsCache.getInstance()
                        .queryAmountCached(stockCode) { hasPosition, amount, costPrice ->
                            postHoldPosition(
                                stockCode,
                                isChangeStock,
                                hasPosition,
                                amount,
                                costPrice
                            )
                        }
                } else {
                    PositionHoldsCache.getInstance()
                        .queryAmountFresh(stockCode) { hasPosition, amount, costPrice ->
                            postHoldPositionCached(
                                stockCode, isChangeStock, hasPosition, amount, costPrice
                            )
                        }
                }
            }
        } else {
            if (useCache) {
                PositionHoldsCache.getInstance()
                    .queryAmountCached(stockCode) { hasPosition, amount, costPrice ->
                        postHoldPosition(
                            stockCode, isChangeStock, hasPosition, amount, costPrice
                        )
                    }
            } else {
                PositionHoldsCache.getInstance()
                    .queryAmountFresh(stockCode) { hasPosition, amount, costPrice ->
                        postHoldPositionCached(
                            stockCode, isChangeStock, hasPosition, amount, costPrice
                        )
                    }
            }
        }
    }
    /**
     * Per-instance flag that nothing shown here resets, so later calls go straight to the cache
     * queries.
     */
    private var cacheLoaded = false
    private fun postHoldPositionCached(
        stockCode: String?,
        isChangeStock: Boolean,
        hasPosition: Boolean,
        amount: Long,
        costPrice: String?,
    ) {
        holdLD.setValue(
            StockPositionInfoBean(stockCode, hasPosition, amount, costPrice, isChangeStock)
        )
    }

    /**
     * A null stock only resets state. A non-null stock is published first, because the async
     * checks below read this.stockBean to detect staleness.
     */
    fun setStockBean(stockBean: StockBean?) {
        resetState()
        if (stockBean != null) {
            stockBeanLiveData.setValue(stockBean)
            //查询美股是否支持盘前盘后
            if (stockBean.isUSStock && !stockBean.isOption) {
                PreMktSupportVM.checkBeforeAndAfterSupport(stockBean.windCode) { canUse: Boolean? ->
                    if (this.stockBean !== stockBean) return@checkBeforeAndAfterSupport
                    setSupportRth(
                        canUse
                    )
                }
            }
            loadCurrencyFlag(stockBean)
            checkAhkCycle()
            // Marks key point 1 once for dataType 20009, and the isCreated guard stops it from
            // being marked again.
            if (stockBean.dataType == 20009 && !KeyPointHelper.isCreated(1)) {
                KeyPointHelper.markCreatedPoints(1)
            }
        }
    }

    /**
     * Skipped for a batch source, which leaves currencyValid at true. A blank currency code counts
     * as valid, markets other than HK and US leave the flag untouched, and failures are ignored.
     */
    private fun loadCurrencyFlag(stockBean: StockBean) {
        val isSourceTypeTwo = isBatchSource()
        if (isSourceTypeTwo) {
            return
        }
        TradeApiFactory.orderApi()
            .queryStockCurrencyCode(TextFormatUtils.toStringOrEmpty(stockBean.dataType), stockBean.windCode)
            .subscribeOnMainThread(object : ResultObserver<CurrencyCodeBean>() {
                override fun onResult(data: CurrencyCodeBean) {
                    if (this@CondBaseVM.stockBean !== stockBean) return
                    if (StockCodeUtils.isHkSymbol(data.dataType)) {
                        setCurrencyValid(TextFormatUtils.isBlank(data.currencyCode) || (data.currencyCode == "HKD"))
                    } else if (StockCodeUtils.isUsSymbol(data.dataType)) {
                        setCurrencyValid(TextFormatUtils.isBlank(data.currencyCode) || (data.currencyCode == "USD"))
                    }
                }

                override fun onFailed(code: String, msg: String) {
                }
            })
    }

    /**
     * Only A-share stocks are checked, and never when condType is 12. CycleFlagObserver handles
     * the answer, but it does not check whether the stock has since changed.
     */
    private fun checkAhkCycle() {
        val stockBean = stockBean ?: return
        if (!stockBean.isAStock) {
            return
        }
        if (condType != 12) {
            TradeApiFactory.orderApi()
                .queryAhkCycleFlag(TextFormatUtils.toStringOrEmpty(stockBean.dataType), stockBean.windCode)
                .subscribeOnMainThread(CycleFlagObserver())
        }
    }

    val isOverseasStock: Boolean
        get() = stockType.isMarginOpen

    val isSpecialStock: Boolean
        get() = stock.utils.StockCodeUtils.isValidStockBean(stockBean)

    /**
     * Ignores quotes whose securityCode differs from the current windCode. For example,
     * lastPriceForUS null followed by a quote of "10.5" gives isPriceChanged true and
     * isFirstQuotation true, and a second "10.5" gives false and false.
     */
    fun updateQuotation(stockInfoBean: StockInfoBean?) {
        val stockBean = stockBean
        if (stockBean != null && stockInfoBean != null) {
            if (stockInfoBean.securityCode == stockBean.windCode) {
                // Fills in both names from the quote only when the stock arrived without a name.
                if (TextUtils.isEmpty(stockBean.stockName)) {
                    stockBean.stockCnName = stockInfoBean.name
                    stockBean.stockFtName = stockInfoBean.name
                }
                //判断是否价格变动
                val isChanged = !TextUtils.equals(lastPriceForUS, stockInfoBean.lastPriceForUS)
                val value = quotationWrapperBeanLiveData.value
                if (value != null) {
                    value.stockInfoBean = stockInfoBean
                    value.isPriceChanged = isChanged
                    value.isFirstQuotation = firstQuote
                    quotationWrapperBeanLiveData.setValue(value)
                } else {
                    quotationWrapperBeanLiveData.setValue(
                        QuotationWrapperBean(
                            stockInfoBean,
                            isChanged,
                            firstQuote
                        )
                    )
                }
                lastPriceForUS = stockInfoBean.lastPriceForUS
                firstQuote = false
            }
        }
    }

    /**
     * Does nothing when submitParamBean is null, so no status is posted at all.
     */
    fun checkEnableSubmit() {
        val submitParamVO = submitParamBean
        if (submitParamVO != null) {
            TradeApiFactory.financeApi()
                .conditionCheck(
                    submitParamVO.stockCode,
                    TextFormatUtils.toStringOrEmpty(submitParamVO.entrustBs),
                    submitParamVO.exchangeType
                )
                .subscribeOnMainThread(object : ResultObserver<Any>() {
                    override fun onResult(data: Any) {
                        val response = Ro()
                        response.ok = true
                        checkEnableSubmitCondOrderStatusLiveData.setValue(response)
                    }

                    // super.onFailed runs first, then the failure code and message are forwarded
                    // in an Ro.
                    override fun onFailed(code: String, msg: String) {
                        super.onFailed(code, msg)
                        val response = Ro()
                        response.ok = false
                        response.respCode = code
                        response.respMsg = msg
                        checkEnableSubmitCondOrderStatusLiveData.setValue(response)
                    }
                })
        }
    }

    override fun loadData() {
    }

    /**
     * Posts true whether or not a user bean comes back.
     */
    fun requestUserInfo() {
        UserSession.getInstance().refreshUserWithCallback { bean: UserBean? ->
            userInfoUpdateLiveData.setValue(
                true
            )
        }
    }

    /**
     * Compares only the cells before selectedCellIndex. With index 2, cells 0 and 1 are matched on
     * windCode. An index of 0 or a missing grid VM returns false, and subList requires the index
     * not to exceed the list size.
     */
    fun isStockInCombination(stock: StockBean?): Boolean {
        if (!isCombinationMode) {
            return false
        }
        val combinationCondGridVM: CombinationCondGridVM? = combinationCondCreateVM
        var result = false
        val selectedCellIndex = combinationCondGridVM?.selectedCellIndex ?: 0
        if (stock != null && selectedCellIndex >= 1) {
            //寻找之前是否有相同的个股
            @Suppress("UNCHECKED_CAST")
            val beans = combinationCondGridVM?.contentLD?.value as List<CellContentBean>?
            val beanList = beans?.subList(0, selectedCellIndex)
            val cellContentBean = beanList?.firstOrNull { e ->
                stock.windCode == e.stockCode
            }
            if (cellContentBean != null) {
                result = true
            }
        }
        return result
    }

    val isSourceTypeOne: Boolean
        get() = sourceType == 1

    val isSourceTypeZero: Boolean
        get() = sourceType == 0

    val isSourceTypeThree: Boolean
        get() = sourceType == 3

    val isOptionStock: Boolean
        get() {
            val stockBean = stockBean
            return stockBean != null && stockBean.isOption
        }

    fun isCurrencyValid(): Boolean {
        return currencyValid
    }

    private fun setCurrencyValid(currencyValid: Boolean) {
        this.currencyValid = currencyValid
    }

    /**
     * Only an explicit false disables RTH, so both null and true count as supported.
     */
    val isSupportRth: Boolean
        get() = supportRTHLiveData.getValue() != false

    private fun setSupportRth(supportRth: Boolean?) {
        supportRTHLiveData.setValue(supportRth)
    }

    fun notifyFillCondSubmitParam() {
        notifyFillCondSubmitParamLD.setValue(true)
    }

    /**
     * Returns early when no stock is selected, the market's account is not OPEN, or the stock is a
     * futures stock. Buying power type is 2 for HK and 3 otherwise. The !! on exchange throws if
     * getExchangeType returns null for this marketType.
     */
    fun queryBuyingPower(entrustPrice: String?) {
        val stockBean = stockBean ?: return
        //判断ld有值，才查询
        if (stockType.openStatus != OpenAccountStatus.OPEN || stockBean.isFuturesStock()
        ) {
            return
        }
        val exchange = stockType.getExchangeType(stockBean.marketType)
        val buyingPowerType = if (stockType.isHk) {
            2
        } else {
            3
        }
        val stockCode = stockBean.windCode
        buyingPowerVM.queryBuyingPowerForPlaceOrder(
            entrustPrice,
            buyingPowerType, exchange!!, stockCode, stockBean.dataType.toString()
        )
    }

    fun isBatchSource(): Boolean {
        return sourceType == 2
    }

    /**
     * getMessageSubscriber creates a subscriber if none existed, so stop always has a target.
     * Requests tagged with the quote detail path are then cancelled.
     */
    override fun onCleared() {
        super.onCleared()
        getMessageSubscriber()!!.stop()
        HttpClientManager.getInstance().cancelByTag("/hq/queryDetailBySecurityCode")
    }

    /**
     * Cancels any earlier check and publishes unrestricted at once, so stale restrictions never
     * linger. condType 12, condType 15 and batch sources stay unrestricted without a request.
     */
    fun queryMainlandRestriction(context: Context) {
        condJob?.cancel()
        val initialState = MainlandRestrictionUiState.unrestricted()
        mainlandRestrictionLiveData.value = initialState
        mainlandRestrictionParamsForOrder = initialState.paramsForOrder
        if (condType == 12 || condType == 15 || isBatchSource()) return

        condJob = viewModelScope.launch {
            val restrictionUiState =
                MainlandRestrictionCoordinator.checkRestriction(context)
            // The params are written before the LiveData so that an observer reacting to the new
            // state reads matching params.
            this@CondBaseVM.mainlandRestrictionParamsForOrder =
                restrictionUiState.paramsForOrder
            this@CondBaseVM.mainlandRestrictionLiveData.value = restrictionUiState
        }
    }

    /**
     * Fetches a tip by id into condInvestStudyLiveData. A null result is published as is.
     */
    fun queryCondInvestStudy(studyId: Int) {
        InvestTipProvider.getInstance().queryTip(studyId) { it: ADImgesBean.DataBean? ->
            postCondInvestStudy(it)
        }
    }
    private fun postCondInvestStudy(it: ADImgesBean.DataBean?) {
        condInvestStudyLiveData.setValue(it)
    }
    /**
     * Same lookup as queryCondInvestStudy, but the result goes to drameTraInvestStudyLiveData.
     */
    fun queryDrameTraStudy(studyId: Int) {
        InvestTipProvider.getInstance().queryTip(studyId) { it: ADImgesBean.DataBean? ->
            postDrameTraStudy(it)
        }
    }
    private fun postDrameTraStudy(it: ADImgesBean.DataBean?) {
        drameTraInvestStudyLiveData.setValue(it)
    }

    /**
     * Hands the request's disposable to addToComposite from InitLoadVM.
     */
    protected fun bindDisposable(disposable: Disposable) {
        addToComposite(disposable)
    }

    /**
     * No-op without a stock. A cache hit is found by matching the string form of day against
     * validDay, and a cached list with no match falls through to the network.
     */
    fun queryTradeEndDate(
        exchangeType: String, validDays: String, stockSymbol: String?,
        dataType: String?, day: Int
    ) {
        if (stockBeanLiveData.value == null) return
        val key = if (dataType.isFutureExchange()) dataType
            .toString() else exchangeType
        val list = tradeEndDateCache[key]
        if (list != null) {
            for (bean in list) {
                if (TextFormatUtils.toStringOrEmpty(day) == bean.validDay) {
                    validDateLD.setValue(bean)
                    return
                }
            }
        }
        TradeApiFactory.portfolioApi()
            .queryCondTradeEndDate(validDays, exchangeType, stockSymbol, dataType, 2)
            .subscribeOnMainThread(object :
                HttpLoadStatusObserver<List<CondTradeEndDateBean>>() {
                // The response is cached only when it contains the requested day. Otherwise
                // validDateLD is set to null and the next call asks the server again.
                override fun onResult(data: List<CondTradeEndDateBean>) {
                    for (bean in data) {
                        if (TextFormatUtils.toStringOrEmpty(day) == bean.validDay) {
                            validDateLD.setValue(bean)
                            tradeEndDateCache[key] = data
                            return
                        }
                    }
                    validDateLD.setValue(null)
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    validDateLD.setValue(null) //为空，表示异常状态
                }

                override fun onStart(disposable: Disposable) {
                    bindDisposable(disposable)
                }
            })
    }

    fun getLastPriceForUS(): String? {
        val stockInfo = stockInfo
        return stockInfo?.lastPriceForUS
    }

    /**
     * Restriction params are added last, so they overwrite equal keys. For example, source {a=1,
     * k=x} with restriction {k=y} gives {a=1, k=y}.
     */
    private fun mergeMainlandParams(source: Map<String, Any?>?): Map<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        if (source != null) {
            params.putAll(source)
        }
        params.putAll(mainlandRestrictionParamsForOrder)
        return params
    }

    /**
     * Suspends until the restriction job completes and returns without any status if no params
     * exist. Combination mode saves the child locally and posts status 4.
     */
    suspend fun submitCondOrder() {
        condJob?.join()
        val param = submitParamBean ?: return
        param.mainlandRestrictionParamsForOrder = this.mainlandRestrictionParamsForOrder
        if (this.isCombinationMode) {
            this.combinationCondCreateVM?.saveChildCond(
                ConvertCondParamUtil.convertToCondInfoBean(param, this.isBatchSource()),
                param
            )

            this.submitCondOrderStatusLiveData.value = InitLoadVM.LoadStatus(4)
            return
        }
        val callback = SubmitCallback()
        // condType 10 goes through the grid API. Modify sends gridParam unmerged, while create
        // merges the mainland params into it.
        if (this.condType == 10) {
            val observer = SubmitForwardObserver(callback)
            if (this.isBatchSource()) {
                TradeApiFactory.financeApi().gridConditionModify(param.gridParam)
                    .subscribeOnMainThread(observer)
            } else {
                TradeApiFactory.financeApi()
                    .gridConditionCreate(this.mergeMainlandParams(param.gridParam))
                    .subscribeOnMainThread(observer)
            }
        } else {
            // A batch source modifies the order identified by condInfoBean's id, and any other
            // source passes an empty id.
            val submitter = CondOrderSubmitter.create().setCallback(callback).setParam(param)
            if (this.isBatchSource()) {
                submitter.setModifyOrderId(this.condInfoBean?.id).submit()
            } else {
                submitter.setModifyOrderId("").submit()
            }
        }
    }

    /**
     * Maps submitter callbacks onto submitCondOrderStatusLiveData as statuses 1, 2 and 3, with the
     * server message passed through.
     */
    private inner class SubmitCallback : CondOrderSubmitter.CondOrderCallback {
        override fun onSubmitResult(
            isModify: Int,
            result: BaseBean?,
            securityCode: String?,
        ) {
            val respMsg = result?.ro?.respMsg
            this@CondBaseVM.submitCondOrderStatusLiveData.setValue(
                InitLoadVM.LoadStatus(1, "", respMsg)
            )
        }

        override fun onSubmitFailed(
            submiter: CondOrderSubmitter?,
            respCode: String,
            respMsg: String,
        ) {
            this@CondBaseVM.submitCondOrderStatusLiveData.setValue(
                InitLoadVM.LoadStatus(2, respCode, respMsg)
            )
        }

        override fun onSubmitFinished(isModify: Int) {
            this@CondBaseVM.submitCondOrderStatusLiveData.value = InitLoadVM.LoadStatus(3)
        }
    }

    /**
     * Shows the not-supported toast only when the ahkCycleFlag key is present and its value is
     * null or 0. A response without the key shows nothing.
     */
    class CycleFlagObserver : ResultObserver<HashMap<String, Int>>() {
        override fun onResult(data: HashMap<String, Int>) {
            if (data.containsKey("ahkCycleFlag")) {
                val cycleFlag = data.get("ahkCycleFlag")
                if ((if (cycleFlag == null) 0 else cycleFlag) == 0) {
                    ToastUtil.showShortToast(R.string.trans_agt_not_support)
                }
            }
        }
    }

    /**
     * Adapts a grid API observer to SubmitCallback. It always reports isModify as 1 and
     * securityCode as empty, and copies the observer's ro so onSubmitResult can read respMsg.
     */
    private class SubmitForwardObserver(val callback: SubmitCallback) : ResultObserver<Any>() {
        override fun onResult(data: Any) {
            val baseBean = BaseBean()
            baseBean.ro = this.ro
            this.callback.onSubmitResult(1, baseBean, "")
        }

        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            this.callback.onSubmitFailed(null, code, msg)
        }

        override fun onFinished() {
            super.onFinished()
            this.callback.onSubmitFinished(1)
        }
    }
}
