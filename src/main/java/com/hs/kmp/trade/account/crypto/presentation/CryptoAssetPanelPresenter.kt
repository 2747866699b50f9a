/*
 * Turns the dispatcher's asset stream into display models and holds the panel's expand/collapse
 * state. A collector launched in the given scope during construction maps each non-null asset
 * through toUiModel into assetUiFlow. Null emissions are skipped, so the last shown model stays in
 * place. Expansion starts true and flips on each toggleExpanded call, and the currency code is
 * read from the currency manager on every call.
 */
package com.hs.kmp.trade.account.crypto.presentation

import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoAssetUiModel
import com.hs.kmp.trade.account.crypto.presentation.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 资产面板：消费 Dispatcher 的 assetFlow，不重复拉取
 *
 * 持有 coroutineScope，启动自动订阅 assetFlow → mutableAssetUiFlow。
 */
class CryptoAssetPanelPresenter(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: CryptoDataDispatcher,
    private val currencyManager: AccountCurrencyManager,
) {

    /**
     * Starts from a default model, so collectors see an empty panel until the first non-null asset
     * arrives.
     */
    private val mutableAssetUiFlow = MutableStateFlow(CryptoAssetUiModel())
    /** 资产 UI 状态（已转换为展示用格式，不可变） */
    val assetUiFlow: StateFlow<CryptoAssetUiModel> = mutableAssetUiFlow.asStateFlow()

    private val mutableExpandedFlow = MutableStateFlow(true)
    /** 资产面板展开/收起状态 */
    val isExpanded: StateFlow<Boolean> = mutableExpandedFlow.asStateFlow()

    init {
        coroutineScope.launch {
            dispatcher.assetFlow.collect { asset ->
                if (asset != null) {
                    mutableAssetUiFlow.value = asset.toUiModel()
                }
            }
        }
    }

    fun toggleExpanded() {
        mutableExpandedFlow.value = !mutableExpandedFlow.value
    }

    /** 当前账本本位币代码 */
    fun getCurrentCurrency(): String = currencyManager.currentCurrency.code

}
