/*
 * Translates between the domain filter state and a UI state that keeps each choice as a position
 * in a fixed list. toKmpState turns UI indices back into values on a copy of the given state, and
 * toUiState looks up each value's position. The list order here is therefore what every UI index
 * means, and the fallbacks match in both directions.
 */
package com.draledor.stock.ui.market.optionchain.changed

import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterMarketAttitude
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValueStatus

object StockOptionChangeFilterStateMapper {
    /**
     * Eight entries with ALL at index 0, yet an unknown attitude falls back to index 1,
     * STRONG_BULLISH, both here and in toUiState.
     */
    private val marketAttitudeValues = listOf(
        OptionMoveFilterMarketAttitude.ALL,
        OptionMoveFilterMarketAttitude.STRONG_BULLISH,
        OptionMoveFilterMarketAttitude.MODERATE_BULLISH,
        OptionMoveFilterMarketAttitude.VOLATILITY_EXPANSION,
        OptionMoveFilterMarketAttitude.VOLATILITY_CONSOLIDATION,
        OptionMoveFilterMarketAttitude.STRONG_BEARISH,
        OptionMoveFilterMarketAttitude.MODERATE_BEARISH,
        OptionMoveFilterMarketAttitude.NEUTRAL
    )

    private val valueStatusValues = listOf(
        OptionMoveFilterValueStatus.ALL,
        OptionMoveFilterValueStatus.DEEP_IN_THE_MONEY,
        OptionMoveFilterValueStatus.IN_THE_MONEY,
        OptionMoveFilterValueStatus.AT_THE_MONEY,
        OptionMoveFilterValueStatus.OUT_OF_THE_MONEY,
        OptionMoveFilterValueStatus.DEEP_OUT_OF_THE_MONEY
    )

    /**
     * Query days for timeIndex 0 to 3: timeIndex 1 gives 3 days, and any other index gives 10, the
     * last entry.
     */
    private val timeValues = listOf(1, 3, 5, 10)
    /**
     * Read back with indexOf, so only exact doubles match: 1000.0 gives index 1, while 999.9 falls
     * back to index 0.
     */
    private val quantityValues = listOf(500.0, 1000.0, 1500.0, 2000.0)
    private val turnoverValues = listOf(100000.0, 150000.0, 200000.0, 300000.0)

    /**
     * The market cap bounds are always set to null, whatever the incoming state held.
     */
    fun toKmpState(
        state: OptionMoveFilterState,
        uiState: StockOptionChangeFilterUiState
    ): OptionMoveFilterState {
        // Indices outside the option lists fall back to default values
        return state.copy(
            marketAttitude = marketAttitudeValues.getOrElse(uiState.attitudeIndex) {
                OptionMoveFilterMarketAttitude.STRONG_BULLISH
            },
            valueStatus = valueStatusValues.getOrElse(uiState.valueStatusIndex) {
                OptionMoveFilterValueStatus.ALL
            },
            minVolumeOpenInterestRatioInput = OptionFilterDecimalInputNormalizer
                .normalizeOrNull(uiState.ratioMin),
            maxVolumeOpenInterestRatioInput = OptionFilterDecimalInputNormalizer
                .normalizeOrNull(uiState.ratioMax),
            minUnderlyingMarketCapInput = null,
            maxUnderlyingMarketCapInput = null,
            queryDays = timeValues.getOrElse(uiState.timeIndex) { 10 },
            quantity = quantityValues.getOrElse(uiState.quantityIndex) { 500.0 },
            turnOver = turnoverValues.getOrElse(uiState.turnoverIndex) { 100000.0 }
        )
    }

    /**
     * A value missing from its list makes indexOf return -1, which is replaced by the fallback
     * index, so queryDays 7 becomes timeIndex 3. Null ratio inputs become empty strings.
     */
    fun toUiState(state: OptionMoveFilterState): StockOptionChangeFilterUiState {
        return StockOptionChangeFilterUiState(
            attitudeIndex = marketAttitudeValues.indexOf(state.marketAttitude).takeIf { it >= 0 } ?: 1,
            valueStatusIndex = valueStatusValues.indexOf(state.valueStatus).takeIf { it >= 0 } ?: 0,
            timeIndex = timeValues.indexOf(state.queryDays).takeIf { it >= 0 } ?: 3,
            quantityIndex = quantityValues.indexOf(state.quantity).takeIf { it >= 0 } ?: 0,
            turnoverIndex = turnoverValues.indexOf(state.turnOver).takeIf { it >= 0 } ?: 0,
            ratioMin = state.minVolumeOpenInterestRatioInput.orEmpty(),
            ratioMax = state.maxVolumeOpenInterestRatioInput.orEmpty()
        )
    }
}
