/*
 * Computes an option profit-and-loss analysis: payoff curves at expiry and for the selected day,
 * breakeven zeros, probability bands, expected values and max/min profit. The main instance reads
 * its inputs from PLAFragment's shared parameters. updateData and refreshCalcState copy those
 * inputs into a private snapshot instance, which is queued and computed on Dispatchers.Default,
 * with one job running at a time. Each job fills a price grid, builds curves, finds zeros and then
 * builds vertices and segments in that order, and every payoff evaluation checks for cancellation.
 * On the main dispatcher a result is committed only if the input generation is unchanged; it is
 * then copied into the public lists, kept as committedHelper for the status getters, and the
 * listeners are notified.
 */
package com.dordevo.pla.helper

import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.option.DecomposedCombo
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.quotes.common.util.OptionQuoteHelper
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.pla.PLAFragment
import com.dordevo.pla.bean.PLACalcParam
import com.dordevo.pla.bean.PLAOpParam
import com.dordevo.pla.bean.PLAOptionItemBean
import com.dordevo.pla.bean.PLAParamBean
import com.dordevo.pla.bean.PayoffVertex
import com.dordevo.pla.bean.SegmentData
import com.dordevo.pla.bean.ZeroData
import com.dordevo.pla.callback.RefreshCallback
import com.dordevo.pla.util.DateRangeUtil
import com.dordevo.pla.util.OptionCalcUtil
import com.dordevo.pla.util.PayoffVertexBuilder
import com.dordevo.pla.util.PayoffZeroSolver
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger
import kotlin.math.abs
import kotlin.math.max

/**
 * 期权盈亏分析的数据 Helper。
 *
 * 主实例保存页面输入和已提交的展示结果；每次刷新时复制出一个快照实例，在后台协程中计算
 * 盈亏曲线、零点、概率分段、预期值和最大/最小收益，完成后回到主线程把结果拷回主实例。
 *
 * @param snapshotCalParam 快照的计算参数；主实例为 null，读取 [PLAFragment] 中的参数
 * @param snapshotOpParam 快照的操作参数；主实例为 null，读取 [PLAFragment] 中的参数
 */
class PLADataHelper private constructor(
    private val snapshotCalParam: PLACalcParam?,
    private val snapshotOpParam: PLAOpParam?,
) {
    /** 计算结果提交时的回调 */
    interface Listener {
        /**
         * Called on the main dispatcher after the snapshot's results are copied into the main
         * instance, right after onPreUpdate and before the refresh callback.
         */
        fun onUpdated()

        /**
         * Called first, on the main dispatcher, once results are copied into the main instance and
         * committedHelper points at the new snapshot.
         */
        fun onPreUpdate()
    }

    /** 创建主实例。 */
    constructor() : this(null, null)

    /** 输入变化的代际，只有代际一致的计算结果才会提交。 */
    private var generation = 0L

    /** 已开始新一轮计算且还没有可展示的结果时为 true。 */
    private var dirty = false

    /** 当前正在执行的快照计算任务。 */
    private var calcJob: Job? = null

    /** 当前正在计算的快照。 */
    private var runningHelper: PLADataHelper? = null

    /** 等待计算的最新快照。 */
    private var queuedHelper: PLADataHelper? = null

    /** 已完成计算并提交展示的快照。 */
    private var committedHelper: PLADataHelper? = null

    /** 计算期间的取消检查，由计算协程设置。 */
    private var cancelCheck: (() -> Unit)? = null

    /** 快照结果提交后依次回调 [Listener.onPreUpdate] 和 [Listener.onUpdated]。 */
    var listener: Listener? = null

    /** 计算失败或结果提交后通知页面刷新。 */
    var refreshCallback: RefreshCallback? = null

    /**
     * Latest page data. It is null until updateData is called, and reset clears it again. Each
     * snapshot holds its own copied option list, so the background job reads a list that later
     * page updates do not touch.
     */
    private var paramBean: PLAParamBean? = null

    /**
     * Can be a plain code or a combo code that OptionComboCodecUtil parses. setSecurityAndType
     * ignores blank codes, so the previous code stays in place.
     */
    private var securityCode = ""

    /**
     * Together with isComboSelected, decides whether lot directions come from net ratios and
     * whether single options are priced from ask/bid quotes.
     */
    private var dataType = 0

    /** 组合标的首次取得的有效价格，用作价格网格中心。 */
    private var fixedPrice: Double? = null

    /**
     * Main-dispatcher scope with a SupervisorJob, so a failed or cancelled calculation job does
     * not cancel the scope. It is created on first use.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    /** 快照内的日期间隔缓存：(起始日, 结束日) → 天数 */
    private val directionMap = hashMapOf<Pair<String?, String?>, Int>()

    /**
     * Time source used for today's date and for expiry checks. Each snapshot inherits the main
     * instance's clock in loadLatestSnapshot.
     */
    internal var clock: () -> Long = System::currentTimeMillis

    /**
     * Computed once per instance on first use. Snapshots are rebuilt on each refresh, so each
     * calculation uses the dates captured at copy time.
     */
    private val expiryYears: Double by lazy { computeExpiryYears() }

    /** 按纽约日期计算时的到期毫秒；否则为 null。 */
    private val expireMillis: Long? by lazy { computeExpireMillis() }

    /** 当前标的解析出的期权组合；非组合标的为 null。 */
    private val combo: DecomposedCombo? by lazy { OptionComboCodecUtil.parseCombo(securityCode) }

    /**
     * Sigma of the price distribution, taken from PLAProbabilityHelper using the full option list
     * and the volatility text. Unparsable volatility passes NaN in, and hasRateInfo and the
     * intraday branch of isCalcEnabled both require a finite positive sigma.
     */
    private val distributionSigma: Double by lazy {
        PLAProbabilityHelper.distributionSigma(
            securityCode,
            paramBean?.optionList.orEmpty(),
            getOpParam().volatility.toDoubleOrNull() ?: Double.NaN,
        )
    }

    /**
     * 纳入计算的期权。
     *
     * 组合标的只保留组合中期权腿对应的期权，其余标的保留全部期权。
     */
    private val filteredOptions: List<PLAOptionItemBean> by lazy {
        // Codes of the combo's option legs. The set is null for a non-combo, and the filter below
        // then keeps every option.
        val prefixes =
            combo
                ?.legs
                ?.filter { it.option }
                ?.mapTo(hashSetOf()) { it.securityCode }

        // A null paramBean gives an empty list, and an empty list makes hasValidCombo false.
        paramBean?.optionList
            .orEmpty()
            .filter { prefixes == null || it.securityCode in prefixes }
    }

    /** 期权代码 → 带方向的数量 */
    private val strikeDirections: Map<String, Int> by lazy {
        // A linked map, so entries keep the order of filteredOptions.
        val result = linkedMapOf<String, Int>()
        filteredOptions.forEach {
            // The sign gives the side and the magnitude gives the lot count: calcPayoff passes
            // abs(direction) as lots and adjustDirection(direction) as buy/sell. For example, -2
            // is two lots on the short side before adjustDirection applies isBuy.
            val netDirection =
                if (!isComboSelected() && !OptionStrategyUtil.isOptionDataTypeValue(dataType)) {
                    1
                } else {
                    OptionQuoteHelper.computeNetRatio(securityCode, it.securityCode)
                }
            // A null code is stored under the empty key, which is why the getValue lookups use
            // orEmpty(). Options sharing a code keep the value of the last one.
            result[it.securityCode.orEmpty()] = netDirection
        }
        result
    }

    /** 组合腿、标的价格和每个期权的行权价、手数、类型、到期日、数量与价格都有效 */
    private val hasValidCombo: Boolean by lazy {
        // Each combo leg must match exactly one item in the full option list, not only in the
        // filtered one, so a missing or duplicated leg disables the whole calculation.
        val decomposedCombo = combo
        val data = paramBean
        (
            decomposedCombo == null ||
                decomposedCombo.legs.all { leg ->
                    data
                        ?.optionList
                        .orEmpty()
                        .count { it.securityCode == leg.securityCode } == 1
                }
        ) &&
            filteredOptions.isNotEmpty() &&
            price.isFinite() &&
            price > 0 &&
            filteredOptions.all {
                // Strike must be finite and positive. Lot size must be a whole number from 1 to
                // Int.MAX_VALUE, because later code converts it with toInt(); for example, 100.0
                // passes while 0.5 or 100.5 fails.
                val strike = it.strikePrice?.toDoubleOrNull()
                val lot = it.lotSize?.toDoubleOrNull()
                strike != null &&
                    strike.isFinite() &&
                    strike > 0 &&
                    lot != null &&
                    lot.isFinite() &&
                    lot >= 1 &&
                    lot <= Int.MAX_VALUE &&
                    lot % 1 == 0.0 &&
                    it.optionType in listOf("C", "P") &&
                    DateRangeUtil.getExpiryMillis(it.expireDate) != null &&
                    strikeDirections[it.securityCode] != 0 &&
                    getLegPrice(it).isFinite()
            } &&
            (decomposedCombo == null || calcLegsValue(price).isFinite())
    }

    /**
     * Valid IVs are required for the intraday basis, for expiry across several expiry dates and
     * for expected values.
     */
    private val hasValidIv: Boolean by lazy {
        PLAProbabilityHelper.hasValidOptionIv(securityCode, paramBean?.optionList.orEmpty())
    }

    /** 纳入计算的期权包含多个不同到期日。 */
    private val isMultiExpiry: Boolean by lazy {
        filteredOptions.map { it.expireDate }.distinct().size > 1
    }

    /**
     * Read once per instance. When it is true, every isCalcEnabled check fails, so all outputs
     * stay empty or show "--".
     */
    private val isOverDue: Boolean by lazy { getOpParam().overDue() }

    /** 价格网格的分段数 */
    private val gridSegments = 199

    /** 到期盈亏曲线：X 标的价格，Y 收益 */
    val expEntities = ArrayList<ChartEntry>()

    /** 到期概率曲线 */
    private val expRateEntities = ArrayList<ChartEntry>()

    /** 当日盈亏曲线：X 标的价格，Y 收益 */
    val intraDayEntities = ArrayList<ChartEntry>()

    /** 当日概率曲线 */
    private val intraDayRateEntities = ArrayList<ChartEntry>()

    /** 到期盈亏零点 */
    val expZeroList = ArrayList<ZeroData>()

    /** 当日盈亏零点 */
    val intraDayZeroList = ArrayList<ZeroData>()

    /**
     * Filled by ZeroMatchHelper from the expiry render vertices and zeros. This is separate from
     * bottomExpSegments, which buildSegments fills with probability bands.
     */
    val expSegments = ArrayList<SegmentData>()

    /**
     * Intraday counterpart of expSegments, filled by ZeroMatchHelper in updateZeroMatches.
     */
    val intraDaySegments = ArrayList<SegmentData>()

    /** 到期每两个零点之间的概率分段 */
    val bottomExpSegments = ArrayList<SegmentData>()

    /** 当日每两个零点之间的概率分段 */
    val bottomIntraDaySegments = ArrayList<SegmentData>()

    @Volatile
    var expRenderVertices: List<PayoffVertex> = emptyList()
        private set

    /**
     * Same handling as expRenderVertices, for the intraday curve.
     */
    @Volatile
    var intraDayRenderVertices: List<PayoffVertex> = emptyList()
        private set

    /** 到期预期值 */
    var expExpectValue = ""

    /** 当日预期值 */
    var plateExpectValue = ""

    /**
     * Expiry-basis minimum profit text from ComboExtremaHelper, or "--" when unavailable.
     * getMinProfit additionally requires the committed snapshot to allow expiry calculation.
     */
    private var minProfit = ""

    /**
     * Expiry-basis maximum profit text; same rules as minProfit.
     */
    private var maxProfit = ""

    /** 价格网格，围绕中心价按价格范围等分 */
    private val priceGrid = ArrayList<String>()

    /** 输入变化时作废进行中的计算。 */
    fun invalidateCalc() {
        // A finished job whose captured requestGeneration no longer matches drops its result
        // instead of committing it.
        generation++
        dirty = true
        // Drops any waiting snapshot, so stale inputs cannot start after the running job ends.
        queuedHelper = null
        // Once the job is cancelled, the next cancelCheck call inside calcPayoff or
        // ComboExtremaHelper throws, which stops the loops early. The completion handler still
        // runs and starts the queue again.
        calcJob?.cancel()
    }

    /** 没有进行中的任务时，在后台计算排队的快照，完成后回到主线程提交。 */
    private fun startNextCalculation() {
        // Only one job runs at a time. A newer snapshot waits in queuedHelper until the completion
        // handler below picks it up.
        if (calcJob != null) return
        val snapshot = queuedHelper ?: return
        queuedHelper = null
        // runningHelper lets refreshSnapshot see that the same inputs are already being computed.
        runningHelper = snapshot
        // Captured so the commit on the main dispatcher can tell whether inputs changed while this
        // job ran.
        val requestGeneration = generation
        calcJob =
            scope.launch(Dispatchers.Default, start = CoroutineStart.LAZY) {
                val context = coroutineContext
                // The snapshot's cancel check calls ensureActive on this coroutine, so it throws
                // CancellationException once the job is cancelled.
                snapshot.cancelCheck = { context.ensureActive() }
                val successful =
                    try {
                        // Fails when the grid centre price is non-finite or not positive. In that
                        // case no build step runs and the whole result counts as failed.
                        val helperReady = snapshot.fillPriceGrid()
                        helperReady &&
                            snapshot.paramBean?.optionList.orEmpty().isNotEmpty().also {
                                if (it) {
                                    snapshot.buildRateEntities()
                                    snapshot.buildZeroPoints()
                                    snapshot.updateZeroMatches()
                                }
                            }
                    } catch (e: CancellationException) {
                        // Rethrown so the coroutine ends cancelled and never reaches the commit
                        // below.
                        throw e
                    } catch (e: Exception) {
                        // Any other exception is logged with its generation and becomes a failed
                        // result, which clears the committed snapshot.
                        Logger.errorThrowable("PLADataHelper", "期权盈亏计算失败，generation=$requestGeneration", e)
                        false
                    } finally {
                        // Runs in every case, so the snapshot no longer holds a check bound to
                        // this finished coroutine.
                        snapshot.cancelCheck = null
                    }
                // Moves to the main dispatcher before touching the main instance's result lists
                // and bookkeeping fields.
                withContext(Dispatchers.Main) {
                    // Discards a stale result. For example, a job started at generation 3 is not
                    // committed if invalidateCalc has since raised the generation to 4.
                    if (requestGeneration != generation) return@withContext
                    dirty = false
                    if (!successful) {
                        // With nothing committed, getActiveHelper returns null, so every status
                        // getter shows "--" and the page is asked to show its empty UI.
                        committedHelper = null
                        refreshCallback?.emptyUI2()
                        return@withContext
                    }
                    // Results are copied into the main instance's own lists before the snapshot
                    // becomes the one that status checks read.
                    copyFrom(snapshot)
                    committedHelper = snapshot
                    listener?.onPreUpdate()
                    listener?.onUpdated()
                    // The refresh callback fires only after both listener calls.
                    notifyRefresh()
                }
            }
        // Runs when the job ends for any reason: success, failure or cancellation. The bookkeeping
        // is reset on the main dispatcher.
        calcJob?.invokeOnCompletion {
            scope.launch(Dispatchers.Main) {
                calcJob = null
                runningHelper = null
                // A queued snapshot that would compute exactly what is already committed is
                // dropped instead of recomputed.
                if (committedHelper != null && queuedHelper?.isSameCalc(committedHelper!!) == true) {
                    queuedHelper = null
                }
                // Starts the next queued snapshot, if one is waiting.
                startNextCalculation()
            }
        }
        calcJob?.start()
    }

    /** 用当前输入复制出独立的快照实例，供后台计算使用。 */
    private fun loadLatestSnapshot(): PLADataHelper? {
        // Without data there is nothing to compute, and refreshSnapshot stops.
        val latestParamBean = paramBean ?: return null
        val newCalcParam =
            getCalParam().copy().apply {
                optionPrice2 = getCalParam().optionPrice2
                calSigma = getCalParam().calSigma
                calSigma2 = getCalParam().calSigma2
            }
        val newOpParam =
            PLAOpParam().apply {
                priceRange = getOpParam().priceRange
                volatility = getOpParam().volatility
                selectedDate = getOpParam().selectedDate
                isBuy = getOpParam().isBuy
                priceType = getOpParam().priceType
                expireDate = getOpParam().expireDate
                today = getOpParam().today
                useNewYorkDate = getOpParam().useNewYorkDate
                calculationTimeMillis = getOpParam().calculationTimeMillis
            }
        val snapshot =
            PLADataHelper(newCalcParam, newOpParam).also { helper ->
                helper.clock = clock
                helper.setSecurityAndType(
                    securityCode,
                    dataType,
                )
                // Each option item is copied with copy() and placed in a new ArrayList, so later
                // edits to the page's list do not reach the running calculation. priceType and
                // securityCodes are assigned again after the bean's copy().
                helper.paramBean =
                    latestParamBean
                        .copy(optionList = latestParamBean.optionList?.map { it.copy() }?.let { ArrayList(it) })
                        .apply {
                            priceType = latestParamBean.priceType
                            securityCodes = latestParamBean.securityCodes
                        }
                // fixedPrice is carried over, so a combo's grid stays centred on the same price
                // across refreshes.
                helper.fixedPrice = fixedPrice
            }
        return snapshot
    }

    /** 按当前时间刷新日期参数，有数据时重新排队计算。 */
    fun refreshCalcState() {
        // Sets today from the clock. tIndex is then the number of days from today to the selected
        // date, floored at 0, so a selected date already past is stored as 0.
        getOpParam().refreshToday(clock())
        getCalParam().tIndex = max(daysBetween(getOpParam().today, getOpParam().selectedDate), 0)
        // Date state is refreshed even without data; only the recalculation is skipped.
        paramBean ?: return
        refreshSnapshot()
    }

    /** 根据最新输入排队计算；与进行中或已提交的计算一致时不重复计算。 */
    private fun refreshSnapshot() {
        // Builds a full copy of the inputs on every call, even when it turns out to match existing
        // work.
        val latest = loadLatestSnapshot() ?: return
        // Compares against the newest known state: the waiting snapshot first, then the running
        // one, then the committed one.
        val comparison = queuedHelper ?: runningHelper ?: committedHelper
        // Differing inputs, or no earlier snapshot at all, raise the generation and cancel the
        // running job. Quote-only changes are not part of isSameInputs, so they do not cancel the
        // running job; isSameCalc below catches them and queues a new snapshot.
        if (comparison?.isSameInputs(latest) != true) invalidateCalc()
        val activeJob = calcJob
        // An uncancelled job already computing the same thing makes a new snapshot unnecessary.
        if (activeJob != null && !activeJob.isCancelled && runningHelper?.isSameCalc(latest) == true) {
            queuedHelper = null
            return
        }
        // When idle and the committed result already matches, there is nothing to do.
        if (calcJob == null && committedHelper?.isSameCalc(latest) == true) return
        // The new snapshot replaces any queued one. dirty stays false while an older committed
        // result is still shown.
        queuedHelper = latest
        dirty = committedHelper == null
        startNextCalculation()
    }

    /**
     * Compares only the security, data type, op params and optionPrice2. Option data and
     * calculationTimeMillis are left to isSameCalc.
     */
    private fun isSameInputs(other: PLADataHelper): Boolean =
        securityCode == other.securityCode &&
            dataType == other.dataType &&
            getOpParam().priceRange == other.getOpParam().priceRange &&
            getOpParam().volatility == other.getOpParam().volatility &&
            getOpParam().selectedDate == other.getOpParam().selectedDate &&
            getOpParam().isBuy == other.getOpParam().isBuy &&
            getOpParam().priceType == other.getOpParam().priceType &&
            getOpParam().expireDate == other.getOpParam().expireDate &&
            getOpParam().today == other.getOpParam().today &&
            getOpParam().useNewYorkDate == other.getOpParam().useNewYorkDate &&
            getCalParam().optionPrice2 == other.getCalParam().optionPrice2

    private fun isSameCalc(other: PLADataHelper): Boolean {
        if (!isSameInputs(other)) return false
        // paramBean is compared with equals, then priceType and securityCodes are checked on their
        // own.
        if (paramBean != other.paramBean) return false
        if (paramBean?.priceType != other.paramBean?.priceType) return false
        if (paramBean?.securityCodes != other.paramBean?.securityCodes) return false
        // Calculation time matters only on the expiry day with New York dates, when it feeds the
        // expiry-year computation. On other days, snapshots taken at different times count as the
        // same calculation.
        return !isExpiringToday() || getOpParam().calculationTimeMillis == other.getOpParam().calculationTimeMillis
    }

    /** 按纽约日期计算且今天就是到期日。 */
    private fun isExpiringToday(): Boolean =
        getOpParam().useNewYorkDate &&
            getOpParam().expireDate.isNotBlank() &&
            getOpParam().today == getOpParam().expireDate

    /** 快照实例持有自己的参数副本。 */
    private val isSnapshot: Boolean get() = snapshotOpParam != null

    /** 快照的参数副本，主实例回退到 [PLAFragment] 中的参数。 */
    private fun getCalParam(): PLACalcParam = snapshotCalParam ?: PLAFragment.getCalParam()

    /**
     * Same fallback as getCalParam: the main instance reads and writes PLAFragment.opParam
     * directly.
     */
    private fun getOpParam(): PLAOpParam = snapshotOpParam ?: PLAFragment.opParam

    /** 标的当前价格 */
    private val price: Double get() = getCalParam().price

    /**
     * updateData stores a missing or unparsable risk-free rate as NaN, which fails this check.
     */
    private val hasValidRate: Boolean get() = getCalParam().r.isFinite()

    /**
     * Needs the committed snapshot to allow expiry calculation, whatever the isExp flag says,
     * because the extrema are computed on the expiry basis only.
     */
    fun getMaxProfit(): String {
        if (!isEnabledFor(true)) return "--"
        return maxProfit
    }

    /**
     * Same rule as getMaxProfit.
     */
    fun getMinProfit(): String {
        if (!isEnabledFor(true)) return "--"
        return minProfit
    }

    /**
     * Picks the expiry or intraday value by isExp. canShowExpect hides it when rates are unusable
     * or when the expiry value would apply on the expiry day itself.
     */
    fun getExpectValue(): String {
        if (!canShowExpect(getCalParam().isExp)) return "--"
        return if (getCalParam().isExp) expExpectValue else plateExpectValue
    }

    /** 盈利分段的概率之和 */
    fun getWinRate(): String {
        // Adds the rates of bottom segments whose midpoint payoff is positive. For example,
        // winning segments of 0.3 and 0.25 give 0.55, shown as a percent. The sum is clamped to
        // 0..1 before formatting.
        if (!canUseRate(getCalParam().isExp)) return "--"
        val winRate =
            if (getCalParam().isExp) {
                bottomExpSegments.sumOf { if (it.isUp) it.rate else 0.0 }
            } else {
                bottomIntraDaySegments.sumOf { if (it.isUp) it.rate else 0.0 }
            }
        if (!winRate.isFinite()) return "--"
        return AmountFormatter.formatAmount((winRate.coerceIn(0.0, 1.0) * 100).toString(), 2) + "%"
    }

    /** 平衡点，多个以 "/" 分隔。 */
    fun getBalance(): String =
        if (!isEnabledFor(getCalParam().isExp)) {
            "--"
        } else {
            (if (getCalParam().isExp) expZeroList else intraDayZeroList)
                .joinToString("/") {
                    // Each zero is rounded to two decimals, and a null rounding result becomes
                    // empty text. An empty zero list shows "--".
                    it.zero
                        .toString()
                        .roundToTwoDecimals()
                        .orEmpty()
                }.ifEmpty { "--" }
        }

    /**
     * Returns a new empty list when rates are unusable. Otherwise it returns the main instance's
     * own list itself, not a copy.
     */
    fun currentRateEntities(): ArrayList<ChartEntry> {
        if (!canUseRate(getCalParam().isExp)) return ArrayList()
        return if (getCalParam().isExp) expRateEntities else intraDayRateEntities
    }

    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative number. It is returned when
     * nothing is committed.
     */
    fun getActivePrice(): Double = getActiveHelper()?.price ?: Double.MIN_VALUE

    /** 快照返回自身，主实例返回已提交的快照。 */
    private fun getActiveHelper(): PLADataHelper? = if (isSnapshot) this else committedHelper

    /**
     * A null or blank code keeps the previous code, while dataType is always replaced.
     */
    fun setSecurityAndType(
        originalCode: String?,
        dataType: Int,
    ) {
        if (!originalCode.isNullOrBlank()) {
            securityCode = originalCode
        }
        this.dataType = dataType
    }

    /**
     * Snapshots use their cached lazy combo. The main instance parses on every call, because
     * setSecurityAndType can change its code.
     */
    fun isComboSelected(): Boolean =
        if (isSnapshot) combo != null else OptionComboCodecUtil.parseCombo(securityCode) != null

    /**
     * Delegates to the committed snapshot, so this is false until the first successful
     * calculation.
     */
    fun isEnabledFor(expiry: Boolean): Boolean = getActiveHelper()?.isCalcEnabled(expiry) == true

    /** 当前时间已到达到期时刻。 */
    fun hasExpired(): Boolean {
        // Without a committed snapshot, expiry comes from the live op params; otherwise from the
        // snapshot's cached value. An expiry moment exists only when New York dates are used.
        val helper = getActiveHelper()
        val expire = if (helper == null) computeExpireMillis() else helper.expireMillis
        return expire != null && clock() >= expire
    }

    /**
     * Needs a committed snapshot, an expiry moment not yet reached, and the snapshot's rate
     * inputs.
     */
    fun canUseRate(expiry: Boolean): Boolean {
        val helper = getActiveHelper() ?: return false
        return !helper.hasExpired() && helper.isRateReady(expiry)
    }

    /** 已有可展示结果时通知页面刷新。 */
    fun refreshIfReady() {
        // Skips while a new round is pending and no result exists, so the page does not redraw
        // with nothing to show.
        if (!dirty && getActiveHelper() != null) {
            notifyRefresh()
        }
    }

    /** 到期后清空概率相关结果并通知刷新。 */
    fun clearIfExpired() {
        // Rate results are cleared on both the main instance and the committed snapshot, so
        // neither still holds probability data after expiry.
        if (!hasExpired()) return
        clearRateState()
        getActiveHelper()?.clearRateState()
        refreshIfReady()
    }

    /** 当日口径、选中首日、未过期且未到到期时刻。 */
    fun isIntraDayFirstDay(): Boolean =
        !getCalParam().isExp && getOpParam().selectFirstDay() && !getOpParam().overDue() && !hasExpired()

    /**
     * Same as hasRateInfo.
     */
    private fun isRateReady(expiry: Boolean): Boolean = hasRateInfo(expiry)

    /** 可计算且利率、分布标准差和年化时间都有效。 */
    private fun hasRateInfo(expiry: Boolean): Boolean =
        isCalcEnabled(expiry) &&
            hasValidRate &&
            distributionSigma.isFinite() &&
            distributionSigma > 0.0 &&
            getYears(expiry) > 0.0

    /**
     * Expiry uses the date-based year fraction. Intraday uses whole days to the selected date over
     * 365; for example, tIndex 73 gives 0.2 years.
     */
    private fun getYears(expiry: Boolean): Double =
        if (expiry) {
            expiryYears
        } else {
            max(getCalParam().tIndex, 0).toDouble() / 365
        }

    /**
     * Expiry payoff needs only valid combo data and a single expiry date. Intraday, or expiry
     * across several dates, also needs valid IVs, a finite rate and a positive finite sigma.
     */
    private fun isCalcEnabled(expiry: Boolean): Boolean =
        !isOverDue &&
            hasValidCombo &&
            (
                expiry && !isMultiExpiry ||
                    hasValidIv &&
                    hasValidRate &&
                    distributionSigma.isFinite() &&
                    distributionSigma > 0.0
            )

    /** 预期值需要概率可用；今天到期时不展示到期预期值。 */
    private fun canShowExpect(expiry: Boolean): Boolean {
        if (!canUseRate(expiry)) return false
        // Uses the committed snapshot's expiry-day check, not this instance's own dates.
        if (expiry && getActiveHelper()?.isExpiringToday() == true) return false
        return true
    }

    /** 计算方向：0 为买入，1 为卖出。 */
    private fun adjustDirection(originalDirection: Int): Int {
        // When selling a combo or a non-option security, a negative net ratio means long.
        // Otherwise a positive ratio means long. For example, ratio -2 with isBuy false on a combo
        // gives 0 (buy).
        val isLong =
            if (!getOpParam().isBuy && (isComboSelected() || !OptionStrategyUtil.isOptionDataTypeValue(dataType))) {
                originalDirection < 0
            } else {
                originalDirection > 0
            }
        return if (isLong) 0 else 1
    }

    /** 标的价格为 [center] 时的组合收益。 */
    private fun calcPayoff(
        isExpType: Boolean,
        resultY: Double,
        center: Double,
    ): Double {
        // Cancellation point: every payoff evaluation checks the job, so grid scans, bisection and
        // vertex building stop soon after cancel.
        cancelCheck?.invoke()
        // Returns NaN when the basis is disabled; callers skip or reject non-finite payoffs.
        if (!isCalcEnabled(isExpType)) return Double.NaN
        // The lexicographically smallest expiry string is the valuation date on the expiry basis,
        // so options with later expiries keep their remaining days.
        val minExpireDate = filteredOptions.mapNotNull { it.expireDate }.minOrNull()
        // The volatility input shifts each IV by a percent. For example, 10 gives factor 1.1, so
        // an IV of 0.3 becomes 0.33. Unparsable text makes the factor NaN.
        val volatilityFactor = 1 + (getOpParam().volatility.toDoubleOrNull() ?: Double.NaN) / 100
        val optionsValue =
            filteredOptions.sumOf {
                val daysToExpiry =
                    daysBetween(if (isExpType) minExpireDate else getOpParam().selectedDate, it.expireDate)
                val direction = strikeDirections.getValue(it.securityCode.orEmpty())
                OptionCalcUtil.calculateOptionProfit(
                    center,
                    TextFormatUtils.parseDouble(it.strikePrice),
                    daysToExpiry,
                    TextFormatUtils.parseDouble(it.iv) * volatilityFactor,
                    getCalParam().q,
                    getCalParam().r,
                    abs(direction),
                    TextFormatUtils.parseDouble(it.lotSize).toInt(),
                    getLegPrice(it),
                    if (it.optionType == "C") 3 else 6,
                    adjustDirection(direction),
                )
            }
        // resultY is added as a starting value, and combo stock legs add their linear value.
        return resultY + optionsValue + calcLegsValue(center)
    }

    /** 组合中正股腿在标的价格为 [price] 时的收益；非组合返回 0。 */
    private fun calcLegsValue(price: Double): Double {
        // A non-combo has no stock legs, so it adds nothing.
        val decomposedCombo = combo ?: return 0.0
        // A combo without data cannot be valued; NaN makes hasValidCombo fail.
        val data = paramBean ?: return Double.NaN
        var total = 0.0
        // Only stock legs are valued here; option legs are valued through filteredOptions.
        for (leg in decomposedCombo.legs.filter { !it.option }) {
            // A leg without exactly one matching item gives NaN for the whole sum.
            val item =
                data.optionList.orEmpty().singleOrNull { it.securityCode == leg.securityCode }
                    ?: return Double.NaN
            val isBuy = leg.direction == "buy"
            val stockPrice =
                PLAComboPriceHelper.legPrice(item, data.priceType, isBuy)?.toDoubleOrNull()
                    ?: return Double.NaN
            // Linear profit: buying 100 shares at 50 with the price at 55 gives (55 - 50) * 100 =
            // 500. A sell leg flips the sign, and selling the whole position flips it again.
            val legValue = (price - stockPrice) * leg.ratio * (if (isBuy) 1 else -1)
            total += legValue * (if (getOpParam().isBuy) 1 else -1)
        }
        return total
    }

    /** 两个日期间的天数；快照内缓存结果。 */
    private fun daysBetween(
        startDate: String?,
        endDate: String?,
    ): Int {
        // The main instance does not cache, since its dates change. A snapshot's dates are fixed,
        // so each (start, end) pair is computed once.
        if (!isSnapshot) return DateRangeUtil.daysBetween(startDate, endDate)
        return directionMap.getOrPut(startDate to endDate) {
            DateRangeUtil.daysBetween(startDate, endDate)
        }
    }

    /** 期权腿的计算价格；无效时为 NaN。 */
    private fun getLegPrice(item: PLAOptionItemBean): Double {
        // A positive net ratio counts as buying, so a single option uses its ask when bought and
        // its bid when sold.
        val isBuy = strikeDirections.getValue(item.securityCode.orEmpty()) > 0
        if (!isComboSelected() && OptionStrategyUtil.isOptionDataTypeValue(dataType)) {
            val currentPrice = if (isBuy) item.askPrice else item.bidPrice
            // A missing, negative or non-finite quote gives NaN, which makes hasValidCombo false.
            return currentPrice?.toDoubleOrNull()?.takeIf { it.isFinite() && it >= 0.0 } ?: Double.NaN
        }
        // Combos and non-option types price each leg through PLAComboPriceHelper, using the bean's
        // price type and falling back to the op param's.
        return PLAComboPriceHelper
            .legPrice(
                item,
                paramBean?.priceType ?: getOpParam().priceType,
                isBuy,
            )?.toDoubleOrNull()
            ?: Double.NaN
    }

    /** 以中心价为基准，按价格范围生成价格网格。 */
    private fun fillPriceGrid(): Boolean {
        // A combo centres on its first fixed price, so the grid does not shift with each quote;
        // other securities use the current price.
        val eventPrice = fixedPrice ?: price
        if (!eventPrice.isFinite() || eventPrice <= 0.0) return false
        // The range is a percent of the centre price. Centre 100 with range 20 gives maxRange 20
        // and step 40/199 ≈ 0.201, so the 200 points run from 80 to 120.
        val maxRange = abs(TextFormatUtils.parseDouble(getOpParam().priceRange)) / 100 * eventPrice
        val step = 2 * maxRange / gridSegments
        val start = eventPrice - maxRange
        priceGrid.clear()
        for (index in 0 until gridSegments + 1) {
            // Stored as text, because each point becomes a ChartEntry x value unchanged.
            priceGrid.add((index * step + start).toString())
        }
        return true
    }

    /**
     * Clears and then fills the payoff and probability curves for both bases. A basis that is not
     * enabled keeps empty lists.
     */
    private fun buildRateEntities() {
        expEntities.clear()
        intraDayEntities.clear()
        expRateEntities.clear()
        intraDayRateEntities.clear()
        listOf(true, false).forEach { expDay ->
            if (!isCalcEnabled(expDay)) return@forEach
            val payoffEntities = if (expDay) expEntities else intraDayEntities
            val rateEntities = if (expDay) expRateEntities else intraDayRateEntities
            priceGrid.forEach { value ->
                val gridPrice = value.toDoubleOrNull() ?: return@forEach
                val payoff = calcPayoff(expDay, 0.0, gridPrice)
                // Points with a non-finite payoff are skipped, so a curve can have gaps in x.
                if (!payoff.isFinite()) return@forEach
                // The cumulative probability at this price is stored as the data of both the
                // payoff entry and the rate entry.
                val cumulative = calcOptionValue(gridPrice, expDay, true)
                payoffEntities +=
                    ChartEntry().apply {
                        x = value
                        y = payoff.toString()
                        data = cumulative
                        label = if (expDay) "exp" else "plate"
                    }
                // The probability curve is filled only when rates are usable. Its y is the
                // non-cumulative value, the same density buildZeroPoints integrates.
                if (hasRateInfo(expDay)) {
                    rateEntities +=
                        ChartEntry().apply {
                            x = value
                            y = calcOptionValue(gridPrice, expDay, false).toString()
                            data = cumulative
                        }
                }
            }
        }
    }

    /** 求盈亏零点和预期值，随后更新最大/最小收益、曲线顶点和概率分段。 */
    private fun buildZeroPoints() {
        val strikes = strikePrices()
        // The scan runs from 0 to twice the larger of spot and the highest strike. For example,
        // spot 100 and max strike 120 give 0..240 in 500 steps of 0.48; strikes are inserted so
        // kinks are sampled exactly.
        val upperLimit = max(price, strikes.maxOrNull() ?: 0.0) * 2
        val step = upperLimit / 500
        val xValues = (0..500).map { it * step }
        val keyValues = strikes.filter { it <= upperLimit }
        val combined = (xValues + keyValues).distinct().sorted()
        expZeroList.clear()
        intraDayZeroList.clear()
        expExpectValue = "--"
        plateExpectValue = "--"
        listOf(true, false).forEach { expDay ->
            if (!isCalcEnabled(expDay)) return@forEach
            val zeroList = if (expDay) expZeroList else intraDayZeroList
            // Without valid IVs or a displayable expectation, the probabilities stay 0 and the
            // expected value shows "--".
            val hasExpect = hasValidIv && canShowExpect(expDay)
            // combined always contains the 501 scan values, collapsed to at least one value, so
            // first() has an element.
            var previousX = combined.first()
            var previousY = calcPayoff(expDay, 0.0, previousX)
            var previousProbability = if (hasExpect) calcOptionValue(previousX, expDay, false) else 0.0
            // An exact zero at the first point is recorded as a degenerate zero whose interval is
            // that single point.
            if (previousY == 0.0) {
                zeroList +=
                    ZeroData(
                        0.0,
                        0.0,
                        previousX,
                        previousX,
                        previousX,
                    )
            }
            var expectValue = 0.0
            combined.drop(1).forEach { currentX ->
                val y = calcPayoff(expDay, 0.0, currentX)
                if (y == 0.0) zeroList += ZeroData(0.0, 0.0, currentX, currentX, currentX)
                // Only a strict sign change between neighbours is bisected. Exact zeros were
                // already added above, and bisect may return null, which adds nothing.
                if (previousY < 0.0 && y > 0.0 || previousY > 0.0 && y < 0.0) {
                    val zero = PayoffZeroSolver.bisect(previousX, currentX, previousY, y) { calcPayoff(expDay, 0.0, it) }
                    if (zero != null) zeroList += ZeroData(previousY, y, previousX, currentX, zero)
                }
                val currentProbability = if (hasExpect) calcOptionValue(currentX, expDay, false) else 0.0
                // For example, payoffs 10 and 20 with densities 0.01 and 0.02 over a width of 1
                // add (0.1 + 0.4) / 2 = 0.25.
                if (hasExpect) {
                    // 梯形法累加收益与概率密度的乘积
                    expectValue += (previousY * previousProbability + y * currentProbability) * (currentX - previousX) / 2
                }
                previousX = currentX
                previousY = y
                previousProbability = currentProbability
            }
            // Drops negative or non-finite zeros, merges one root found both exactly and by
            // bisection, and sorts ascending for segmenting.
            val sortedZeroes =
                zeroList
                    .filter { it.zero.isFinite() && it.zero >= 0.0 }
                    .distinctBy { it.zero }
                    .sortedBy { it.zero }
            zeroList.clear()
            zeroList += sortedZeroes
            // Each zero's rate is the cumulative probability up to it; buildSegments takes
            // differences of these.
            zeroList.forEach { zeroData ->
                zeroData.rate = calcOptionValue(zeroData.zero, expDay, true)
            }
            val valueText =
                if (!hasExpect || !expectValue.isFinite()) {
                    "--"
                } else {
                    expectValue.toString().roundToTwoDecimals().orEmpty()
                }
            if (expDay) expExpectValue = valueText else plateExpectValue = valueText
        }
        // These steps read the zero lists and curves built above, so they must follow the loop.
        updateProfitExtrema()
        buildPayoffVertices()
        buildSegments(true, expZeroList, expEntities, bottomExpSegments)
        buildSegments(false, intraDayZeroList, intraDayEntities, bottomIntraDaySegments)
    }

    /** 到期口径下的最大/最小收益。 */
    private fun updateProfitExtrema() {
        maxProfit = "--"
        minProfit = "--"
        // Extrema exist only for the expiry basis.
        if (!isCalcEnabled(true)) return
        val minExpireDate = filteredOptions.mapNotNull { it.expireDate }.minOrNull()
        val volatilityFactor = 1 + (getOpParam().volatility.toDoubleOrNull() ?: Double.NaN) / 100
        // One PLACalcParam per option, with the same strike, days, lot, side, price and shifted IV
        // that calcPayoff passes to OptionCalcUtil.
        val calcParamList =
            filteredOptions
                .map {
                    val direction = strikeDirections.getValue(it.securityCode.orEmpty())
                    PLACalcParam(
                        tIndex = daysBetween(minExpireDate, it.expireDate),
                        k = TextFormatUtils.parseDouble(it.strikePrice),
                        q = getCalParam().q,
                        r = getCalParam().r,
                        lotSize = TextFormatUtils.parseDouble(it.lotSize).toInt(),
                        callPutType = if (it.optionType == "C") 3 else 6,
                        buySellType = adjustDirection(direction),
                        optionPrice = getLegPrice(it),
                        lots = abs(direction),
                    ).apply {
                        calSigma = TextFormatUtils.parseDouble(it.iv) * volatilityFactor
                    }
                }.toMutableList()
        combo?.legs?.filter { !it.option }?.forEach { leg ->
            val item = paramBean?.optionList.orEmpty().single { it.securityCode == leg.securityCode }
            val isBuy = leg.direction == "buy"
            // The side flips when the whole position is sold, as in calcLegsValue.
            val isLong = if (getOpParam().isBuy) isBuy else !isBuy
            calcParamList +=
                PLACalcParam(
                    lotSize = 1,
                    buySellType = if (isLong) 0 else 1,
                    optionPrice =
                        PLAComboPriceHelper
                            .legPrice(
                                item,
                                paramBean?.priceType ?: getOpParam().priceType,
                                isBuy,
                            )?.toDoubleOrNull() ?: Double.NaN,
                    lots = leg.ratio,
                    isStock = true,
                )
        }

        // A null result leaves both values at "--". The pair's first value becomes maxProfit and
        // its second minProfit. The trailing lambda is the cancellation check.
        ComboExtremaHelper.calculate(
            calcParamList,
            price,
            {
                Logger.info("OptionExpiryExtrema", "分析页 $it")
            },
        ) { cancelCheck?.invoke() }?.let {
            maxProfit = it.first
            minProfit = it.second
        }
    }

    /** 标的价格为 [currentPrice] 的概率；[cumulative] 为 true 时取累计概率。 */
    private fun calcOptionValue(
        currentPrice: Double,
        expiry: Boolean,
        cumulative: Boolean,
    ): Double =
        if (!canUseRate(expiry)) {
            // Zero when rates are unusable, which also zeroes the cumulative rates of zeros and
            // segments.
            0.0
        } else {
            // The days argument always comes from the expiry branch and the years from
            // getYears(true). The requested basis reaches OptionCalcUtil through tIndex and the
            // expiry flag.
            OptionCalcUtil.calculateProbability(
                currentPrice,
                price,
                getTimeIndexWithDate(true),
                getCalParam().tIndex,
                distributionSigma,
                getCalParam().q,
                getCalParam().r,
                expiry,
                cumulative,
                getYears(true),
            )
        }

    /**
     * Clamped at 0, so a selected date past expiry counts as zero days.
     */
    private fun getTimeIndexWithDate(expiry: Boolean): Int =
        if (expiry) {
            max(daysBetween(getOpParam().selectedDate, getOpParam().expireDate), 0)
        } else {
            max(getCalParam().tIndex, 0)
        }

    /** 去重排序后的有效行权价 */
    private fun strikePrices(): List<Double> =
        filteredOptions
            .mapNotNull { TextFormatUtils.parseDouble(it.strikePrice).takeIf { strike -> strike > 0.0 } }
            .distinct()
            .sorted()

    /**
     * Built from the final curves, strikes and zeros, with calcPayoff to evaluate any extra
     * prices, so it runs after the zero lists are sorted.
     */
    private fun buildPayoffVertices() {
        val strikes = strikePrices()
        expRenderVertices =
            PayoffVertexBuilder.build(expEntities, strikes, expZeroList.map { it.zero }, true) {
                calcPayoff(true, 0.0, it)
            }
        intraDayRenderVertices =
            PayoffVertexBuilder.build(intraDayEntities, strikes, intraDayZeroList.map { it.zero }, true) {
                calcPayoff(false, 0.0, it)
            }
    }

    /**
     * Fills expSegments and intraDaySegments from the render vertices and zeros. It must run after
     * buildZeroPoints, which produces both.
     */
    private fun updateZeroMatches() {
        ZeroMatchHelper.matchVerticesWithZero(expRenderVertices, expZeroList, expSegments, exactRoots = true)
        ZeroMatchHelper.matchVerticesWithZero(intraDayRenderVertices, intraDayZeroList, intraDaySegments, exactRoots = true)
    }

    /** 按零点把价格轴切成分段，记录每段的概率和盈亏方向。 */
    private fun buildSegments(
        expiry: Boolean,
        zeros: List<ZeroData>,
        entities: List<ChartEntry>,
        segments: ArrayList<SegmentData>,
    ) {
        segments.clear()
        // Leaves no segments when the curve is empty or rates are unusable.
        if (entities.isEmpty() || !hasRateInfo(expiry)) return
        var startX = 0.0
        var previousRate = 0.0
        // n zeros give n + 1 segments: one ending at each zero, plus a final open segment whose
        // cumulative rate is taken as 1.
        for (i in 0..zeros.size) {
            val zeroData = zeros.getOrNull(i)
            val cumulativeRate = zeroData?.rate ?: 1.0
            // The last segment ends at max(1e6, 2 * startX + 1), widened to the last curve x if
            // that is larger.
            val endX = zeroData?.zero ?: max(1e6, 2 * startX + 1)
            // Each segment's side comes from the payoff at its midpoint. With no zeros, the
            // current price is used instead.
            val midPrice = if (zeros.isEmpty()) price else (startX + endX) / 2
            val midPayoff = calcPayoff(expiry, 0.0, midPrice)
            val segment =
                SegmentData().apply {
                    startXValue = startX
                    endXValue =
                        if (zeroData == null) max(endX, TextFormatUtils.parseDouble(entities.last().x)) else endX
                    // Rate is the difference of cumulative probabilities. For example, zeros at
                    // cumulative 0.2 and 0.7 give segments of 0.2, 0.5 and 0.3.
                    rate = cumulativeRate - previousRate
                    zeroX = zeroData?.zero ?: 0.0
                    des =
                        if (rate.isFinite() && rate in 0.0..1.0) {
                            AmountFormatter.formatAmount((rate * 100).toString(), 2) + "%"
                        } else {
                            "--"
                        }
                    // Payoffs at or below 1e-8 count as loss, so a flat zero segment is drawn with
                    // the down colours.
                    isUp = midPayoff > 1e-8
                    cLine = if (isUp) ZeroMatchHelper.getUpLineColor() else ZeroMatchHelper.getDownLineColor()
                    cLineColor = cLine
                    cDotLine = cLine
                    cShadow = if (isUp) ZeroMatchHelper.getUpShadowColor() else ZeroMatchHelper.getDownShadowColor()
                }
            segments.add(segment)
            previousRate = cumulativeRate
            startX = endX
        }
    }

    fun updateData(plaData: PLAParamBean) {
        // Stored on the main instance. The values below go into the calc params read through
        // getCalParam.
        paramBean = plaData
        // 组合中唯一的正股腿有有效价格时以它为标的价格
        val stockLeg = combo?.legs?.singleOrNull { !it.option }
        // Only a combo with exactly one stock leg matching exactly one item, with a finite
        // positive price, uses that price; otherwise the parent price is used.
        val directPrice =
            stockLeg
                ?.let { leg -> plaData.optionList.orEmpty().singleOrNull { it.securityCode == leg.securityCode } }
                ?.optionPrice
                ?.toDoubleOrNull()
                ?.takeIf { it.isFinite() && it > 0.0 }
        val newPrice = directPrice ?: TextFormatUtils.parseDouble(plaData.parentPrice)
        getCalParam().price = newPrice
        // A missing rate becomes NaN, which disables rate-based outputs. A missing or non-finite
        // dividend ratio becomes 0.
        getCalParam().r = plaData.riskFreeRate?.toDoubleOrNull() ?: Double.NaN
        getCalParam().q = plaData.dividendRatio?.toDoubleOrNull()?.takeIf { it.isFinite() } ?: 0.0
        // The percent is turned into a fraction; for example, 20 becomes 0.2.
        getCalParam().sigma2 = TextFormatUtils.parseDouble(plaData.vix) / 100.0
        // The first valid combo price stays the grid centre until reset clears it.
        if (isComboSelected() && fixedPrice == null && newPrice.isFinite() && newPrice > 0.0) {
            fixedPrice = newPrice
        }
        // Every data update re-derives tIndex and queues a recalculation when needed.
        refreshCalcState()
    }

    private fun notifyRefresh() {
        refreshCallback?.analysisStateChanged2()
    }

    private fun copyFrom(snapshot: PLADataHelper) {
        // An expired snapshot loses its rate results before copying, so probability data is never
        // shown past expiry.
        if (snapshot.hasExpired()) snapshot.clearRateState()
        expEntities.clear()
        // Entries are copied into the main instance's own list objects, while the ChartEntry
        // elements themselves are shared with the snapshot.
        expEntities += snapshot.expEntities
        intraDayEntities.clear()
        intraDayEntities += snapshot.intraDayEntities
        expRateEntities.clear()
        expRateEntities += snapshot.expRateEntities
        intraDayRateEntities.clear()
        intraDayRateEntities += snapshot.intraDayRateEntities
        expZeroList.clear()
        expZeroList += snapshot.expZeroList
        intraDayZeroList.clear()
        intraDayZeroList += snapshot.intraDayZeroList
        bottomExpSegments.clear()
        bottomExpSegments += snapshot.bottomExpSegments
        bottomIntraDaySegments.clear()
        bottomIntraDaySegments += snapshot.bottomIntraDaySegments
        expSegments.clear()
        expSegments += snapshot.expSegments
        intraDaySegments.clear()
        intraDaySegments += snapshot.intraDaySegments
        expRenderVertices = snapshot.expRenderVertices
        intraDayRenderVertices = snapshot.intraDayRenderVertices
        expExpectValue = snapshot.expExpectValue
        plateExpectValue = snapshot.plateExpectValue
        minProfit = snapshot.minProfit
        maxProfit = snapshot.maxProfit
    }

    /** 清空概率相关的结果。 */
    private fun clearRateState() {
        expRateEntities.clear()
        intraDayRateEntities.clear()
        bottomExpSegments.clear()
        bottomIntraDaySegments.clear()
        expExpectValue = "--"
        plateExpectValue = "--"
    }

    private fun clearAll() {
        expEntities.clear()
        intraDayEntities.clear()
        expRateEntities.clear()
        intraDayRateEntities.clear()
        expZeroList.clear()
        intraDayZeroList.clear()
        expSegments.clear()
        intraDaySegments.clear()
        bottomExpSegments.clear()
        bottomIntraDaySegments.clear()
        expRenderVertices = emptyList()
        intraDayRenderVertices = emptyList()
        expExpectValue = "--"
        plateExpectValue = "--"
        minProfit = "--"
        maxProfit = "--"
        priceGrid.clear()
        // Clearing fixedPrice lets the next combo data set a new grid centre.
        fixedPrice = null
    }

    /**
     * Null unless New York dates are used; otherwise it is the expiry moment of expireDate.
     */
    private fun computeExpireMillis(): Long? {
        if (!getOpParam().useNewYorkDate) return null
        return DateRangeUtil.getExpiryMillis(getOpParam().expireDate)
    }

    /**
     * Year fraction from today, the selected date, expiry, the date mode and the calculation time.
     */
    private fun computeExpiryYears(): Double =
        DateRangeUtil.expiryProbabilityYears(
            getOpParam().today,
            getOpParam().selectedDate,
            getOpParam().expireDate,
            getOpParam().useNewYorkDate,
            getOpParam().calculationTimeMillis,
        )

    /** 作废计算并清空数据与结果。 */
    fun reset() {
        // Invalidating first stops any running or queued job from committing into the cleared
        // state.
        invalidateCalc()
        paramBean = null
        committedHelper = null
        clearAll()
    }

    companion object
}
