/*
 * Keeps the asset panel's UI state in three StateFlows fed by a shared SecurityDataDispatcher and
 * the global EyeStateManager. Construction starts two coroutines in viewModelScope. One copies the
 * inverted eye-open flag into the desensitized flag. The other merges four dispatcher flows into
 * one SecurityAssetUiModel per update. User actions either flip the local expanded flag or toggle
 * the global eye state, and the eye change comes back through the copying coroutine.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.SecurityAsset
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StcokRiskLevelData
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.SecurityAssetUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.toSecurityAssetUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 资产面板 Presenter — 单一数据源
 *
 * 合并 asset + riskControl + canUpgradeMarginAccount + isMarginAccount → 一次性 emit
 */
class AssetPanelPresenter(
    private val viewModelScope: CoroutineScope,
    private val dispatcher: SecurityDataDispatcher,
) {

    // ── 面板展开/收起状态 ──────────────────────────────────────────────────────

    private val _expandedState = MutableStateFlow(true)
    val isExpanded: StateFlow<Boolean> = _expandedState.asStateFlow()

    // ── 去敏感状态（全局共享，来自 EyeStateManager）────────────────────────────

    private val _desensitizedState = MutableStateFlow(!EyeStateManager.isOpenEye.value)
    /**
     * Starts as the inverse of the current eye value, so readers see a correct flag even before
     * the copying coroutine first runs.
     */
    val isDesensitized: StateFlow<Boolean> = _desensitizedState.asStateFlow()

    // ── 资产面板 UI 状态（单一真源）────────────────────────────────────────────

    private val _assetUiState = MutableStateFlow(SecurityAssetUiModel())
    val assetUiFlow: StateFlow<SecurityAssetUiModel> = _assetUiState.asStateFlow()

    /**
     * Both observers are launched here, so collection begins as soon as the presenter is built.
     * They run as long as viewModelScope and end when it is cancelled.
     */
    init {
        observeEyeState()
        observeAssetData()
    }

    // ── 数据观察：合并 4 数据源 → 1 次 UI state ───────────────────────────────

    private fun observeAssetData() {
        viewModelScope.launch {
            // combine emits nothing until all four flows have produced a value. After that it
            // re-emits on any change, using the latest value of each. For example, a new
            // risk-control value on its own rebuilds the model with the last known asset.
            combine(
                dispatcher.assetFlow,
                dispatcher.riskControlFlow,
                dispatcher.canUpgradeMarginAccountFlow,
                dispatcher.isMarginAccountFlow,
            ) { asset, riskControl, canUpgrade, isMargin ->
                AssetPanelUiStateSource(asset, riskControl, canUpgrade, isMargin)
            }.collect { source ->
                // asset 缺失时不更新 UI
                val asset = source.asset ?: return@collect
                val riskControl = source.riskControl
                // 一次 StateFlow emit 更新全部字段
                _assetUiState.value = toSecurityAssetUiModel(
                    asset,
                    riskControl ?: StcokRiskLevelData(), // 风控数据缺失时使用默认空值
                    source.canUpgradeMarginAccount,
                    source.isMarginAccount,
                )
            }
        }
    }

    // ── 去敏感状态同步（EyeStateManager 全局状态） ────────────────────────────

    private fun observeEyeState() {
        viewModelScope.launch {
            EyeStateManager.isOpenEye.collect { isOpen ->
                _desensitizedState.value = !isOpen
            }
        }
    }

    // ── 用户操作 ───────────────────────────────────────────────────────────────

    fun toggleEyeState() {
        // Only the global state changes here. isDesensitized follows through observeEyeState, so
        // this presenter and every other collector of EyeStateManager update together.
        EyeStateManager.toggleEyeOpen()
    }

    fun toggleExpanded() {
        _expandedState.value = !_expandedState.value
    }

    // ── 合并用数据结构 ────────────────────────────────────────────────────────

    private data class AssetPanelUiStateSource(
        val asset: SecurityAsset?,
        val riskControl: StcokRiskLevelData?,
        val canUpgradeMarginAccount: Boolean,
        val isMarginAccount: Boolean,
    )

    companion object {
        // 支持的币种
        private val SupportedCurrencies = listOf(CurrencyType.HKD, CurrencyType.USD, CurrencyType.CNH)

        /**
         * Returns the same fixed list of HKD, USD and CNH, in that order, on every call.
         */
        fun getSupportedCurrencies(): List<CurrencyType> = SupportedCurrencies
    }
}
