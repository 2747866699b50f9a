/*
 * Flattens an option screener filter state into the property values sent with the screener filter
 * event. fromMarket and fromUnderlying both go through fromState and differ only in whether the
 * scope and market cap fields are filled; the underlying variant sends empty strings for both.
 * Enum choices become numeric codes, and "all" choices become 0 or an empty string. Each min and
 * max input pair becomes one comma-joined string.
 */
package com.draledor.stock.ui.market.optionanomaly.trackers

import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterMarketAttitude
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterRangeType
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValueStatus

/**
 * filterScope and trendTags are typed Any because each holds either an Int code or an empty
 * string.
 */
data class OptionScreenerTrackingValues(
    val filterScope: Any,
    val trendTags: Any,
    val marketCap: String,
    val volume: Int,
    val turnover: Int,
    val volumeOpenInterest: String,
    val time: Int,
    val moneyness: Int,
) {
    companion object {
        fun fromMarket(state: OptionMoveFilterState): OptionScreenerTrackingValues {
            return fromState(state = state, includeMarketFields = true)
        }

        fun fromUnderlying(state: OptionMoveFilterState): OptionScreenerTrackingValues {
            return fromState(state = state, includeMarketFields = false)
        }

        private fun fromState(
            state: OptionMoveFilterState,
            includeMarketFields: Boolean,
        ): OptionScreenerTrackingValues {
            return OptionScreenerTrackingValues(
                filterScope = if (includeMarketFields) rangeTypeCode(state.rangeType) else "",
                trendTags = marketAttitudeCode(state.marketAttitude),
                marketCap = if (includeMarketFields) {
                    // Both bounds are trimmed. If both are empty the field is "", otherwise they
                    // are joined with a comma even when one side is empty, so min "10" with max ""
                    // gives "10,".
                    listOf(
                        state.minUnderlyingMarketCapInput.orEmpty().trim(),
                        state.maxUnderlyingMarketCapInput.orEmpty().trim(),
                    ).let { values ->
                        if (values.all(String::isEmpty)) "" else values.joinToString(",")
                    }
                } else {
                    ""
                },
                volume = state.quantity.toInt(),
                turnover = state.turnOver.toInt(),
                volumeOpenInterest = listOf(
                    state.minVolumeOpenInterestRatioInput.orEmpty().trim(),
                    state.maxVolumeOpenInterestRatioInput.orEmpty().trim(),
                ).let { values ->
                    if (values.all(String::isEmpty)) "" else values.joinToString(",")
                },
                time = state.queryDays,
                moneyness = valueStatusCode(state.valueStatus),
            )
        }

        private fun rangeTypeCode(type: OptionMoveFilterRangeType): Int {
            // The when has no else branch, so a range type added to the enum stops this from
            // compiling until it gets a code.
            return when (type) {
                OptionMoveFilterRangeType.ALL_MARKET -> 0
                OptionMoveFilterRangeType.WATCHLIST -> 1
            }
        }

        /**
         * ALL yields an empty string instead of the 0 used by the other two code tables, which is
         * why the return type is Any.
         */
        private fun marketAttitudeCode(attitude: OptionMoveFilterMarketAttitude): Any {
            return when (attitude) {
                OptionMoveFilterMarketAttitude.ALL -> ""
                OptionMoveFilterMarketAttitude.STRONG_BULLISH -> 1
                OptionMoveFilterMarketAttitude.STRONG_BEARISH -> 2
                OptionMoveFilterMarketAttitude.MODERATE_BEARISH -> 3
                OptionMoveFilterMarketAttitude.MODERATE_BULLISH -> 4
                OptionMoveFilterMarketAttitude.VOLATILITY_EXPANSION -> 5
                OptionMoveFilterMarketAttitude.VOLATILITY_CONSOLIDATION -> 6
                OptionMoveFilterMarketAttitude.NEUTRAL -> 7
            }
        }

        private fun valueStatusCode(status: OptionMoveFilterValueStatus): Int {
            // Codes 1 to 4 run from deep in the money to out of the money, while
            // DEEP_OUT_OF_THE_MONEY is -1, so the codes do not sort by moneyness.
            return when (status) {
                OptionMoveFilterValueStatus.ALL -> 0
                OptionMoveFilterValueStatus.DEEP_IN_THE_MONEY -> 1
                OptionMoveFilterValueStatus.IN_THE_MONEY -> 2
                OptionMoveFilterValueStatus.AT_THE_MONEY -> 3
                OptionMoveFilterValueStatus.OUT_OF_THE_MONEY -> 4
                OptionMoveFilterValueStatus.DEEP_OUT_OF_THE_MONEY -> -1
            }
        }
    }
}
