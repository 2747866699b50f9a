/*
 * Loads one exchange type's stock holdings, enriches each holding with quotes and income figures,
 * totals them into a fund summary, and hands the result to a caller's callback on the main thread.
 * A query starts when the callback is set or on login: the holdings list comes back, its data
 * types are filled on an IO coroutine, and its codes become a JSON string. That string drives
 * three requests (quotes, yesterday's holding values, extended fund info) that are zipped
 * together. Their callbacks store results in shared fields, which the zip combiner then reads to
 * recompute holdings and totals. stockCodes must be assigned before the quote source is
 * subscribed.
 */
package com.dordevo.trade.positions

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

import api2.TradeApiFactory

import callback.BaseBeanObserver
import callback.ResultObserver

import common.json.GsonUtils

import com.hs.kmp.baselib.logger.HSKLog
import com.dordevo.trade.R
import com.dordevo.trade.account.accountoverview.bean.ExtFundInfo
import com.dordevo.trade.account.assetinfo.bean.FundInfoBean
import com.dordevo.trade.common.bean.fillDataTypes
import com.dordevo.trade.positions.account.bean.HKTransDataBean
import com.dordevo.trade.positions.account.bean.StockPositionBean
import com.dordevo.trade.positions.account.bean.StockTodayProfitBean
import com.dordevo.trade.positions.account.vm.deprecated.AssetDataCalc
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.tool.TradeLoginHelper

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

@Deprecated("所有的持仓计算应该统一成一份，现在有三份....")
class PositionFundDataUtil(
    val exchangeType: String,
    private val contextHold: Context?,
    private val lifecycle: Lifecycle?,
) :
    TradeLoginHelper(), LifecycleObserver {

    init {
        bind(lifecycle)
    }


    companion object {
        /**
         * Builds an instance and sets its callback; setting the callback immediately starts the
         * holdings query, so results always reach the given callback.
         */
        fun ready(
            context: Context?,
            lifecycle: Lifecycle?,
            exchangeType: String,
            callback: (Map<String, Any?>) -> Unit,
        ) {
            PositionFundDataUtil(
                exchangeType,
                context,
                lifecycle
            ).also {
                it.setCallback(callback)
            }
        }
    }

    /**
     * Receives the flat result map built by buildNotifyMap; when null, notifyCallback does nothing
     * visible.
     */
    private var resultCallback: ((Map<String, Any?>) -> Unit)? = null
    private var extFundInfo: ExtFundInfo? = null
    /**
     * Written only by a successful quote response, so after a failed request it keeps whatever an
     * earlier success stored (null before any success).
     */
    private var stockEntities: List<StockEntity>? = null
    private var todayProfit: StockTodayProfitBean? = null //昨日持仓
    /**
     * Replaced as a whole on each holdings response; the per-holding calculations mutate its beans
     * in place.
     */
    private var holdList: List<StockPositionBean> = mutableListOf()
    /**
     * Single summary object reused across refreshes, so a field not rewritten in a pass keeps its
     * previous value.
     */
    private val fundInfo = FundInfoBean()
    /**
     * JSON array of dataType/securityCode objects, read lazily by queryStockInfo when the zip
     * subscribes.
     */
    private var stockCodes = ""

    /**
     * Observable.create defers the request until subscription, so each zip in loadStockCodes
     * issues a fresh quote query with the current stockCodes.
     */
    private val stockEntitySource: Observable<List<StockEntity>> = Observable.create { emitter ->
        queryStockInfo(emitter)
    }
    private val extFundInfoSource: Observable<ExtFundInfo> = Observable.create { emitter ->
        queryExtFundInfo(emitter)
    }

    /*
* 持仓页逻辑
*
第一步：查询持仓信息
第二步：根据持仓结果 查询股票现价
第三步 ： 更新持仓数据
第四步： 更新总资产信息
 * */
    fun handleString(src: String?): String {
        // Null, empty and whitespace-only input all become an empty string; anything else is
        // returned unchanged.
        return src?.takeIf { it.isNotBlank() }.orEmpty()
    }

    /**
     * Supplies the context held at construction to the inherited login helper.
     */
    override fun getContext(): Context? {
        return contextHold
    }

    /**
     * A login reruns the whole chain from the holdings query.
     */
    override fun onLoggedIn() {
        queryHoldsList()
    }

    private fun setCallback(callback: (Map<String, Any?>) -> Unit) {
        resultCallback = callback
        queryHoldsList()
    }

    /**
     * The callback stores the result in extFundInfo before emitting, and the combiner reads that
     * field.
     */
    private fun queryExtFundInfo(emitter: ObservableEmitter<ExtFundInfo>) {
        TradeApiFactory.highPriorityApi().queryExtFundInfo(
            exchangeType, null
        ).subscribeOnScheduler(ExtFundInfoCallback(emitter), Schedulers.io())
    }

    /**
     * The "0" argument is passed through to the quote API unchanged.
     */
    private fun queryStockInfo(emitter: ObservableEmitter<List<StockEntity>>) {
        TradeApiFactory.orderApi().queryHoldsHqDataBySecurityCodes(stockCodes, "0")
            .subscribeOnScheduler(StockEntitiesCallback(emitter), Schedulers.io())
    }

    /**
     * zip fires once, after each source has emitted its single item. The combiner ignores the
     * emitted values and reads the fields the callbacks wrote, so a failed source contributes its
     * earlier stored result. hasQuotation is true only when some quote response has succeeded at
     * least once.
     */
    private fun loadStockCodes(stockCodes: String) {
        this.stockCodes = stockCodes
        Observable.zip(
            stockEntitySource,
            createTodayProfitObservable(),
            extFundInfoSource
        ) { _: Any, _: Any, _: Any ->
            updateHoldsWithEntities(stockEntities)
            refreshFundSummary(stockEntities != null)
            notifyCallback()
            true
        }.observeOn(Schedulers.io()).subscribe {}
    }

    private fun createTodayProfitObservable(): Observable<StockTodayProfitBean> {
        // Captured when the observable is built, before refreshFundSummary runs for this pass, so
        // the request carries the total from the previous summary (empty on the first pass).
        val totalMarketCap = fundInfo.totalMarketCap.orEmpty()
        return Observable.create { emitter ->
            TradeApiFactory.highPriorityApi().queryYesterdayHoldingMarketValueList(
                exchangeType,
                totalMarketCap,
            ).subscribeOnScheduler(TodayProfitCallback(emitter), Schedulers.io())
        }
    }

    /**
     * The numeric arguments are passed to the holdings API as they stand.
     */
    private fun queryHoldsList() {
        TradeApiFactory.highPriorityApi().queryHoldsList(
            exchangeType,
            null,
            0,
            1,
            1,
            1,
            1,
        ).subscribeOnScheduler(
            object : BaseBeanObserver<HKTransDataBean>() {
                override fun onResult(data: HKTransDataBean) {
                    handleHoldList(data.holdsList?.toMutableList())
                }

                // A failure still goes through handleHoldList(null), so the caller receives a
                // zeroed summary instead of nothing.
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    handleHoldList(null)
                    SensorsTracker.trackEventWithProps(
                        "fail_queryHoldsList",
                        "请求持仓接口失败",
                        mapOf("code" to code, "msg" to msg)
                    )
                }
            },
            Schedulers.io(),
        )
    }

    /**
     * Empty or null input skips all quote requests and reports zero totals directly. Otherwise
     * holdList is set first, and the data-type fill and code building run on an IO coroutine,
     * because fillDataTypes must finish before the codes, which include dataType, are serialized.
     */
    private fun handleHoldList(holdBeanList: MutableList<StockPositionBean>?) {
        if (holdBeanList.isNullOrEmpty()) {
            holdList = emptyList()
            refreshFundSummary(true)
            notifyCallback()
            return
        }
        holdList = holdBeanList
        GlobalScope.launch(Dispatchers.IO) {
            holdBeanList.fillDataTypes(exchangeType)
            appendStockCodesForUpdate(holdBeanList)
        }
    }


    /**
     * With no holdings, the totals are set to zero values. Otherwise market values and cost-based
     * income are summed; for example, holdings worth 1000.5 and 250.25 give 1250.75, rounded to
     * two decimals. Without quotes, the income total is blanked and the summary's today-income
     * double is null. todayIncomeRate is only written here when the list is empty; otherwise
     * updateTotalAssetBalance handles it.
     */
    private fun refreshFundSummary(hasQuotation: Boolean) {
        var totalTodayIncome = 0.0
        if (CollectionUtils2.isEmptyCollection(holdList)) {

            fundInfo.totalMarketCap = StringUtils2.toStringOrEmpty(0)
            fundInfo.incomeBalance = "0.00"
            fundInfo.todayIncome = StringUtils2.toStringOrEmpty(0)
            fundInfo.todayIncomeRate = "0.00%"

        } else {
            var totalMarketCap = 0.0
            var totalIncomeBalance = 0.0

            // Holdings with a null market value add 0, and an empty incomeBalance is skipped; a
            // null todayIncomeDouble is left out of the today total.
            holdList.forEach { item ->
                totalMarketCap = DecimalUtils.sum(totalMarketCap, item.marketValue?.toDouble() ?: 0.0)

                if (!TextUtils.isEmpty(item.incomeBalance)) {
                    totalIncomeBalance = DecimalUtils.sum(
                        totalIncomeBalance,
                        StringUtils2.parseDoubleOrZero(item.incomeBalance)
                    )
                }

                item.todayIncomeDouble?.let { totalTodayIncome += it }
            }
            fundInfo.totalMarketCap =
                StringUtils2.formatRoundedZeroPad(DecimalUtils.round2(totalMarketCap), 2)
            fundInfo.incomeBalance = if (hasQuotation)
                StringUtils2.formatSignedTwoDecimals(DecimalUtils.round2(totalIncomeBalance))
            else ""

        }
        fundInfo.todayIncomeDouble = if (hasQuotation) totalTodayIncome else null
        updateTotalAssetBalance()
    }

    /**
     * Turns each holding into a StockBean carrying its dataType and stockCode, then maps those to
     * dataType/securityCode pairs and serializes them. For example, two holdings become a JSON
     * array of two objects. The flow emits once, so loadStockCodes runs once per holdings list.
     */
    suspend fun appendStockCodesForUpdate(list: MutableList<StockPositionBean>) {
        if (list.isNullOrEmpty()) return
        flow {
            emit(list.map {
                it.let { StockBean().apply {
                    dataType = it.dataType
                    windCode = it.stockCode
                } }
            })
        }.map {
            return@map it.mapNotNull {
                hashMapOf(
                    "dataType" to StringUtils2.toStringOrEmpty(it.dataType),
                    "securityCode" to it.windCode
                )
            }
        }.map { items ->
            val json = GsonUtils.toJson(items)
            json
        }.collect {
            loadStockCodes(it)
        }
    }

    /**
     * With no quotes at all, every holding goes through the null-entity path, which blanks its
     * price and income.
     */
    private fun updateHoldsWithEntities(entities: List<StockEntity>?) {
        if (entities.isNullOrEmpty()) {
            holdList.forEach { stockHoldBean ->
                applyStockEntity(stockHoldBean, null)
            }
            return
        }

        // Each holding's code is normalized by its own exchange type before comparison. With
        // duplicate security codes the first entity wins, and an unmatched holding is treated like
        // a missing quote.
        holdList.forEach { stockHoldBean ->
            val code = buildSecurityCode(stockHoldBean.exchangeType, stockHoldBean.stockCode)
            val matchedEntity = entities.firstOrNull { TextUtils.equals(code, it.securityCode) }
            applyStockEntity(stockHoldBean, matchedEntity)
        }
    }

    /**
     * A matched quote copies status, dataType and due date. A last price that parses to zero
     * blanks the cost-based income and ratio. Both paths end in calculatePositionValue.
     */
    private fun applyStockEntity(
        stockHoldBean: StockPositionBean,
        entity: StockEntity?,
    ) {
        if (entity != null) {
            stockHoldBean.status = entity.status
            stockHoldBean.dataType = entity.dataType
            stockHoldBean.expireDate = entity.dueDate

            if (StringUtils2.parseDoubleOrZero(entity.lastPrice) == 0.0) {
                stockHoldBean.incomeBalance = ""
                stockHoldBean.incomeRatio = ""
            }
            stockHoldBean.lastPrice = entity.lastPrice
        } else {
            stockHoldBean.lastPrice = ""
            stockHoldBean.incomeBalance = ""
            stockHoldBean.incomeRatio = ""
            stockHoldBean.todayIncomeDouble = null
            stockHoldBean.todayIncome = ""
        }
        calculatePositionValue(stockHoldBean)
    }

    /**
     * A zero or unparseable current amount blanks the cost price before the income calculation
     * reads the bean.
     */
    private fun calculatePositionValue(stockHoldBean: StockPositionBean) {
        if (StringUtils2.parseLongOrZero(stockHoldBean.currentAmount) == 0L) {
            stockHoldBean.costPrice = ""
        }

        val calc = AssetDataCalc.Companion
        val balanceAndRatio = calc.calcSingleStockIncomeAndRatio(
            stockHoldBean,
            stockHoldBean.lastPrice
        )
        // The calculator must return at least [income, ratio]. Otherwise income, ratio and market
        // value are cleared and today's income is not recomputed, so its earlier value stays.
        if (balanceAndRatio == null || balanceAndRatio.size < 2) {
            stockHoldBean.incomeBalance = ""
            stockHoldBean.incomeRatio = ""
            stockHoldBean.marketValue = null
            return
        }

        stockHoldBean.incomeBalance =
            balanceAndRatio[0]?.let { StringUtils2.formatFixedDouble(it, 2) } ?: ""
        stockHoldBean.incomeRatio =
            balanceAndRatio[1]?.let { StringUtils2.formatPercentFromRatio(it, 2) } ?: ""
        stockHoldBean.marketValue = calc.calcSingleStockMarketValue(
            stockHoldBean,
            stockHoldBean.lastPrice
        )
        HSKLog.i(
            "calculatePositionNetAsset",
            "calculateMarketValue = ${stockHoldBean.stockName} ------ lastprice : ${stockHoldBean.lastPrice} :  marketValue : ${stockHoldBean.marketValue} "
        )
        calculateTodayIncome(stockHoldBean)
    }

    /**
     * Three cases. When yesterday's data is missing, today's income is still computed but shown as
     * the default string. When yesterday's data says not to show it, the adjustment is zero and
     * the income is formatted. Otherwise an adjustment from yesterday's entry is stored on the
     * bean before calcSingleStockTodayIncome reads it.
     */
    private fun calculateTodayIncome(stockHoldBean: StockPositionBean) {
        if (todayProfit != null) {
            val calc = AssetDataCalc.Companion
            // Yesterday's entry is looked up by the originating code when one is set, with the
            // exchange suffix stripped.
            val fromStockCode =
                if (TextUtils.isEmpty(stockHoldBean.fromStockCode)) stockHoldBean.stockCode else stockHoldBean.fromStockCode
            val stockCode = CodeConverter.stripExchangeSuffix(fromStockCode)
            stockHoldBean.whetherShow = todayProfit?.isWhetherShow
            if (stockHoldBean.whetherShow == false) {
                stockHoldBean.diffForTodayIncome = 0.0
                stockHoldBean.todayIncomeDouble = calc.calcSingleStockTodayIncome(
                    stockHoldBean,
                    stockHoldBean.lastPrice
                )
                stockHoldBean.todayIncome = stockHoldBean.todayIncomeDouble?.let {
                    StringUtils2.formatSignedTwoDecimals(
                        it
                    )
                }
                    ?: ResourceUtils.getStringById(R.string.default_value)
                return
            }

            // A code absent from yesterday's list gets an empty entry, whose amounts all go
            // through parseDoubleOrZero.
            val item = todayProfit?.getStockProfit(stockCode)
                ?: StockTodayProfitBean.HoldsListBean()
            // Computed as (today's sells − yesterday's sells) − (today's buys − yesterday's buys)
            // − yesterday's market value − the adjusted market value, with long and short amounts
            // combined. For example, sells 500 vs 200, buys 1000 vs 400 and market value 3000 give
            // 300 − 600 − 3000 = −3300.
            stockHoldBean.diffForTodayIncome = (StringUtils2.parseDoubleOrZero(stockHoldBean.totalSellAmount)
                + StringUtils2.parseDoubleOrZero(stockHoldBean.shortTotalSellAmount)
                - StringUtils2.parseDoubleOrZero(item.totalSellAmount)
                - StringUtils2.parseDoubleOrZero(item.shortTotalSellAmount)
                - (StringUtils2.parseDoubleOrZero(stockHoldBean.totalBuyAmount)
                + StringUtils2.parseDoubleOrZero(stockHoldBean.shortTotalBuyAmount)
                - StringUtils2.parseDoubleOrZero(item.totalBuyAmount)
                - StringUtils2.parseDoubleOrZero(item.shortTotalBuyAmount))
                - StringUtils2.parseDoubleOrZero(item.marketValue)
                - StringUtils2.parseDoubleOrZero(item.adjustMarketValue))

            stockHoldBean.todayIncomeDouble = calc.calcSingleStockTodayIncome(
                stockHoldBean,
                stockHoldBean.lastPrice
            )
            stockHoldBean.todayIncome = stockHoldBean.todayIncomeDouble?.let {
                StringUtils2.formatSignedTwoDecimals(it)
            }
                ?: ResourceUtils.getStringById(R.string.default_value)
        } else {
            stockHoldBean.whetherShow = null
            stockHoldBean.todayIncomeDouble = AssetDataCalc.Companion.calcSingleStockTodayIncome(
                stockHoldBean,
                stockHoldBean.lastPrice
            )
            stockHoldBean.todayIncome =
                ResourceUtils.getStringById(R.string.default_value);
        }
    }

    private fun buildSecurityCode(exchangeType: String?, stockCode: String?): String {
        return CodeConverter.normalizeCodeByExchange(exchangeType, stockCode)
    }


    /**
     * When yesterday's data allows display, the rate is today's income divided by the previous
     * day's net asset. For example, 150 / 30000 gives 0.005 before percent formatting. A zero
     * income or zero asset gives 0 instead of dividing.
     */
    private fun updateTodayIncomeRate() {
        if (todayProfit != null) {
            if (todayProfit?.isWhetherShow == true) {
                fundInfo.todayIncome = fundInfo.getTodayIncomeString()
            } else {
                fundInfo.todayIncome = "0.00"
                fundInfo.todayIncomeRate = "0.00%"
                return
            }
            // An empty income string or a null income double (no quotes) leaves the rate blank.
            if (!TextUtils.isEmpty(fundInfo.todayIncome) && fundInfo.todayIncomeDouble != null) {
                val beforeAsset = extFundInfo?.parseDayCustNetAsset() ?: 0.0
                val todayRate = if (fundInfo.todayIncomeDouble == 0.0 || beforeAsset == 0.0) {
                    0.0
                } else {
                    val todayIncomeDouble = fundInfo.todayIncomeDouble ?: 0.0
                    todayIncomeDouble / beforeAsset
                }
                fundInfo.todayIncomeRate = StringUtils2.formatSignedPercent(todayRate)
            } else {
                fundInfo.todayIncomeRate = ""
            }
        } else {
            fundInfo.todayIncome = ""
            fundInfo.todayIncomeRate = ""
        }
    }

    /**
     * Runs only when extended fund info has been stored. The total asset is computed only when
     * market cap and cash are both non-empty, so a previous total stays otherwise. The
     * today's-income rate is also skipped without that info.
     */
    private fun updateTotalAssetBalance() {
        if (extFundInfo != null) {
            fundInfo.ipoWayMoney = extFundInfo!!.ipoWayBalance
            if (!TextUtils.isEmpty(fundInfo.totalMarketCap) && !TextUtils.isEmpty(fundInfo.cash)) {
                val totalAsset = DecimalUtils.sumOfStrings(
                    fundInfo.totalMarketCap,
                    fundInfo.cash,
                    fundInfo.ipoWayMoney
                )
                fundInfo.totalAssetBalance = StringUtils2.formatGroupedTwoDecimals(totalAsset)
            }
            updateTodayIncomeRate()
        }
    }

    private fun notifyCallback() {
        // Posts to the main thread, and the map is built when the posted block runs, so it
        // reflects the state at that moment.
        GlobalScope.launch(Dispatchers.Main) {
            resultCallback?.invoke(buildNotifyMap(fundInfo, holdList))
        }
    }


    /**
     * Flattens the summary and each holding into string-valued maps, with nulls turned into empty
     * strings, so the receiver never sees null fields.
     */
    private fun buildNotifyMap(
        fundInfo: FundInfoBean,
        holdList: List<StockPositionBean>,
    ): HashMap<String, Any?> {

        return hashMapOf(
            "todayIncome" to handleString(fundInfo.todayIncome),
            "todayIncomeRate" to handleString(fundInfo.todayIncomeRate),
            "incomeBalance" to handleString(fundInfo.incomeBalance),
            "holdList" to holdList.map {
                hashMapOf(
                    "stockCode" to (it.stockCode ?: ""),
                    "stockName" to (it.stockName ?: ""),
                    "dataType" to StringUtils2.toStringOrEmpty(it.dataType),
                    "costPrice" to (it.costPrice ?: ""),
                    "lastPrice" to (it.lastPrice ?: ""),
                    "incomeRatio" to (it.incomeRatio ?: ""),
                    "incomeBalance" to (it.incomeBalance ?: ""),
                    "todayIncome" to (it.todayIncome ?: ""),
                    "currentAmount" to (it.currentAmount ?: ""),
                )
            },
        )
    }

    /**
     * Each of these callbacks emits exactly one item and completes. On failure it emits an empty
     * bean without touching the stored field, which lets zip still fire.
     */
    private inner class ExtFundInfoCallback(private val emitter: ObservableEmitter<ExtFundInfo>) :
        ResultObserver<ExtFundInfo>() {
        override fun onResult(data: ExtFundInfo) {
            extFundInfo = data
            emitter.onNext(data)
            emitter.onComplete()
        }

        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            emitter.onNext(ExtFundInfo())
            emitter.onComplete()
        }
    }

    private inner class StockEntitiesCallback(private val emitter: ObservableEmitter<List<StockEntity>>) :
        ResultObserver<List<StockEntity>>() {
        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            emitter.onNext(emptyList())
            emitter.onComplete()
        }

        override fun onResult(data: List<StockEntity>) {
            stockEntities = data
            emitter.onNext(data)
            emitter.onComplete()
        }
    }

    private inner class TodayProfitCallback(private val emitter: ObservableEmitter<StockTodayProfitBean>) :
        ResultObserver<StockTodayProfitBean>() {
        override fun onResult(data: StockTodayProfitBean) {
            todayProfit = data
            emitter.onNext(data)
            emitter.onComplete()
        }

        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            emitter.onNext(StockTodayProfitBean())
            emitter.onComplete()
        }
    }
}
