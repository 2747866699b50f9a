/*
 * Keeps the state of a GEX strategy detail page in one state flow and reloads option probability
 * and profit/loss text for the selected contract. At construction, the first recommendation's
 * strategy, if it maps to a type, becomes the current strategy. A contract is then resolved: the
 * AI-recommended one if its expire date and strike are found, otherwise the one closest to the
 * last price at a default expire date. A collector restarts polling whenever the strategy,
 * contract or price type changes. Polling runs only between startLoopUpdateOptionData and
 * stopLoopUpdateOptionData. Strike lists are cached per expire date and shared by every selection
 * method.
 */
package com.hs.kmp.biz.quote.option.gex

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.map
import com.hs.kmp.baselib.coroutine.HasCoroutineScope
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.biz.quote.option.OptionNet
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeRecommendationBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.option.bean.OptionPriceType
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update

/**
 * GEX 策略详情页业务逻辑层。
 *
 * 维护策略、期权合约、到期日、执行价等页面状态，
 * 并按 3 秒频率刷新期权概率与盈亏参数。
 */
class GexStrategyDetailLogic(
    override val coroutineScope: CoroutineScope,
    val securityCode: String,
    val expireDateList: List<ExpireDateBean>,
    val analyzeDetail: GexAiAnalyzeDetailBean,
    private var lastPrice: String?
) : HasCoroutineScope {
    /**
     * 策略详情页完整状态快照。
     */
    data class State(
        /** 当前是否正在初始化策略默认状态。 */
        val isLoading: Boolean = false,
        /** 当前选中的 GEX 策略，可空代表无推荐或尚未初始化完成。 */
        val strategyType: GexStrategyType? = null,
        /** 当前选中的期权合约。 */
        val optionItem: OptionChainItem? = null,
        /** 当前选中的期权价格口径。 */
        val optionPriceType: OptionPriceType = OptionPriceType.MidPrice,
        /** 当前选中的到期日。 */
        val expireDate: ExpireDateBean? = null,
        /** 当前选中的执行价。 */
        val strikePrice: GexStrategyStrikePriceType? = null,
        /** 当前到期日下可供展示的执行价字符串列表。 */
        val strikePrices: List<String>? = null,
        /** 期权概率文案。 */
        val optionProbability: String? = null,
        /** 最新的盈亏参数快照文本。 */
        val optionProfitLossParam: String? = null
    )

    /**
     * 定时刷新协程句柄。
     */
    private var updateJob: Job? = null
    /**
     * Lazy, so a null recommendations list on the analyze detail is read once and becomes an empty
     * list; every lookup below then sees "no recommendation" rather than null.
     */
    private val recommendations by lazy { loadRecommendations() }
    private fun loadRecommendations(): List<GexAiAnalyzeRecommendationBean> {
        return analyzeDetail.recommendations ?: emptyList()
    }

    /**
     * 记录命中过 AI 推荐的期权合约。
     */
    private val usedOptionItems = mutableSetOf<OptionChainItem>()

    /**
     * Single source of page state; every change goes through update or tryEmit, so the restart
     * collector in init sees each change.
     */
    private val stateFlow = MutableStateFlow(State())

    /**
     * Fixed 100 ms for every state, so bursts of updates within that window produce one restart
     * check.
     */
    private fun getDebounceTimeout(state: State) = 100L

    /**
     * Only strategy, contract and price type count, so polling results (probability, profit/loss
     * text) and expire date or strike changes alone never trigger a restart.
     */
    private fun isSameSnapshot(previous: State, current: State): Boolean {
        return previous.strategyType == current.strategyType
                && previous.optionItem == current.optionItem
                && previous.optionPriceType == current.optionPriceType
    }

    /**
     * updateJob is non-null after startLoopUpdateOptionData until stopLoopUpdateOptionData, even
     * when the loop has already exited, so a finished loop is relaunched but a stopped one is not.
     */
    private fun restartIfRunning() {
        if (updateJob != null) {
            startLoopUpdateOptionData()
        }
    }

    /**
     * No replay and no buffer: emit waits for current subscribers and, with none subscribed, the
     * reset event is lost.
     */
    private val resetStrikePriceFlag = MutableSharedFlow<Unit>()

    /**
     * 按到期日缓存的执行价列表。
     */
    private val strikePriceCache = mutableMapOf<ExpireDateBean, List<BaseLineListBean>>()

    /**
     * With no recommendations, or a first strategy code that maps to no type, the state stays at
     * its defaults, strategyType stays null and no restart collector is installed.
     */
    init {
        if (recommendations.isNotEmpty()) {
            val strategyType = recommendations[0].strategy?.let { GexStrategyType.fromCode(it) }
            HSKLog.d("[GEX]", "推荐策略 $strategyType")
            if (strategyType != null) {
                // isLoading is set before any coroutine starts, so the collector's filter ignores
                // every state produced while the first contract is resolved.
                stateFlow.tryEmit(
                    stateFlow.value.copy(
                        isLoading = true,
                        strategyType = strategyType
                    )
                )
                // Order matters: the contract must be chosen before the first data load, and
                // isLoading is cleared only after both. The 3 s check relaunches a loop that
                // exists but has ended, such as one that started before a contract was chosen and
                // stopped at once.
                coroutineScope.launch {
                    applyStrategyOptions(strategyType)
                    updateOptionData()
                    stateFlow.update { it.copy(isLoading = false) }
                    delay(3000)
                    if (updateJob?.isActive == false) {
                        restartIfRunning()
                    }
                }

                // 策略、合约或价格口径变化后重启正在运行的轮询
                coroutineScope.launch {
                    // drop(1) discards the first non-loading state, normally the one produced when
                    // loading ends. The next state that passes always reaches collectLatest
                    // because distinctUntilChanged has no earlier value to compare with. After
                    // that, only snapshot changes restart polling.
                    stateFlow.filter { !it.isLoading }
                        .drop(1)
                        .debounce { getDebounceTimeout(it) }
                        .distinctUntilChanged { previous, current -> isSameSnapshot(previous, current) }
                        .collectLatest {
                            restartIfRunning()
                        }
                }
            }
        }
    }

    /**
     * 切换到某条策略，解析该策略的 AI 推荐期权；无可用推荐时回退到默认到期日下的默认期权。
     */
    private suspend fun applyStrategyOptions(strategyType: GexStrategyType) {
        // The first recommendation whose strategy code equals the type's code is used.
        val currentRecommendation =
            recommendations.find { it.strategy == strategyType.code }

        if (currentRecommendation != null) {
            // The expire date must match the recommendation on all five fields; a partial match
            // falls through to the default path.
            val defaultExpireDate = expireDateList.find { expireDateItem ->
                expireDateItem.expireDate == currentRecommendation.expireDate &&
                        expireDateItem.indexOptionCategory == currentRecommendation.indexOptionCategory &&
                        expireDateItem.specialSymbol == currentRecommendation.specialSymbol &&
                        expireDateItem.settlementDateType == currentRecommendation.settlementDateType &&
                        expireDateItem.expirationType == currentRecommendation.expirationType
            }
            val defaultStrikePrice = currentRecommendation.strikePrice
            // The strike list comes from the cache or the network; a failed fetch gives null and
            // leads to the default path.
            if (defaultExpireDate != null && defaultStrikePrice != null) {
                val strikePriceList = fetchStrikePrices(defaultExpireDate).getOrNull()
                val defaultStrategyOption = strikePriceList?.let {
                    OptionChainHelper.findExactItem(
                        it,
                        defaultStrikePrice,
                        strategyType.isCall
                    )
                }
                // Only an exact strike match on the call or put side counts as using the
                // recommendation.
                if (defaultStrategyOption != null) {
                    HSKLog.d("[GEX]", "使用AI推荐期权:$defaultStrategyOption")
                    // 记录命中的 AI 推荐合约
                    usedOptionItems.add(defaultStrategyOption)
                    stateFlow.update {
                        it.copy(
                            optionItem = defaultStrategyOption,
                            expireDate = defaultExpireDate,
                            strikePrice = GexStrategyStrikePriceType.Custom(defaultStrikePrice),
                            strikePrices = strikePriceList?.let {
                                OptionChainHelper.getStrikePrices(
                                    it,
                                    strategyType.isCall
                                )
                            }
                        )
                    }
                    // Return here so the default selection below does not overwrite the
                    // recommended one.
                    return
                }
            }
        }

        // Fallback when there is no recommendation for this strategy, or its date or strike is not
        // found.
        val defaultExpireDate = OptionChainHelper.selectExpireDate(expireDateList)
        HSKLog.d("[GEX]", "默认到期日 $defaultExpireDate")
        // Contract, date and strike are cleared but strategyType is kept, so polling will stop for
        // lack of a contract.
        if (defaultExpireDate == null) {
            stateFlow.update {
                it.copy(
                    optionItem = null,
                    expireDate = null,
                    strikePrice = null,
                    strikePrices = null
                )
            }
            return
        }
        val strikePriceList = fetchStrikePrices(defaultExpireDate).getOrNull()
        HSKLog.d("[GEX]", "行权价数量： ${strikePriceList?.size}")
        // A failed strike fetch clears expireDate too, unlike changeExpireDate, which keeps the
        // newly chosen date.
        if (strikePriceList == null) {
            stateFlow.update {
                it.copy(
                    optionItem = null,
                    expireDate = null,
                    strikePrice = null,
                    strikePrices = null
                )
            }
            return
        }
        // Can return null; then expireDate and the strike list are still set but no strike is
        // selected.
        val defaultStrategyOption = OptionChainHelper.findClosestItem(
            strikePriceList,
            lastPrice,
            strategyType.isCall
        )
        HSKLog.d("[GEX]", "默认期权:$defaultStrategyOption")
        stateFlow.update {
            it.copy(
                optionItem = defaultStrategyOption,
                expireDate = defaultExpireDate,
                strikePrice = defaultStrategyOption?.strikePrice?.let {
                    GexStrategyStrikePriceType.Custom(it)
                },
                strikePrices = OptionChainHelper.getStrikePrices(
                    strikePriceList,
                    strategyType.isCall
                )
            )
        }
    }

    /**
     * 并发刷新期权概率与盈亏参数。
     */
    private suspend fun updateOptionData() {
        // Both requests start on coroutineScope rather than as children of the caller. Cancelling
        // the caller, for example the polling job, stops the wait but not the requests, whose
        // results still pass through the write-back guards.
        awaitAll(
            coroutineScope.async { updateOptionProbability() },
            coroutineScope.async { updateOptionProfitLossParam() }
        )
    }

    /**
     * 刷新期权概率文案。
     *
     * 买方策略直接展示接口概率，卖方策略展示换算后的结果；
     * 无数据或请求失败时展示占位文案。结果仅在策略和合约未变化时写回。
     */
    private suspend fun updateOptionProbability() {
        // Snapshot taken before the request, so the result can be dropped if the user switched
        // strategy or contract meanwhile.
        val currentState = stateFlow.value
        val currentOptionItem = currentState.optionItem
        val currentStrategyType = currentState.strategyType
        // Without a security code or strategy there is nothing to query, so the placeholder is
        // shown at once.
        if (currentOptionItem?.securityCode == null || currentStrategyType?.isBuy == null) {
            stateFlow.update { it.copy(optionProbability = "--") }
            return
        }

        val result = OptionNet.queryOptionChainDataUs(currentOptionItem.securityCode.orEmpty())
        val optionProbability = when (result) {
            is Result.Success -> {
                val optionChainUsBean = result.value
                // Only the first returned entry is used; an empty response shows "--".
                val optionChainItemUs = optionChainUsBean.firstOrNull()
                val optionProbability = optionChainItemUs?.optionProbability
                if (optionProbability.isNullOrBlank()) "--" else {
                    // Buy strategies show the probability as returned. Sell strategies show 100
                    // minus it. For example, "25" becomes 100 - 25 = 75, shown as "75%" after
                    // formatting.
                    if (currentStrategyType.isBuy) "$optionProbability%" else "${
                        formatRoundedSeparated(
                            HSMathUtils.subtract(
                                "100",
                                optionProbability
                            )
                        )
                    }%"
                }
            }

            is Result.Failure -> {
                // A failed request shows the placeholder; the error is not reported.
                result.error
                "--"
            }
        }

        // Price type is not compared because it does not affect the probability request.
        if (currentState.strategyType == stateFlow.value.strategyType &&
            currentState.optionItem == stateFlow.value.optionItem
        ) {
            stateFlow.update {
                it.copy(
                    optionProbability = optionProbability
                )
            }
        } else {
            HSKLog.d("[GEX]", "状态可能已经改变")
        }
    }

    /**
     * 刷新盈亏试算参数字符串。
     *
     * 结果仅在当前合约和价格口径未变化时写回，请求失败时写回 `null`。
     */
    private suspend fun updateOptionProfitLossParam() {
        // Snapshot for the write-back guard below; the strategy is not part of this request.
        val currentState = stateFlow.value
        val currentOptionItem = currentState.optionItem
        val currentOptionPriceType = currentState.optionPriceType
        // Clearing to null keeps stale text from a previous contract from staying visible.
        if (currentOptionItem?.securityCode == null) {
            stateFlow.update { it.copy(optionProfitLossParam = null) }
            return
        }
        val result = OptionNet.queryOptionProfitLossParam(
            currentOptionItem.securityCode,
            currentOptionPriceType.code,
            true
        )
        val optionProfitLossParam = when (result) {
            is Result.Success -> {
                // The text is the string form of the response object, so its content depends on
                // that bean's toString.
                result.value.toString()
            }

            is Result.Failure -> {
                result.error
                null
            }
        }

        // Strategy is not compared because the request depends only on the contract and price
        // type.
        if (currentOptionItem == stateFlow.value.optionItem &&
            currentOptionPriceType == stateFlow.value.optionPriceType
        ) {
            stateFlow.update {
                it.copy(
                    optionProfitLossParam = optionProfitLossParam
                )
            }
        } else {
            HSKLog.d("[GEX]", "状态可能已经改变")
        }
    }

    /**
     * 切换到期日，并联动更新当前策略对应的期权。
     *
     * 未选执行价时取默认期权；已选执行价则优先沿用，新到期日下不存在该执行价时
     * 发出重置执行价事件并回退到默认期权。
     */
    suspend fun changeExpireDate(expireDateBean: ExpireDateBean) {
        // The date is set before the fetch, so the new date stays selected even when the fetch
        // fails and the contract is cleared.
        stateFlow.update { it.copy(expireDate = expireDateBean) }
        val targetStrikePriceList = fetchStrikePrices(expireDateBean).getOrNull()

        val currentStrategy = stateFlow.value.strategyType
        if (targetStrikePriceList == null || currentStrategy == null) {
            stateFlow.update {
                it.copy(
                    optionItem = null,
                    strikePrice = null,
                    strikePrices = null
                )
            }
            return
        }

        // The selected strike as text; null or blank means no strike chosen yet.
        val currentStrategyStrikePrice = stateFlow.value.strikePrice?.value
        var targetStrategyOption: OptionChainItem?
        val targetStrategyStrikePrice: GexStrategyStrikePriceType?
        if (currentStrategyStrikePrice.isNullOrBlank()) {
            targetStrategyOption =
                OptionChainHelper.findClosestItem(
                    targetStrikePriceList,
                    lastPrice,
                    currentStrategy.isCall
                )
            targetStrategyStrikePrice =
                targetStrategyOption?.strikePrice?.let { GexStrategyStrikePriceType.Custom(it) }
        } else {
            // Keep the user's strike if the new date lists it on the same call or put side.
            targetStrategyOption = OptionChainHelper.findExactItem(
                targetStrikePriceList,
                currentStrategyStrikePrice,
                currentStrategy.isCall
            )
            // The strike is missing on this date: subscribers are told to reset it, then the
            // closest contract is chosen instead.
            if (targetStrategyOption == null) {
                resetStrikePriceFlag.emit(Unit)
                targetStrategyOption =
                    OptionChainHelper.findClosestItem(
                        targetStrikePriceList,
                        lastPrice,
                        currentStrategy.isCall
                    )
                targetStrategyStrikePrice =
                    targetStrategyOption?.strikePrice?.let { GexStrategyStrikePriceType.Custom(it) }
            } else {
                // Reuse the existing strike object, keeping whatever type it had.
                targetStrategyStrikePrice = stateFlow.value.strikePrice
            }
        }

        HSKLog.d("[GEX]", "默认期权:$targetStrategyOption")
        // No contract on this date: clearing the contract makes the polling loop show placeholders
        // and stop.
        if (targetStrategyOption == null) {
            stateFlow.update {
                it.copy(
                    optionItem = null,
                    strikePrice = null,
                    strikePrices = null
                )
            }
        } else {
            stateFlow.update {
                it.copy(
                    optionItem = targetStrategyOption,
                    strikePrice = targetStrategyStrikePrice,
                    strikePrices = OptionChainHelper.getStrikePrices(
                        targetStrikePriceList,
                        currentStrategy.isCall
                    )
                )
            }
        }
    }

    /**
     * 切换期权价格口径。
     */
    fun changeOptionPriceType(optionPriceType: OptionPriceType) {
        // Changing only the price type is a snapshot change, so a running poll restarts after the
        // debounce.
        stateFlow.update { it.copy(optionPriceType = optionPriceType) }
    }

    /**
     * 切换当前策略，并重新解析推荐期权或默认期权。
     */
    suspend fun changeStrategyType(strategyType: GexStrategyType) {
        // The strategy is set before the contract is resolved, so a running poll can restart once
        // for the strategy change and again when the contract changes.
        stateFlow.update { it.copy(strategyType = strategyType) }
        applyStrategyOptions(strategyType)
    }

    /**
     * 按所选执行价更新当前期权合约；缺少当前到期日的执行价列表或策略时只更新执行价。
     */
    fun changeStrikePrice(price: GexStrategyStrikePriceType) {
        // Reads only the cache; a date never fetched, or no date selected, gives null and only the
        // strike is stored.
        val currentList = strikePriceCache[stateFlow.value.expireDate]
        val currentStrategy = stateFlow.value.strategyType

        if (currentList != null && currentStrategy != null) {
            // No contract at this strike gives a null item, which ends polling with placeholder
            // values.
            val currentStrategyOption = OptionChainHelper.findExactItem(
                currentList,
                price.value,
                currentStrategy.isCall
            )
            stateFlow.update {
                it.copy(
                    optionItem = currentStrategyOption,
                    strikePrice = price
                )
            }
        } else {
            stateFlow.update {
                it.copy(
                    strikePrice = price
                )
            }
        }
    }

    /**
     * 获取指定到期日下的执行价列表。
     * 优先复用缓存，成功结果写回缓存。
     */
    suspend fun fetchStrikePrices(
        date: ExpireDateBean
    ): Result<List<BaseLineListBean>, HsNetworkException> {
        // A date equal to a cached key returns without a network request.
        val strikePrices = strikePriceCache[date]
        if (strikePrices != null) {
            return Result.success(strikePrices)
        }

        val result = OptionNet.queryOptionChainBaseFrameUs(
            securityCode,
            date.expireDate,
            date.indexOptionCategory,
            date.specialSymbol
        ).map {
            // A null response or null line list becomes an empty list, and null entries are
            // removed, so success always carries a non-null list.
            return@map it?.baseLineList?.filterNotNull() ?: emptyList()
        }
        when (result) {
            is Result.Success -> {
                // Only successes are cached, empty lists included; a failure is retried on the
                // next call.
                strikePriceCache[date] = result.value
            }

            is Result.Failure -> {
                result.error
            }
        }
        return result
    }

    /**
     * 暴露页面状态流。
     */
    fun getStateFlow(): StateFlow<State> {
        // Read-only view; outside code cannot change the state.
        return stateFlow.asStateFlow()
    }

    /**
     * 已选执行价在新到期日下不可用时发出的重置事件流。
     */
    fun getResetStrikePriceFlagFlow(): SharedFlow<Unit> {
        return resetStrikePriceFlag.asSharedFlow()
    }

    /**
     * True only when the current contract equals one that was chosen from an AI recommendation.
     */
    fun isCurrentItemSelected(): Boolean {
        val currentItem = getStateFlow().value.optionItem
        return if (currentItem == null) {
            false
        } else usedOptionItems.contains(currentItem)
    }

    /**
     * Checks all recommendations, not only the first, for one whose code equals the current
     * strategy's code.
     */
    fun hasRecommendation(): Boolean {
        val currentStrategy = getStateFlow().value.strategyType
        if (currentStrategy == null) {
            return false
        }
        return recommendations.any { it.strategy == currentStrategy.code }
    }

    /**
     * 每 3 秒刷新当前期权的概率与盈亏参数；没有当前期权时重置这两项并结束轮询。
     */
    fun startLoopUpdateOptionData() {
        // Cancelling first keeps a single loop running; every restart goes through here.
        updateJob?.cancel()
        HSKLog.d("[GEX]", "开始刷新期权数据")
        updateJob = coroutineScope.launch(Dispatchers.IO) {
            while (isActive) {
                // The contract is re-read on each pass, so a contract change takes effect at the
                // next pass.
                if (stateFlow.value.optionItem != null) {
                    updateOptionData()
                    // The wait starts after both requests finish, so each cycle is request time
                    // plus 3 s.
                    delay(3000)
                } else {
                    // Placeholders replace stale values for a contract that is gone; updateJob
                    // stays non-null, so restartIfRunning can relaunch the loop later.
                    stateFlow.update { oldState ->
                        oldState.copy(
                            optionProbability = "--",
                            optionProfitLossParam = null
                        )
                    }
                    break
                }
            }
        }
    }

    /**
     * 停止轮询。
     */
    fun stopLoopUpdateOptionData() {
        // Nulling the handle is what stops restartIfRunning and the init check from launching
        // polling again.
        updateJob?.cancel()
        updateJob = null
    }
}
