/*
 * Computes option payoff curves and max/min profit-loss texts from the latest quote and order
 * parameters, off the main thread. Callers store raw parameters through setOrderParams, setBuySell
 * and updateData. refreshData turns them into an OptionCalculationInput snapshot stamped with a
 * fresh generation and launches two independent jobs: one samples expiry and intraday curves with
 * their zero crossings and vertices, and the other asks ComboExtremaHelper for extrema. Each job
 * switches to the main thread, writes its result only if its generation still matches, and then
 * notifies the listener. Because updateData starts the refresh, order parameters should be set
 * before it, and destroy stops all later writes.
 */
package com.dordevo.pla.helper

import android.text.TextUtils
import androidx.annotation.MainThread
import chart.entity.ChartRangeEntity
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.quotes.common.util.OptionQuoteHelper
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.pla.bean.OptionCalculationInput
import com.dordevo.pla.bean.OptionChartResult
import com.dordevo.pla.bean.OptionLegInput
import com.dordevo.pla.bean.OptionMaxMinResult
import com.dordevo.pla.bean.PLACalcParam
import com.dordevo.pla.bean.PLAOpParam
import com.dordevo.pla.bean.PLAParamBean
import com.dordevo.pla.bean.PayoffVertex
import com.dordevo.pla.bean.ZeroData
import com.dordevo.pla.util.DateRangeUtil
import com.dordevo.pla.util.OptionCalcUtil
import com.dordevo.pla.util.PLAUtils
import com.dordevo.pla.util.PayoffVertexBuilder
import com.dordevo.pla.util.PayoffZeroSolver
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger

/**
 * 期权损益曲线与到期日盈亏共享计算宿主。
 *
 * 使用单调递增 generation 隔离异步数据，所有 UI/listener 回调均回到主线程执行。
 */
class OptionDataHelper {

    /**
     * These callbacks run only inside refreshData's Dispatchers.Main blocks after isCurrent
     * passes, so a stale result or one arriving after destroy never reaches them.
     */
    interface DataListener {
        /**
         * 曲线数据计算成功。
         *
         * @param generation 触发本次渲染的数据代际。
         */
        fun onChartReady(generation: Long)

        /**
         * 曲线数据计算失败。
         *
         * @param generation 触发本次失败的数据代际。
         */
        fun onChartFailed(generation: Long)

        /**
         * 最大盈亏文案已更新。
         */
        fun onMaxMinUpdated()
    }

    /** 所有输入变更的单调序号；计算完成后必须与当前序号一致才允许写入 UI。 */
    private var generation: Long = 0L

    /** 宿主销毁后拒绝一切后续回调，防止悬挂 Fragment 被访问。 */
    private var destroyed: Boolean = false

    /** 曲线与最大盈亏计算共用的协程作用域；SupervisorJob 使单个任务失败不取消其他任务。 */
    private val scope: CoroutineScope = CoroutineScope(
        ScopeConfig.getGlobalScope().coroutineContext +
            SupervisorJob(ScopeConfig.getGlobalScope().coroutineContext[Job.Key])
    )

    /** 曲线计算任务；取消后不向 UI 写入结果。 */
    private var chartJob: Job? = null

    /** 最大盈亏计算任务。 */
    private var maxMinJob: Job? = null

    /** 最近一次已提交计算的输入快照，用于跳过重复计算。 */
    private var lastInput: OptionCalculationInput? = null

    /** 最近一次计算结果。 */
    private var chartResult: OptionChartResult? = null
    /**
     * These hold the raw parameters from updateData. buildInput yields null while either one is
     * missing, and cancelJobs(true) clears paramData but leaves opParam.
     */
    private var paramData: PLAParamBean? = null
    /**
     * setBuySell changes this object in place, and its isBuy is read only when the next input
     * snapshot is built.
     */
    private var opParam: PLAOpParam? = null

    /** 盈亏平衡价，作为曲线采样基准。 */
    private var balance: String? = null

    /** 当前价格，作为计算输入的期权价格。 */
    private var currentPrice: Double = 0.0

    /** 当前数据类型。 */
    private var dataType: Int = 0

    /** 当前标的 code。 */
    private var originalCode: String = ""

    /** 单腿下单数量，作为默认手数。 */
    private var singleLegQuantity: Int = 1

    /** 最小盈亏展示文本，随最近一次输入异步刷新。 */
    private var yMinText: String = ""

    /** 最大盈亏展示文本，随最近一次输入异步刷新。 */
    private var yMaxText: String = ""

    /**
     * 当前挂载的宿主回调。
     */
    private var listener: DataListener? = null

    fun getListener(): DataListener? = listener

    /**
     * 返回当前标的 code。
     *
     * @return 标的 code；暂无输入时为 null。
     */
    val underlyingCode: String? get() {
        // Reads the snapshot of the last delivered chart result, so it lags behind a refresh in
        // progress and is null after cancelJobs(true) or a failed calculation.
        val input = chartInput ?: return null
        // Strategies report the combo's original code. A single option uses the first leg's
        // security code, or null when there are no legs.
        return if (isOptionStrategy()) {
            input.originalCode
        } else {
            input.legs.firstOrNull()?.securityCode
        }
    }

    /** 返回最近一次计算所使用的输入快照，仅供宿主读取使用。 */
    val chartInput: OptionCalculationInput? get() = chartResult?.input

    /** 返回最近一次计算所使用的标的价格，供单一期权 vline label 展示。 */
    val parentPrice: String? get() = chartInput?.parentPrice

    /** 返回当前价所在 X 轴采样索引。 */
    val targetIndex: Int get() = chartResult?.targetIndex ?: -1

    /**
     * The stored values only feed the next buildInput, and no recalculation starts here. A
     * quantity of 0 or less becomes 1.
     */
    @MainThread
    fun setOrderParams(originalCode: String?, dataType: Int, singleLegQuantity: Int) {
        this.originalCode = originalCode.orEmpty()
        this.dataType = dataType
        this.singleLegQuantity = singleLegQuantity.coerceAtLeast(1)
    }

    /**
     * 推进 generation 并取消所有旧任务。
     *
     * @param clearRenderedData true 表示同时清空已展示结果；false 仅丢弃尚未完成的计算。
     */
    @MainThread
    fun cancelJobs(clearRenderedData: Boolean) {
        // Bumping the generation makes both in-flight jobs fail isCurrent, so a job that has
        // already passed its last cancellation point still cannot write back.
        generation += 1L
        chartJob?.cancel()
        maxMinJob?.cancel()
        chartJob = null
        maxMinJob = null
        // Clearing lastInput disables refreshData's shortcut, so the next call with valid
        // parameters recomputes.
        lastInput = null
        // With false, the rendered curves stay readable until a new result replaces them. The
        // max/min texts are not cleared in either case.
        if (clearRenderedData) {
            chartResult = null
            paramData = null
        }
    }

    /** 当前数据类型是否为期权策略。 */
    fun isOptionStrategy(): Boolean = chartInput?.let { OptionStrategyUtil.isOptionDataType(it.dataType) } ?: false

    /** 所有跨协程写入前的唯一 generation 校验入口。 */
    @MainThread
    fun isCurrent(generation: Long): Boolean = !destroyed && generation == this.generation

    /** 宿主生命周期结束；之后任何异步结果都不能写回 UI。 */
    @MainThread
    fun destroy() {
        // This is set before cancelling, so isCurrent already rejects any result that reaches the
        // main thread during teardown.
        destroyed = true
        cancelJobs(clearRenderedData = true)
        listener = null
        // This cancels only this helper's SupervisorJob, whose parent is the global scope's job,
        // so the global scope keeps running.
        scope.cancel()
    }

    fun setListener(listener: DataListener?) {
        this.listener = listener
    }

    /**
     * 根据当前参数启动曲线与最大盈亏异步计算。
     *
     * 相同输入且任务仍活跃时保持幂等；否则推进新 generation 并重新计算。
     */
    @MainThread
    fun refreshData() {
        // buildInput receives the current generation, which equals the one stamped on lastInput by
        // the previous refresh, so an unchanged parameter set compares equal.
        if (destroyed) return
        val input = buildInput(generation)
        if (input != null && input == lastInput) {
            // The call is skipped when the same input is still being charted, or when its chart is
            // delivered and the extrema job is running or finished. After a failed chart
            // chartResult is null, so the same input is recalculated.
            val chartActive = chartJob?.isActive == true
            val resultReady = chartResult?.input == input
            val maxMinActive = maxMinJob?.isCancelled == false
            if (chartActive) return
            if (resultReady && maxMinActive) return
        }

        // This runs even when input is null, so missing parameters still discard pending work
        // while the rendered data is kept.
        cancelJobs(clearRenderedData = false)
        if (input == null) return
        val requestedGeneration = generation
        // Stamping the snapshot with the new generation lets each job compare its own generation
        // with the helper's when it returns.
        val requestInput = input.copy(generation = requestedGeneration)
        lastInput = requestInput

        // Both jobs compute from requestInput on Dispatchers.Default. Helper fields are written
        // only inside the Main blocks after the generation check.
        chartJob = scope.launch(Dispatchers.Default) {
            val result = try {
                calcChartData(requestInput)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.errorThrowable("OptionProfitLossDate", "曲线计算失败，generation=${requestInput.generation}", e)
                null
            }
            withContext(Dispatchers.Main) {
                if (!isCurrent(requestInput.generation)) return@withContext
                // A null result is stored too, so after a failure the getters return empty lists
                // instead of the previous curve.
                chartResult = result
                if (result == null) listener?.onChartFailed(requestInput.generation)
                else listener?.onChartReady(requestInput.generation)
            }
        }

        maxMinJob = scope.launch(Dispatchers.Default) {
            val result = try {
                calcMaxMin(requestInput)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.errorThrowable("OptionExpiryExtrema", "最大盈亏计算失败，generation=${requestInput.generation}", e)
                // A failure yields "--" for both texts, the same placeholder calcMaxMin returns
                // when it cannot compute.
                OptionMaxMinResult(requestInput.generation, "--", "--")
            }
            withContext(Dispatchers.Main) {
                // The result carries the generation it was computed for, so texts from an older
                // input are dropped.
                if (!isCurrent(result.generation)) return@withContext
                yMaxText = result.maxText
                yMinText = result.minText
                listener?.onMaxMinUpdated()
            }
        }
    }

    @MainThread
    fun setBuySell(isBuySell: Boolean) {
        // This changes only the stored parameter, and does nothing until updateData has supplied
        // one. Call refreshData for the new direction to affect the results.
        opParam?.isBuy = isBuySell
    }

    /**
     * @return 余额展示（多空盈亏平衡点兜底文案），委托 [PLAUtils.getShowBalance]
     */
    fun getBalance(): String = PLAUtils.getShowBalance(ArrayList(expZeroList))

    /** 到期日损益曲线实体列表；无计算结果时返回空列表。 */
    val expEntities: List<ChartEntry> get() {
        return chartResult?.expEntities ?: emptyList()
    }

    /** 到期日渲染顶点列表；无计算结果时返回空列表。 */
    val expRenderVertices: List<PayoffVertex> get() = chartResult?.expVertices ?: emptyList()

    /** 到期日盈亏平衡点列表；无计算结果时返回空列表。 */
    val expZeroList: List<ZeroData> get() = chartResult?.expZeros ?: emptyList()

    /** 未到期（盘中）曲线实体列表；无计算结果时返回空列表。 */
    val intraDayEntities: List<ChartEntry> get() {
        return chartResult?.intraDayEntities ?: emptyList()
    }

    /** 未到期（盘中）渲染顶点列表；无计算结果时返回空列表。 */
    val intraDayRenderVertices: List<PayoffVertex> get() {
        return chartResult?.intraDayVertices ?: emptyList()
    }

    /** 未到期盈亏平衡点列表；无计算结果时返回空列表。 */
    val intraDayZeroList: List<ZeroData> get() {
        return chartResult?.intraDayZeros ?: emptyList()
    }

    /**
     * @return 最大盈亏上值
     */
    fun getYMaxText(): String = yMaxText

    /**
     * @return 最大盈亏下值
     */
    fun getYMinText(): String = yMinText

    @MainThread
    fun updateData(plaData: PLAParamBean,
                   opParam: PLAOpParam,
                   currentPrice: String?,
                   balance: String?) {
        // Parameters are stored before refreshData so buildInput reads this call's values. An
        // unparsable currentPrice becomes 0.
        this.opParam = opParam
        this.paramData = plaData
        this.balance = balance
        this.currentPrice = TextFormatUtils.toDoubleOrZero(currentPrice)
        refreshData()
    }

    /** 按最近一次计算输入求标的价格 [s] 处的到期损益；暂无输入时为 0。 */
    fun getExpiryProfit(s: Double): Double {
        // Uses the input of the last delivered chart, not parameters passed to updateData since
        // then.
        val input = chartInput ?: return 0.0
        return sumPayoff(input, s, false)
    }

    /** 组合中期权腿对应的输入腿；无法解析组合时返回全部腿。 */
    private fun getComboLegs(input: OptionCalculationInput): List<OptionLegInput> {
        // Only combo legs flagged as options are kept, matched by security code, so a combo's
        // stock legs drop out. Without a parsable combo, all legs are kept.
        val combo = OptionComboCodecUtil.parseCombo(input.originalCode) ?: return input.legs
        val optionCodes = combo.legs
                .filter { it.option }
                .map { it.securityCode }
                .toSet()
        return input.legs.filter { optionCodes.contains(it.securityCode) }
    }

    /**
     * 按价格类型取期权腿价格：ASK/BID 按买卖方向取对应报价，LAST 取最新价，其余取中间价。
     */
    private fun getLegPrice(input: OptionCalculationInput, leg: OptionLegInput, isBuyLeg: Boolean): Double {
        // For a buy leg, ASK reads the ask and BID reads the bid, and a sell leg takes the
        // opposite quote; for example, ASK on a sell leg reads bidPrice. A missing quote parses to
        // 0.
        val price = when (input.priceType) {
            "ASK" -> if (isBuyLeg) leg.askPrice else leg.bidPrice
            "BID" -> if (isBuyLeg) leg.bidPrice else leg.askPrice
            "LAST" -> leg.optionPrice
            else -> leg.midPrice
        }
        return TextFormatUtils.toDoubleOrZero(price)
    }

    /** 逐腿填充同一个计算参数对象并回调 [calc]；买卖类型 0 为买入，1 为卖出。 */
    private fun forEachCalcParam(input: OptionCalculationInput, calc: (PLACalcParam) -> Unit) {
        // One PLACalcParam is reused for every leg, so a callback that keeps it must copy it.
        // These values hold for all legs unless the strategy branch overrides lots, direction and
        // option price.
        val calParam = PLACalcParam().apply {
            price = TextFormatUtils.toDoubleOrZero(input.parentPrice)
            r = input.riskFreeRate
            optionPrice = input.optionPrice
            optionPrice2 = input.optionPrice
            sigma2 = input.sigma2
            tIndex = 0
            buySellType = if (input.isBuy) 0 else 1
            lots = input.singleLegQuantity
        }
        // The earliest expiry and the combo are resolved once per pass from originalCode, not
        // inside the legs loop.
        val earliestExpire = getEarliestExpiry(input)
        val combo = OptionComboCodecUtil.parseCombo(input.originalCode)
        // For each leg, t counts days from the selected date to the leg's expiry and t_ counts
        // days from the combo's earliest expiry, both floored at 0. A leg expiring 30 days after
        // the selected date and 7 days after the earliest expiry gets t = 30 and t_ = 7.
        input.legs.forEach { opData ->
            calParam.t = DateRangeUtil.daysBetween(input.selectedDate, opData.expireDate).coerceAtLeast(0)
            calParam.k = TextFormatUtils.toDoubleOrZero(opData.strikePrice)
            val expireCode = TextFormatUtils.orDoubleDash(opData.expireDate)
            // t_ falls back to 0 when either date text is empty.
            calParam.t_ = if (!TextUtils.isEmpty(expireCode) && !TextUtils.isEmpty(earliestExpire)) {
                DateRangeUtil.daysBetween(earliestExpire, expireCode).coerceAtLeast(0)
            } else {
                0
            }
            calParam.sigma = TextFormatUtils.toDoubleOrZero(opData.iv)
            // Only the exact text "C" selects 3, and any other value, including null, selects 6.
            calParam.callPutType = if (TextUtils.equals(opData.optionType, "C")) {
                3
            } else {
                6
            }
            // The combo's own flag decides stock only when exactly one combo leg has this code.
            // Otherwise, including when no combo parses, a leg with neither option type nor strike
            // counts as stock.
            calParam.isStock = combo?.legs?.singleOrNull { it.securityCode == opData.securityCode }?.let { !it.option }
                ?: (opData.optionType.isNullOrEmpty() && opData.strikePrice.isNullOrEmpty())
            // Stock legs use a lot size of 1. Option legs parse lotSize, which becomes 0 when
            // missing.
            calParam.lotSize = if (calParam.isStock) {
                1
            } else {
                TextFormatUtils.toDoubleOrZero(opData.lotSize).toInt()
            }
            // In strategies the signed net ratio sets each leg's size and direction; a ratio of -2
            // gives 2 lots sold, priced from the sell-side quote. Other data types keep the shared
            // option price and the lots and direction set above.
            calParam.optionPrice = if (OptionStrategyUtil.isOptionDataType(input.dataType)) {
                val ratio = OptionQuoteHelper.computeNetRatio(input.originalCode, opData.securityCode)
                calParam.lots = abs(ratio)
                calParam.buySellType = if (ratio > 0) 0 else 1
                getLegPrice(input, opData, ratio > 0)
            } else {
                input.optionPrice
            }
            // Volatility is scaled by the user's adjustment: iv 0.30 with volatility "10" (0.10
            // after buildInput divides by 100) gives 0.33.
            calParam.calSigma = calParam.sigma * (1 + input.volatilityRate)
            calParam.calSigma2 = calParam.sigma2 * (1 + input.volatilityRate)
            calc(calParam)
        }
    }

    private fun stockPayoff(s: Double, calParam: PLACalcParam): Double {
        val profit = OptionCalcUtil.calculateStockProfit(s, calParam.optionPrice, calParam.lots, calParam.lotSize)
        // The profit from OptionCalcUtil is negated for a sell leg, where buySellType is 1.
        return if (calParam.buySellType == 1) -profit else profit
    }

    /**
     * 组合期权腿去重后的正行权价，升序排列。
     */
    private fun getSortedStrikes(input: OptionCalculationInput): List<Double> {
        // Strikes that parse to 0 or less, including missing ones, are dropped; strikes "100",
        // "110" and "100" give [100.0, 110.0].
        return getComboLegs(input)
                .map { TextFormatUtils.toDoubleOrZero(it.strikePrice) }
                .filter { it > 0 }
                .distinct()
                .sorted()
    }

    /**
     * 取组合期权腿中最早的到期日；没有时返回空串。
     */
    private fun getEarliestExpiry(input: OptionCalculationInput): String {
        // The minimum is taken by comparing the expiry texts as strings.
        return getComboLegs(input)
                .map { it.expireDate.orEmpty() }
                .filter { it.isNotEmpty() }
                .minOrNull()
                .orEmpty()
    }

    /**
     * The expiry payoff passes t_, measured from the combo's earliest expiry, while intraDayPayoff
     * passes t, measured from the selected date; the other arguments are the same.
     */
    private fun expiryPayoff(s: Double, calParam: PLACalcParam): Double {
        if (calParam.isStock) return stockPayoff(s, calParam)
        return OptionCalcUtil.calculateOptionProfit(s, calParam.k, calParam.t_, calParam.calSigma,
                calParam.q, calParam.r, calParam.lots, calParam.lotSize, calParam.optionPrice,
                calParam.callPutType, calParam.buySellType)
    }

    private fun intraDayPayoff(s: Double, calParam: PLACalcParam): Double {
        if (calParam.isStock) return stockPayoff(s, calParam)
        return OptionCalcUtil.calculateOptionProfit(s, calParam.k, calParam.t, calParam.calSigma,
                calParam.q, calParam.r, calParam.lots, calParam.lotSize, calParam.optionPrice,
                calParam.callPutType, calParam.buySellType)
    }

    /**
     * Sums over every input leg, including combo stock legs that getComboLegs would drop.
     */
    private fun sumPayoff(input: OptionCalculationInput, s: Double, intraDay: Boolean): Double {
        var sum = 0.0
        forEachCalcParam(input) { calParam ->
            sum += if (intraDay) intraDayPayoff(s, calParam) else expiryPayoff(s, calParam)
        }
        return sum
    }

    /**
     * 按数据类型区分无风险利率解析方式并组装计算输入。
     *
     * @param generation 本次请求的 generation，用于区分计算回调是否被取代
     * @return 计算输入，参数缺失时返回 null
     */
    private fun buildInput(generation: Long): OptionCalculationInput? {
        // Returns null until updateData has supplied both parameter objects.
        val future = paramData ?: return null
        val param = opParam ?: return null
        // 期权策略：利率缺失或非法时取 NaN，不回退为 0；其余类型按常规解析。
        val rateValue = if (OptionStrategyUtil.isOptionDataType(dataType)) {
            future.riskFreeRate?.toDoubleOrNull() ?: Double.NaN
        } else {
            TextFormatUtils.toDoubleOrZero(future.riskFreeRate)
        }
        // Arguments are positional, so their order must match OptionCalculationInput's
        // constructor. vix and volatility are percentages divided by 100, so "25" becomes 0.25.
        return OptionCalculationInput(
            generation,
            future.parentPrice,
            future.parentCode,
            balance,
            originalCode,
            dataType,
            future.priceType,
            param.selectedDate,
            param.expireDate,
            param.isBuy,
            currentPrice,
            rateValue,
            TextFormatUtils.toDoubleOrZero(future.vix) / 100,
            TextFormatUtils.toDoubleOrZero(param.volatility) / 100,
            future.optionList.orEmpty().map { option ->
                OptionLegInput(
                    securityCode = option.securityCode,
                    optionType = option.optionType,
                    strikePrice = option.strikePrice,
                    expireDate = option.expireDate,
                    iv = option.iv,
                    lotSize = option.lotSize,
                    optionPrice = option.optionPrice,
                    midPrice = option.midPrice,
                    bidPrice = option.bidPrice,
                    askPrice = option.askPrice
                )
            },
            singleLegQuantity
        )
    }

    /**
     * 在 800 个价格点上并发采样到期与未到期损益曲线，并求零点与渲染顶点。
     */
    private suspend fun calcChartData(input: OptionCalculationInput): OptionChartResult? = coroutineScope {
        // A missing parent price or an empty leg list yields null, which refreshData reports as a
        // chart failure.
        if (TextUtils.isEmpty(input.parentPrice) || input.legs.isEmpty()) return@coroutineScope null
        val optionPrice = TextFormatUtils.toDoubleOrZero(input.parentPrice)
        // The sampling range is built around the balance point when one is given, otherwise around
        // the parent price.
        val currentPrice = TextFormatUtils.toDoubleOrZero(input.balancePoint ?: input.parentPrice)
        if (!optionPrice.isFinite() || optionPrice <= 0 || !currentPrice.isFinite() || currentPrice <= 0) {
            return@coroutineScope null
        }

        val rangeRatio = 0.1
        val coordinateCount = 199
        // The x spacing is pointStep × 2.5 = currentPrice × 0.5 / 199. With a centre of 100 that
        // is about 0.2513, so the 800 points run from 0 to about 200.75.
        val pointStep = currentPrice * rangeRatio * 2 / coordinateCount
        // targetIdx evaluates to 398, and 398 × 0.5 / 199 = 1, so that sample sits exactly on the
        // centre price; it is stored on each sample as selectedIndex.
        val targetIdx = (1 / rangeRatio * coordinateCount / 2 / 2.5).toInt()
        val numPoints = 800
        val xList = ArrayList<Double>(numPoints)
        for (i in 0 until numPoints) {
            xList.add(i * pointStep * 2.5)
        }
        // Unlike targetIdx, this index follows the parent price and is -1 when the parent price
        // lies beyond the last sample.
        val targetIndex = xList.indexOfFirst { it >= optionPrice }

        // Slots are filled by index, so the parallel chunks keep the samples in x order.
        val expSamples = arrayOfNulls<ChartRangeEntity>(xList.size)
        val intraSamples = arrayOfNulls<ChartRangeEntity>(xList.size)

        // 2-4 并发协程：按可用 CPU 分片，每片计算各自区间的到期与未到期采样点，分片不重叠
        val cores = Runtime.getRuntime().availableProcessors()
        // With 800 points, fewer than 4 cores gives 2 chunks of 400 and otherwise 4 chunks of 200.
        // Each chunk writes only its own indices, so no locking is needed.
        val concurrency = if (cores < 4) 2 else 4
        val chunkSize = ceil(xList.size.toDouble() / concurrency).toInt()
        (0 until concurrency).map { c ->
            async(Dispatchers.Default) {
                val start = c * chunkSize
                val end = minOf(start + chunkSize, xList.size)
                for (i in start until end) {
                    // Checked at every point, so a superseded job stops within one sample.
                    coroutineContext.ensureActive()
                    expSamples[i] = buildSample(input, xList[i], i, true, targetIdx)
                    intraSamples[i] = buildSample(input, xList[i], i, false, targetIdx)
                }
            }
        }.awaitAll()

        // A failing sample throws and cancels its sibling chunks through coroutineScope rather
        // than leaving a null slot behind.
        val samples = expSamples.filterNotNull()
        val intraDaySamples = intraSamples.filterNotNull()
        if (samples.isEmpty() || intraDaySamples.isEmpty()) return@coroutineScope null

        val expZeros = computeZeros(input, samples, false)
        val intraDayZeros = computeZeros(input, intraDaySamples, true)

        // 行权价与零点作为渲染顶点的候选价格。
        val candidatePrices = getSortedStrikes(input)
        // The callback gives the builder exact payoffs at any price it asks for, using the same
        // leg model as the samples, and stops if the job is cancelled.
        val expVertices = PayoffVertexBuilder.build(samples, candidatePrices, expZeros.map { it.zero }) {
            coroutineContext.ensureActive()
            sumPayoff(input, it, false)
        }
        val intraDayVertices = PayoffVertexBuilder.build(intraDaySamples, candidatePrices, intraDayZeros.map { it.zero }) {
            coroutineContext.ensureActive()
            sumPayoff(input, it, true)
        }
        OptionChartResult(
            input = input,
            expEntities = samples,
            intraDayEntities = intraDaySamples,
            expZeros = expZeros,
            intraDayZeros = intraDayZeros,
            expVertices = expVertices,
            intraDayVertices = intraDayVertices,
            targetIndex = targetIndex
        )
    }

    /** 单采样点：isExp 为 true 时取到期损益，否则取未到期损益；结果非有限时抛出异常。 */
    private fun buildSample(input: OptionCalculationInput, s: Double, index: Int, isExp: Boolean, zeroIndex: Int): ChartRangeEntity {
        // isExp true means expiry, so the intraDay flag is its negation.
        val profit = sumPayoff(input, s, !isExp)
        // abs(NaN) <= MAX_VALUE is false and so is abs(Infinity), so this rejects both, and the
        // exception fails the whole chart.
        check(abs(profit) <= Double.MAX_VALUE) { "曲线采样结果无效：x=$s, isExp=$isExp" }
        return ChartRangeEntity().apply {
            x = s.toString()
            y = profit.toString()
            selectedIndex = zeroIndex
            this.index = index
            // maxValue holds the price and minValue the payoff, and computeZeros reads them back
            // as x and y.
            maxValue = s
            minValue = profit
            label = if (isExp) "exp" else "plate"
        }
    }

    /**
     * 相邻采样点两两比较，取零值点或用二分法在异号区间求平衡点；期权策略另补入行权价处的损益。
     */
    private suspend fun computeZeros(
        input: OptionCalculationInput,
        samples: List<ChartRangeEntity>,
        intraDay: Boolean
    ): List<ZeroData> {
        val zeros = mutableListOf<ZeroData>()
        // A candidate within 0.0001 of a recorded zero is ignored, so a crossing found from two
        // neighbouring segments is kept once.
        fun add(current: Double, prevX: Double, prevY: Double, nextX: Double, nextY: Double) {
            if (!current.isFinite()) return
            if (zeros.none { abs(it.zero - current) <= 0.0001 }) {
                zeros.add(ZeroData(prevY, nextY, prevX, nextX, current))
            }
        }

        val isStrategy = OptionStrategyUtil.isOptionDataType(input.dataType)
        val candidates = if (isStrategy) {
            // For strategies, strike prices are merged into the sampled points. A strike of 105
            // between samples near 104.77 and 105.03 is evaluated directly, so a zero exactly at a
            // kink is seen.
            val pricePoints = samples.associate { it.maxValue to it.minValue }.toMutableMap()
            getSortedStrikes(input).forEach { strike ->
                coroutineContext.ensureActive()
                pricePoints.getOrPut(strike) { sumPayoff(input, strike, intraDay) }
            }
            pricePoints.toList().sortedBy { it.first }
        } else {
            samples.map { it.maxValue to it.minValue }
        }
        // The context is captured once so that the solver's callback can check cancellation on
        // each evaluation.
        val context = coroutineContext
        // Each adjacent pair is tested once, and fewer than two points yield no zeros.
        for (i in 0 until candidates.lastIndex) {
            coroutineContext.ensureActive()
            val (prevX, prevY) = candidates[i]
            val (nextX, nextY) = candidates[i + 1]
            // A pair with a non-finite payoff is skipped rather than bisected.
            if (!prevY.isFinite() || !nextY.isFinite()) continue

            val zeroX = when {
                // Strategies treat |y| ≤ 0.0001 as zero. When both ends are near zero the flat
                // segment gives no point, so only the places where the curve reaches or leaves
                // zero are recorded.
                isStrategy && abs(prevY) <= 0.0001 -> if (abs(nextY) > 0.0001) prevX else null
                isStrategy && abs(nextY) <= 0.0001 -> nextX
                // Other data types test for exact zeros only, so a tiny nonzero payoff falls
                // through to the sign test.
                prevY == 0.0 && nextY != 0.0 -> prevX
                nextY == 0.0 && prevY != 0.0 -> nextX
                // A sign change, such as -50 at 98 and +30 at 99, is narrowed by bisection on the
                // full payoff rather than by interpolating between the two samples.
                prevY > 0 && nextY < 0 || prevY < 0 && nextY > 0 -> PayoffZeroSolver.bisect(prevX, nextX, prevY, nextY) {
                    context.ensureActive()
                    sumPayoff(input, it, intraDay)
                }
                else -> null
            }
            zeroX?.let { add(it, prevX, prevY, nextX, nextY) }
        }
        return zeros
    }

    /** 计算组合到期最大/最小盈亏文案；条件不满足时返回占位结果。 */
    private suspend fun calcMaxMin(input: OptionCalculationInput): OptionMaxMinResult {
        // Starts with "--" for both texts, and this placeholder is returned when no option legs
        // remain or validation fails.
        var result = OptionMaxMinResult(input.generation, "--", "--")
        val activeCombo = getComboLegs(input).takeIf { it.isNotEmpty() } ?: return result
        // 任一腿缺到期日、合约类型非 C/P、行权价或每手数量非法时，不启动极值扫描。
        if (activeCombo.any {
                val strike = it.strikePrice?.toDoubleOrNull()
                val ratio = it.lotSize?.toDoubleOrNull()
                DateRangeUtil.getExpiryMillis(it.expireDate) == null ||
                    it.optionType !in listOf("C", "P") ||
                    strike == null || !strike.isFinite() || strike <= 0.0 ||
                    ratio == null || !ratio.isFinite() || ratio < 1.0 ||
                    ratio > Int.MAX_VALUE.toDouble() || ratio % 1.0 != 0.0
            }) return result

        val calcParams = mutableListOf<PLACalcParam>()
        // Each leg's parameters are copied because forEachCalcParam passes the same mutable object
        // for every leg, and calSigma is set explicitly on each copy.
        forEachCalcParam(input) { p ->
            calcParams.add(p.copy().apply { calSigma = p.calSigma })
        }
        val current = coroutineContext
        // The parent price, a debug logger and a cancellation check are passed in, and a null
        // return keeps the placeholder texts.
        result = ComboExtremaHelper.calculate(
            calcParams,
            TextFormatUtils.toDoubleOrZero(input.parentPrice),
            { msg: String -> Logger.debug("OptionExpiryExtrema", "信息弹板 generation=${input.generation} $msg") },
            { current.ensureActive() }
        )?.let { OptionMaxMinResult(input.generation, it.first, it.second) }
            ?: result
        return result
    }
}
