/*
 * Translates between the shared filter model and the panel's UI state, which keeps each radio
 * group as a checked index. toUiState turns enum and numeric fields into positions in fixed lists
 * and copies range inputs as text, using "" for null. toKmpState reverses this and passes each
 * range input through OptionFilterDecimalInputNormalizer. The day, quantity and turnover lists
 * appear in both directions, so they must keep the same order and length as each other and as the
 * label lists in OptionFilterKmpText.
 */
package com.bravodex.quotes.option.ui.change

import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterMarketAttitude
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterRangeType
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValueStatus
import com.draledor.stock.ui.market.optionchain.changed.OptionFilterDecimalInputNormalizer

object OptionFilterStateMapper {

    /**
     * The position in this list is the trend radio index, with ALL at index 0.
     */
    private val marketAttitudes = listOf(
        OptionMoveFilterMarketAttitude.ALL,
        OptionMoveFilterMarketAttitude.STRONG_BULLISH,
        OptionMoveFilterMarketAttitude.MODERATE_BULLISH,
        OptionMoveFilterMarketAttitude.VOLATILITY_EXPANSION,
        OptionMoveFilterMarketAttitude.VOLATILITY_CONSOLIDATION,
        OptionMoveFilterMarketAttitude.STRONG_BEARISH,
        OptionMoveFilterMarketAttitude.MODERATE_BEARISH,
        OptionMoveFilterMarketAttitude.NEUTRAL
    )

    fun toUiState(state: OptionMoveFilterState): OptionFilterUiState = OptionFilterUiState(
        scopeCheckedIndex = when (state.rangeType) {
            OptionMoveFilterRangeType.WATCHLIST -> 0
            OptionMoveFilterRangeType.ALL_MARKET -> 1
        },
        trendCheckedIndex = marketAttitudes.indexOf(state.marketAttitude).takeIf { it >= 0 } ?: 1,
        moneynessCheckedIndex = when (state.valueStatus) {
            OptionMoveFilterValueStatus.ALL -> 0
            OptionMoveFilterValueStatus.DEEP_IN_THE_MONEY -> 1
            OptionMoveFilterValueStatus.IN_THE_MONEY -> 2
            OptionMoveFilterValueStatus.AT_THE_MONEY -> 3
            OptionMoveFilterValueStatus.OUT_OF_THE_MONEY -> 4
            OptionMoveFilterValueStatus.DEEP_OUT_OF_THE_MONEY -> 5
        },
        timeCheckedIndex = listOf(1, 3, 5, 10).indexOf(state.queryDays).takeIf { it >= 0 } ?: 3,
        volumeCheckedIndex = listOf(500.0, 1000.0, 1500.0, 2000.0).indexOf(state.quantity).takeIf { it >= 0 } ?: 0,
        turnOverCheckedIndex = listOf(100000.0, 150000.0, 200000.0, 300000.0).indexOf(state.turnOver).takeIf { it >= 0 } ?: 0,
        marketCapMin = state.minUnderlyingMarketCapInput.orEmpty(),
        marketCapMax = state.maxUnderlyingMarketCapInput.orEmpty(),
        volumeOpenInterestMin = state.minVolumeOpenInterestRatioInput.orEmpty(),
        volumeOpenInterestMax = state.maxVolumeOpenInterestRatioInput.orEmpty()
    )

    fun toKmpState(state: OptionFilterUiState): OptionMoveFilterState {
        return OptionMoveFilterState(
            rangeType = if (state.scopeCheckedIndex == 0) {
                OptionMoveFilterRangeType.WATCHLIST
            } else {
                OptionMoveFilterRangeType.ALL_MARKET
            },
            marketAttitude = marketAttitudes.getOrElse(state.trendCheckedIndex) {
                OptionMoveFilterMarketAttitude.STRONG_BULLISH
            },
            valueStatus = when (state.moneynessCheckedIndex) {
                1 -> OptionMoveFilterValueStatus.DEEP_IN_THE_MONEY
                2 -> OptionMoveFilterValueStatus.IN_THE_MONEY
                3 -> OptionMoveFilterValueStatus.AT_THE_MONEY
                4 -> OptionMoveFilterValueStatus.OUT_OF_THE_MONEY
                5 -> OptionMoveFilterValueStatus.DEEP_OUT_OF_THE_MONEY
                else -> OptionMoveFilterValueStatus.ALL
            },
            minVolumeOpenInterestRatioInput = OptionFilterDecimalInputNormalizer.normalizeOrNull(state.volumeOpenInterestMin),
            maxVolumeOpenInterestRatioInput = OptionFilterDecimalInputNormalizer.normalizeOrNull(state.volumeOpenInterestMax),
            minUnderlyingMarketCapInput = OptionFilterDecimalInputNormalizer.normalizeOrNull(state.marketCapMin),
            maxUnderlyingMarketCapInput = OptionFilterDecimalInputNormalizer.normalizeOrNull(state.marketCapMax),
            queryDays = listOf(1, 3, 5, 10).getOrElse(state.timeCheckedIndex) { 10 },
            quantity = listOf(500.0, 1000.0, 1500.0, 2000.0).getOrElse(state.volumeCheckedIndex) { 500.0 },
            turnOver = listOf(100000.0, 150000.0, 200000.0, 300000.0).getOrElse(state.turnOverCheckedIndex) { 100000.0 }
        )
    }
}
