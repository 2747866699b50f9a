/*
 * Builds the settings screen state by combining the stored position display with the flag for
 * showing sub-market asset values, and keeps it in an eagerly started StateFlow. Writes go
 * straight to the use case or the preference repository, and the presenter holds no copy of its
 * own, so changes reach uiState only when one of the two source flows emits. The default tab shown
 * is worked out again each time the state is rebuilt.
 */
package com.hs.kmp.trade.account.positionset.presentation

import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.positionset.domain.model.DisplayMode
import com.hs.kmp.trade.account.positionset.domain.model.PositionDisplay
import com.hs.kmp.trade.account.positionset.domain.usecase.PositionDisplayUseCase
import com.hs.kmp.trade.account.positionset.presentation.model.DisplayOptionItemUiModel
import com.hs.kmp.trade.account.positionset.presentation.model.PositionDisplayUIModel
import com.hs.kmp.trade.account.positionset.presentation.model.TabItemUiModel
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 持仓显示设置页 Presenter
 */
class PositionDisplaySettingsPresenter(
    private val viewModelScope: CoroutineScope,
    private val useCase: PositionDisplayUseCase,
    private val cacheAndPrefRepository: CacheAndPrefRepository
) {

    /**
     * Eagerly starts collecting at once in viewModelScope; initialValue is built synchronously, so
     * uiState holds a value before either flow emits.
     */
    val uiState: StateFlow<PositionDisplayUIModel> = combine(
        useCase.displayFlow,
        cacheAndPrefRepository.observeDisplaySubMarketAssetValueChange().onStart {
            // combine emits nothing until every source has emitted, so the current flag is sent
            // first to make this source produce a value straight away.
            emit(cacheAndPrefRepository.isDisplaySubMarketAssetValueVisible())
        }
    ) { display, displaySubMarketAssetValueEnabled ->
        buildUiModel(display, displaySubMarketAssetValueEnabled)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = buildUiModel(useCase.getDisplay(), cacheAndPrefRepository.isDisplaySubMarketAssetValueVisible())
    )

    private fun buildDisplayOptions(currentMode: DisplayMode): List<DisplayOptionItemUiModel> {
        // There are exactly two options, and only the one equal to the current mode is marked
        // selected.
        return listOf(
            DisplayOptionItemUiModel(
                DisplayMode.REMEMBER_LAST,
                MR.strings.trade_app_10_229,
                currentMode == DisplayMode.REMEMBER_LAST
            ),
            DisplayOptionItemUiModel(
                DisplayMode.SMART_MATCH,
                MR.strings.trade_app_10_230,
                currentMode == DisplayMode.SMART_MATCH
            )
        )
    }

    private fun buildTabItems(tabOrder: List<ExchangeType>): List<TabItemUiModel> {
        // Each tab's index is its position in the stored order: [HK, US] gives HK at 0 and US at
        // 1.
        return tabOrder.mapIndexed { index, tabType ->
            TabItemUiModel(tabType, index)
        }
    }

    private fun buildUiModel(display: PositionDisplay, displaySubMarketAssetValueEnabled: Boolean): PositionDisplayUIModel {
        return PositionDisplayUIModel(
            displayMode = display.displayMode,
            displayOptions = buildDisplayOptions(display.displayMode),
            tabItems = buildTabItems(display.tabOrder),
            defaultTabType = useCase.calculateDefaultTab(),
            displaySubMarketAssetValueEnabled = displaySubMarketAssetValueEnabled
        )
    }

    fun saveLastSelectedTab(tabType: ExchangeType) {
        // Only delegates; the screen updates only if the use case's display flow emits after the
        // save.
        useCase.saveLastSelectedTab(tabType)
    }

    fun updateDisplayMode(mode: DisplayMode) {
        useCase.updateDisplayMode(mode)
    }

    fun updateTabOrder(tabOrder: List<ExchangeType>) {
        useCase.updateTabOrder(tabOrder)
    }

    fun updateDisplaySubMarketAssetValueEnabled(enabled: Boolean) {
        // The write runs in a coroutine, so this returns before it finishes; the toggle's shown
        // value follows the observed flow.
        viewModelScope.launch {
            cacheAndPrefRepository.updateDisplaySubMarketAssetValueEnabled(enabled)
        }
    }
}
