/*
 * Polls the account overview every few seconds and turns each successful response into two state
 * flows: an ordered list of account cards and a total-asset card with its distribution.
 * startAutoRefresh replaces any running poll with a new one, and stopAutoRefresh cancels it. A
 * currency change restarts the poll only while auto refresh is enabled. The masking flag mirrors
 * the inverse of the shared eye state, and requestState reports each poll's success or failure to
 * the UI. Every coroutine here runs in the scope passed in, so all of them end when that scope is
 * cancelled.
 */
package com.hs.kmp.trade.account.accountoverview.presentation

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.trade.account.accountoverview.domain.model.AccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.AssetCardData
import com.hs.kmp.trade.account.accountoverview.domain.usecase.CalculateAssetDistributionUseCase
import com.hs.kmp.trade.account.accountoverview.domain.usecase.GetAccountOverviewUseCase
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.AccountUiModelSealed
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.AssetDataUiModel
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.toUiModel
import com.hs.kmp.trade.account.accountsettings.domain.model.AccountItem
import com.hs.kmp.trade.account.accountsettings.domain.usecase.GetAccountListUseCase
import com.hs.kmp.trade.account.common.AccountBookRateRefresher
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 全部账户概览 presenter
 */
class OverallAccountOverviewPresenter(
    viewModelScope: CoroutineScope,
    // 账户概览数据源
    private val getAccountOverviewUseCase: GetAccountOverviewUseCase,
    // 获取资产分布 UseCase
    private val calculateAssetDistributionUseCase: CalculateAssetDistributionUseCase,
    // 获取账户列表 UseCase
    private val getAccountListUseCase: GetAccountListUseCase,
    // 币种管理器（由外部注入）
    private val currencyManager: AccountCurrencyManager
) {
    companion object {
        /**
         * The pause comes after each pass, success or failure, so passes start about three seconds
         * plus request time apart.
         */
        private const val REFRESH_INTERVAL_MS = 3000L // 默认刷新间隔
    }

    // 协程作用域
    private val scope = viewModelScope

    // 轮询协程任务（只保留一个）
    private var refreshJob: Job? = null

    // 是否启用自动刷新
    private var autoRefreshEnabled: Boolean = false

    // ==================== 响应层 ====================
    // 资产卡片
    private val _assetCardFlow =
        MutableStateFlow<AssetDataUiModel?>(null)
    val assetCardFlow: StateFlow<AssetDataUiModel?> = _assetCardFlow.asStateFlow()

    // 账户卡片列表
    private val _accountListFlow =
        MutableStateFlow<List<AccountUiModelSealed>>(emptyList())
    val accountListFlow: StateFlow<List<AccountUiModelSealed>> = _accountListFlow.asStateFlow()

    // 当前选中的币种（响应式，委托给 currencyManager）
    val selectedCurrencyFlow: StateFlow<CurrencyType> = currencyManager.currencyFlow

    // 脱敏状态
    private val _desensitized: MutableStateFlow<Boolean> =
        MutableStateFlow(!(EyeStateManager.isOpenEye.value))
    /**
     * Starts as the inverse of the eye state at construction; observeEyeState keeps it in step
     * afterwards.
     */
    val isDesensitized: StateFlow<Boolean> = _desensitized.asStateFlow()

    /**
     * Read from the manager on each access, so it always reflects the latest switch.
     */
    val currentCurrency: String
        get() = currencyManager.currentCurrency.code

    //是否请求成功
    private val _requestState: MutableSharedFlow<Boolean> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With replay 1 a late subscriber still sees the last outcome, and DROP_OLDEST means emit
     * never suspends the poll loop.
     */
    val requestState = _requestState.asSharedFlow()

    init {
        // 初始化：观察眼睛状态
        observeEyeState()
        // 初始化：观察币种变化
        observeCurrencyChange()
    }

    /**
     * 按可见账户顺序匹配账户卡片：优先按 accountKey 匹配，否则按账户类型取第一张未匹配的卡片
     */
    private fun toAccountUiModels(
        accountCards: List<AccountCard>,
        visibleAccounts: List<AccountItem>
    ): List<AccountUiModelSealed> {
        // An empty side yields an empty list, so the account list clears when no cards come back
        // or no account is visible.
        if (accountCards.isEmpty() || visibleAccounts.isEmpty()) return emptyList()

        // Mutable so a matched card is removed and cannot be shown for a second account; with
        // duplicate keys associateBy keeps the last card.
        val keyedByAccountKey = accountCards
            .filter { it.base.isKeyed() }
            .associateBy { it.base.accountKey }
            .toMutableMap()

        // Unkeyed cards are queued per type in response order and consumed front to back.
        val unkeyedByType = accountCards
            .filter { !it.base.isKeyed() }
            .groupBy { it.base.accountType }
            .mapValues { entry -> entry.value.toMutableList() }

        // Example: visible A (key k1) and B (type T, no card keyed by its key), cards k1, T1, T2:
        // A gets k1, B gets T1, and T2 is dropped. An account with no match is skipped, so output
        // follows visible order and may be shorter.
        return visibleAccounts.mapNotNull { account ->
            keyedByAccountKey.remove(account.accountKey)?.toUiModel()
                ?: account.accountType?.let { accountType ->
                    unkeyedByType[accountType]?.removeFirstOrNull()
                }?.toUiModel()
        }
    }

    /**
     * 观察币种变化，自动刷新
     */
    private fun observeCurrencyChange() {
        scope.launch {
            // drop(1) skips the value the flow delivers on subscription, so only later switches
            // restart polling.
            currencyManager.currencyFlow
                .drop(1)
                .collect { newCurrency ->
                    if (autoRefreshEnabled) {
                        // Restarting forces a fresh first fetch, so data in the new currency
                        // arrives at once rather than after the interval.
                        startAutoRefresh()
                    } else HSKLog.instance.debug(
                        "OverallAccountOverviewPresenter",
                        "币种变化 ignore, refresh disabled"
                    )
                }
        }
    }

    /**
     * 观察眼睛状态
     */
    private fun observeEyeState() {
        scope.launch {
            EyeStateManager.isOpenEye.collect { isEyeOpen ->
                _desensitized.value = !isEyeOpen
            }
        }
    }

    /**
     * 开始自动刷新
     */
    fun startAutoRefresh() {
        // Set before launching so a currency change arriving meanwhile already triggers a restart.
        autoRefreshEnabled = true

        val oldJob = refreshJob
        // The new job waits for the previous one to finish cancelling before polling, so the old
        // and new loops started here never run together.
        refreshJob = scope.launch(Dispatchers.IO) {

            // 1️⃣ 取消旧轮询（必须 join）
            oldJob?.cancelAndJoin()

            // Cleared only after a success, so failed passes keep forcing a refresh and basic
            // info.
            var isFirst = true

            // 2️⃣ 启动轮询（引用由外层任务持有）
            launch {
                // This child belongs to the outer job, so cancelling refreshJob ends it, including
                // during a request or the delay.
                while (isActive) {
                    try {
                        AccountBookRateRefresher.refresh()

                        val result = getAccountOverviewUseCase.invoke(
                            isUniformCurrency = true,
                            forceRefresh = isFirst,
                            needBasicInfo = isFirst
                        )

                        when (result) {
                            is Result.Success -> {
                                val rawData = result.value
                                HSKLog.instance.debug("AccountOverviewRepositoryImpl-rawData", "rawData: $rawData")

                                // Visible accounts are fetched again on every pass, so visibility
                                // changes show up on the next poll.
                                _accountListFlow.value =
                                    toAccountUiModels(
                                        accountCards = rawData.accountCards ?: emptyList(),
                                        visibleAccounts = getAccountListUseCase.getVisibleAccounts()
                                    )

                                HSKLog.instance.debug(
                                    "AccountOverviewRepositoryImpl-accounts",
                                    "accounts: ${_accountListFlow.value}"
                                )

                                // Uses the same card list as the account list, so both flows
                                // describe one response.
                                val assetDistribution = calculateAssetDistributionUseCase.invoke(
                                    accountCards = rawData.accountCards
                                )

                                // Total and currency come from the response's uniform-currency
                                // values.
                                _assetCardFlow.value = AssetCardData(
                                    totalAsset = rawData.totalAssetsValue,
                                    currency = rawData.targetCurrencyType,
                                    assetDistributions = assetDistribution
                                ).toUiModel()

                                HSKLog.instance.debug(
                                    "AccountOverviewRepositoryImpl-_assetCardFlow",
                                    "accounts: ${_assetCardFlow.value}"
                                )

                                isFirst = false
                                // Emitted after both flows are updated, so a collector reacting to
                                // true reads fresh data.
                                _requestState.emit(true)
                            }

                            is Result.Failure -> {
                                // Earlier flow values stay in place, so the UI keeps showing the
                                // last good data.
                                _requestState.emit(false)
                                HSKLog.instance.debug(
                                    "AccountOverviewRepositoryImpl",
                                    "请求失败: ${result.error}"
                                )
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // After cancellation isActive is false, so a cancelled pass emits no
                        // failure.
                        if (isActive) _requestState.emit(false)
                    }

                    // Also reached after errors, so failures retry at the same rate.
                    delay(REFRESH_INTERVAL_MS)
                }
            }
        }

    }

    /**
     * 停止自动刷新
     */
    fun stopAutoRefresh() {
        // Cleared first so currency changes after stopping are ignored.
        autoRefreshEnabled = false // 禁用自动刷新
        val job = refreshJob
        // Nulled at once, so a following startAutoRefresh finds no old job to join.
        refreshJob = null
        scope.launch {
            job?.cancel()
        }
    }

    /**
     * UI 事件：点击眼睛（切换脱敏状态）
     */
    fun toggleEyeState() {
        // The new eye state reaches isDesensitized through observeEyeState.
        EyeStateManager.toggleEyeOpen()
    }

    /**
     * UI 事件：切换币种（不在 presenter 内重置刷新状态，由 observeCurrencyChange 统一处理）
     */
    fun switchCurrency(currency: CurrencyType) {
        // Any poll restart follows from observeCurrencyChange reacting to the manager's flow.
        currencyManager.switchCurrency(currency)
    }
}
