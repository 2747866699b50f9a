/*
 * Fetches option combination chain data in the caller's lifecycle scope and hands results back
 * through callbacks or lambdas. requestFrame loads the base frame, reads its combinations into
 * groups, sorts the groups by strike keys from stockGroupKey and compareStockGroups, and flattens
 * each group into call, put and all rows. It then builds base lines from those rows with no quotes
 * yet. requestQuotes takes such rows, drops any whose legs cannot become leg params, sends one
 * batched request and maps the responses back to each row's legKey by position. The network calls
 * run on Dispatchers.IO and their results are delivered on Main, but the early exits in
 * requestComboQuote and requestQuotes call back at once on the calling thread.
 */
package com.draledor.stock.ui.market.optionchain.combo

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfigs
import com.hs.kmp.biz.quote.option.OptionComboStrategyResolver
import com.hs.kmp.biz.quote.option.StrategyDirectionForm
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.biz.readCombinationGroups
import com.hs.kmp.biz.quote.options.GlobalOptionsAPIsVM
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame
import com.hs.kmp.biz.quote.options.bean.OptionCombinationGroup
import com.hs.kmp.biz.quote.options.bean.OptionCombinationLegParam
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo
import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger

/**
 * 组合链数据仓库。
 *
 * 持有组合链的网络请求逻辑，包括：
 *  - 获取组合链基础框架（链头 + 行数据 + 基础行情）[requestFrame]
 *  - 获取组合实时报价 [requestQuotes]
 */
object OptionComboChainRepository {
    /**
     * At most one of these two methods runs per requestFrame call, on the main thread. Neither
     * runs if the lifecycle scope is cancelled before the request finishes.
     */
    interface FrameCallback {
        fun onFrameError(errorMsg: String?)

        fun onFrameResult(
            frame: ChainBaseFrame,
            rows: List<OptionComboRowBean>,
            baseLines: List<BaseLineListBean>,
        )
    }

    /**
     * Result keys are the legKey values of the rows that were sent. onQuoteResult may be called
     * synchronously with an empty map when no row has usable legs.
     */
    interface QuoteCallback {
        fun onQuoteError(errorMsg: String?)

        fun onQuoteResult(quotes: Map<String, OptionCombinationQuoteVo>)
    }

    /** 请求基础框架：链头 + 行数据 + 基线行情 */
    fun requestFrame(
        lifecycle: LifecycleOwner,
        securityCode: String?,
        dataType: String?,
        strategyId: Int,
        spread: String?,
        interval: String?,
        combExpireDate: String?,
        combSettlementDateType: String?,
        combExpirationType: String?,
        callback: FrameCallback,
    ) {
        // Launching in lifecycleScope cancels the request when the owner is destroyed, so the
        // callback never reaches a dead screen.
        lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            val result = GlobalOptionsAPIsVM.get().queryChainBaseFrame(
                securityCode, dataType, strategyId.toString(), spread, interval,
                combExpireDate, combSettlementDateType, combExpirationType,
            )
            if (result.isSuccess) {
                // A successful but null payload falls back to an empty frame, so rows are still
                // built instead of reporting an error.
                val frame = result.get() ?: ChainBaseFrame()
                val rows = buildChainRows(frame, strategyId, securityCode)
                // The quote map is empty here because quotes are only fetched later through
                // requestQuotes.
                val baseLines = OptionComboRowMapper.toBaseLineList(rows, emptyMap(), null)
                withContext(Dispatchers.Main) { callback.onFrameResult(frame, rows, baseLines) }
            } else {
                // The message may be null, and it is passed to the callback unchanged.
                val errMsg = result.failure()?.message
                withContext(Dispatchers.Main) {
                    callback.onFrameError(errMsg)
                }
            }
        }
    }

    /** 根据当前策略 id 从原始行数据生成链行集合，分组按排序键（行权价）升序排列 */
    private fun buildChainRows(
        frame: ChainBaseFrame,
        id: Int,
        securityCode: String?,
    ): List<OptionComboRowBean> {
        // This is false for ids that have no strategy config, as well as for configs whose
        // direction form is HIDDEN.
        val isCStyle = isDirectionVisible(id)
        // The Custom strategy reads groups with at most one column and all other strategies with
        // two.
        val maxCol = if (id == OptionComboStrategy.Custom.strategyId) 1 else 2
        val groups = readCombinationGroups(frame.combinations, isCStyle, maxCol)

        // sortedWith is stable, so groups with equal keys, or with no key, keep the order in which
        // readCombinationGroups produced them.
        val sortedGroups = groups.sortedWith(Comparator { a, b -> compareStockGroups(a, b, id) })
        val rows = mutableListOf<OptionComboRowBean>()
        // idx is the group's position after sorting, so every row from one group shares it. For
        // example, a group with both call and put at position 3 yields two rows that both carry
        // index 3.
        sortedGroups.forEachIndexed { idx, grp ->
            val legRows = mutableListOf<OptionComboRowBean>()
            // Within a group, rows are added in the order call, put, all, and missing sides are
            // skipped. A group with none of the three adds no rows but still uses up an index.
            grp.call?.let { legRows.add(OptionComboRowBean(it, "call", idx, securityCode, id)) }
            grp.put?.let { legRows.add(OptionComboRowBean(it, "put", idx, securityCode, id)) }
            grp.all?.let { legRows.add(OptionComboRowBean(it, "all", idx, securityCode, id)) }
            rows.addAll(legRows)
        }
        return rows
    }

    /** 判断当前策略的方向选项是否可见（directionForm 非 HIDDEN） */
    private fun isDirectionVisible(strategyId: Int): Boolean {
        val config = OptionComboStrategyConfigs.findById(strategyId) ?: return false
        return config.directionForm != StrategyDirectionForm.HIDDEN
    }

    /**
     * 组合分组排序规则：
     *  1. 先按排序键的首腿行权价升序；
     *  2. 相同再按第二腿行权价升序；
     *  3. 无法取得排序键的分组排在最后。
     */
    private fun compareStockGroups(
        a: OptionCombinationGroup,
        b: OptionCombinationGroup,
        strategyId: Int,
    ): Int {
        // Keys are recomputed on every comparison rather than cached per group.
        val ka = stockGroupKey(a, strategyId)
        val kb = stockGroupKey(b, strategyId)
        // Groups without a key sort after all keyed groups. For example, null versus (100, 110)
        // returns 1.
        if (ka == null && kb == null) return 0
        if (ka == null) return 1
        if (kb == null) return -1
        // 先按首腿行权价升序
        val cmp = ka.first.compareTo(kb.first)
        if (cmp != 0) return cmp
        // 相同再按第二腿
        return ka.second.compareTo(kb.second)
    }

    /**
     * 提取排序键：[排序后首腿行权价, 第二腿行权价（无第二腿时同首腿）]。
     * 对角策略按（到期日, 行权价）排序腿，其他策略按行权价排序腿。
     * 无腿、非自定义策略不足 2 条腿、或腿字段无效时返回 null。
     */
    private fun stockGroupKey(grp: OptionCombinationGroup, strategyId: Int): Pair<BigDecimal, BigDecimal>? {
        // Only the group's representative combination decides the key.
        val legs = grp.representative?.legs.orEmpty()
        if (legs.isEmpty()) return null
        // A non-Custom group with a single leg gets no key. A single-leg Custom group gets the key
        // (strike, strike).
        if (strategyId != OptionComboStrategy.Custom.strategyId && legs.size < 2) return null

        val sorted = if (strategyId == OptionComboStrategy.Diagonal.strategyId) {
            // 对角：每条腿都需要到期日和合法行权价
            for (leg in legs) {
                // One invalid leg makes the whole group keyless, and the group then sorts last.
                if (leg.expireDate.isNullOrBlank() || leg.strikePrice?.toBigDecimalOrNull() == null) return null
            }
            legs.sortedWith { a, b ->
                val cmp = (a.expireDate ?: "").compareTo(b.expireDate ?: "")
                if (cmp != 0) cmp
                else {
                    // The empty-string fallback is never reached because the loop above has
                    // already checked every strike.
                    val ak = BigDecimal(a.strikePrice ?: "")
                    val bk = BigDecimal(b.strikePrice ?: "")
                    ak.compareTo(bk)
                }
            }
        } else {
            for (leg in legs) {
                if (leg.strikePrice?.toBigDecimalOrNull() == null) return null
            }
            legs.sortedBy { BigDecimal(it.strikePrice ?: "") }
        }
        val firstStrike = BigDecimal(sorted[0].strikePrice ?: "")
        // For example, strikes 110 and 100 sort to (100, 110). On the diagonal path, an earlier
        // expiry at strike 110 placed before a later one at 100 gives the key (110, 100).
        val secondStrike = sorted.getOrNull(1)?.strikePrice?.let { BigDecimal(it) } ?: firstStrike
        return firstStrike to secondStrike
    }

    /** 根据腿参数匹配固定策略，回调策略 id（未匹配时为 null） */
    fun requestCombinationStrategy(
        lifecycle: LifecycleOwner,
        legs: List<OptionCombinationLegParam>,
        onResult: (Int?) -> Unit,
    ) {
        // The coroutine uses the scope's default main dispatcher, so both the matching and
        // onResult run on the main thread.
        lifecycle.lifecycleScope.launch {
            val strategy = OptionComboStrategyResolver().matchFixedStrategy(legs)
            onResult(strategy?.strategyId)
        }
    }

    /** 请求单个组合的报价，腿参数无效时直接回调 null */
    fun requestComboQuote(
        lifecycle: LifecycleOwner,
        legs: List<OptionCombinationLegParam>,
        onResult: (OptionCombinationQuoteVo?) -> Unit,
    ) {
        // Leg params that cannot be assembled give an immediate null on the calling thread, and no
        // request is sent.
        val legListForm = OptionComboLegAssembler.buildLegListFormFromParams(listOf(legs)) ?: run {
            onResult(null)
            return
        }
        lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            val result = GlobalOptionsAPIsVM.get().queryOptionCombData(legListForm)
            val quote = if (result.isSuccess) {
                // Only the first non-null quote is used. A failed request and an empty list both
                // produce null, so the caller cannot tell them apart.
                result.get()?.combOptionDataList?.filterNotNull()?.firstOrNull()
            } else {
                null
            }
            withContext(Dispatchers.Main) { onResult(quote) }
        }
    }

    /** 请求到期日区间列表 */
    fun requestExpireIntervalList(
        lifecycle: LifecycleOwner,
        securityCode: String?,
        dataType: String?,
        strategyId: Int,
        onResult: (intervals: List<String>, success: Boolean) -> Unit,
    ) {
        lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            // Null code or type values are sent as empty strings here, whereas requestFrame passes
            // them through as null.
            val result = GlobalOptionsAPIsVM.get().queryExpireDateIntervalList(
                securityCode ?: "", dataType ?: "", strategyId.toString(),
            )
            val success = result.isSuccess
            // On failure the list is empty and success is false. A successful null payload also
            // gives an empty list, but with success true.
            val interval = if (success) {
                (result as Result.Success).value?.intervalList?.filterNotNull() ?: emptyList()
            } else {
                emptyList()
            }
            withContext(Dispatchers.Main) {
                onResult(interval, success)
            }
        }
    }

    /** 请求价差列表及默认价差 */
    fun requestPriceSpreadList(
        lifecycle: LifecycleOwner,
        securityCode: String?,
        dataType: String?,
        strategyId: Int,
        onResult: (spreads: List<String>, defaultSpread: String?, success: Boolean) -> Unit,
    ) {
        lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            val result = GlobalOptionsAPIsVM.get().queryAllPriceSpreadList(
                securityCode ?: "", dataType ?: "", strategyId.toString(),
            )
            val success = result.isSuccess
            val interval = if (success) {
                (result as Result.Success).value?.spreadList?.filterNotNull() ?: listOf()
            } else {
                listOf()
            }
            // defaultSpread is null both on failure and when the response omits it.
            val defaultSpread = if (success) (result as Result.Success).value?.defaultSpread else null
            withContext(Dispatchers.Main) {
                onResult(interval, defaultSpread, success)
            }
        }
    }

    /**
     * Requests live quotes for chain rows in one batch and reports them keyed by legKey. Rows
     * whose legs cannot be turned into params are logged and left out of the request.
     */
    fun requestQuotes(
        lifecycle: LifecycleOwner,
        rows: List<OptionComboRowBean>,
        callback: QuoteCallback,
    ) {
        // toLegParams runs once per row here and again for dropped rows at the next filter.
        val validRows = rows.filter { row ->
            OptionComboLegAssembler.toLegParams(row.row.legs) != null
        }
        if (validRows.size != rows.size) {
            val dropped = rows.filter { OptionComboLegAssembler.toLegParams(it.row.legs) == null }
            val sampleKeys = dropped.joinToString(" ; ") { it.legKey }
            Logger.debug(
                "OptionComboChain",
                "requestQuotes: 丢弃 ${rows.size - validRows.size} 个组合(腿字段不全) -> $sampleKeys",
            )
        }
        // If no leg list can be built, an empty map is reported synchronously as a result rather
        // than as an error.
        val legListForm =
            OptionComboLegAssembler.buildLegListForm(validRows.map { row -> row.row.legs }) ?: run {
                Logger.debug(
                    "OptionComboChain",
                    "requestQuotes: 无有效组合，跳过请求（rows=${rows.size}）",
                )
                callback.onQuoteResult(emptyMap())
                return
            }
        Logger.debug(
            "OptionComboChain",
            "requestQuotes: rows=${rows.size}, validRows=${validRows.size}",
        )
        lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            val result = GlobalOptionsAPIsVM.get().queryOptionCombData(legListForm)
            if (result.isSuccess) {
                val quotes = result.get()?.combOptionDataList?.filterNotNull() ?: emptyList()
                // These counts and sample strikes are used only for the debug log.
                val nonEmptyLastPriceCount = quotes.count { !it.lastPrice.isNullOrBlank() }
                val sampleStrikes = quotes.take(5).joinToString(",") { it.strikePrice ?: "" }
                Logger.debug(
                    "OptionComboChain",
                    "quoteResult requestRows=${validRows.size}, responseRows=${quotes.size}, nonEmptyLastPrice=$nonEmptyLastPriceCount, strikes=$sampleStrikes",
                )
                // Responses are paired with validRows by index, so the server's response order
                // must match the request order. For example, with 3 valid rows and 2 quotes, the
                // third row gets no entry. If two rows share a legKey, the later row's quote
                // overwrites the earlier one.
                val quotesByLegKey =
                    buildMap {
                        validRows.forEachIndexed { index, row ->
                            quotes.getOrNull(index)?.let { quote -> put(row.legKey, quote) }
                        }
                    }
                withContext(Dispatchers.Main) { callback.onQuoteResult(quotesByLegKey) }
            } else {
                // On failure no partial map is delivered, only the error message, which may be
                // null.
                val errMsg = result.failure()?.message
                Logger.debug("OptionComboChain", "requestQuotes failed: $errMsg")
                withContext(Dispatchers.Main) { callback.onQuoteError(errMsg) }
            }
        }
    }
}
