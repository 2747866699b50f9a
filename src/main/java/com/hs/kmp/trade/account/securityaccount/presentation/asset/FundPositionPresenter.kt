/*
 * Collects fund market data from the dispatcher in the given scope as soon as the presenter is
 * built, maps each non-null update to UI models and publishes them through two state flows. Each
 * update replaces the position list and per-currency statistics, updates the market value only
 * when one is present, and then reports success back to the dispatcher.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.FundMarketData
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.FundPositionListUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.MarketValueUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Presenter for fund positions, responsible for processing data from dispatcher,
 * converting domain models to UI models, and exposing them as state flows.
 */
class FundPositionPresenter(
    private val scope: CoroutineScope,
    private val dispatcher: SecurityDataDispatcher,
) {
    private val marketValueState = MutableStateFlow(MarketValueUiModel())
    val marketValueUiFlow: StateFlow<MarketValueUiModel> = marketValueState.asStateFlow()

    private val positionListState = MutableStateFlow(FundPositionListUiModel())
    val positionUiFlow: StateFlow<FundPositionListUiModel> = positionListState.asStateFlow()

    init {
        observeData()
    }

    private fun observeData() {
        scope.launch {
            // Null emissions are skipped, so both states keep their last values.
            dispatcher.fundFlow.collect { data ->
                data?.let { applyData(it) }
            }
        }
    }

    private fun applyData(data: FundMarketData) {
        // A null market value leaves the previous UI value in place rather than resetting it.
        data.marketValue?.let { marketValueState.value = it.toUiModel() }
        val positions = data.positions?.map { it.toUiModel() }.orEmpty()
        val currencyStats = data.statisticsByCurrency.map { it.toUiModel() }
        positionListState.value = FundPositionListUiModel(positions, currencyStats)

        // The empty flag is taken after mapping, so a null positions list is reported as empty.
        dispatcher.emitRequestSuccess(ExchangeType.FUND.code, positions.isEmpty())
    }
}
