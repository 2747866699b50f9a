/*
 * Turns the dispatcher's bond market data into two StateFlows, one for market value and one for
 * the position list, through a single collector started at construction. Null emissions are
 * skipped, so both states keep their previous values. Each non-null emission rebuilds the list and
 * then reports success back to the dispatcher with the bond exchange code.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.BondMarketData
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.BondPositionListUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.MarketValueUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 债券持仓 Presenter — 统一 UI state 真源
 */
class BondPositionPresenter(
    private val viewModelScope: CoroutineScope,
    private val dispatcher: SecurityDataDispatcher,
) {

    // ── UI state ────────────────────────────────────────────────────────────

    private val _marketValueState = MutableStateFlow(MarketValueUiModel())
    val marketValueUiFlow: StateFlow<MarketValueUiModel> = _marketValueState.asStateFlow()

    private val _positionListState = MutableStateFlow(BondPositionListUiModel())
    val positionUiFlow: StateFlow<BondPositionListUiModel> = _positionListState.asStateFlow()

    init {
        observeData()
    }

    private fun observeData() {
        viewModelScope.launch {
            dispatcher.bondFlow.collect { data ->
                if (data != null) {
                    applyMarketData(data)
                }
            }
        }
    }

    /**
     * The market value is replaced only when present; otherwise the last one stays. Positions
     * default to an empty list and statistics are mapped as given. For example, data with null
     * positions gives an empty list and then emitRequestSuccess(BOND code, true).
     */
    private fun applyMarketData(data: BondMarketData) {
        data.marketValue?.let {
            _marketValueState.value = it.toUiModel()
        }
        val positions = data.positions?.map { it.toUiModel() } ?: emptyList()
        val statistics = data.statisticsByCurrency.map { it.toUiModel() }
        _positionListState.value = BondPositionListUiModel(
            positions,
            statistics,
        )
        // 即使 0 持仓也通知请求成功，并带上是否为空持仓
        dispatcher.emitRequestSuccess(
            ExchangeType.BOND.code,
            positions.isEmpty(),
        )
    }
}
