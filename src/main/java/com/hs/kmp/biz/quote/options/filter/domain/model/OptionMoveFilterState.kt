/*
 * Immutable filter settings with defaults, plus scene normalization used both when creating
 * defaults and before saving.
 */
package com.hs.kmp.biz.quote.options.filter.domain.model

/**
 * 异动筛选状态，输入项以原始字符串保存。
 */
data class OptionMoveFilterState(
    val rangeType: OptionMoveFilterRangeType = OptionMoveFilterRangeType.ALL_MARKET,
    val marketAttitude: OptionMoveFilterMarketAttitude = OptionMoveFilterMarketAttitude.STRONG_BULLISH,
    val valueStatus: OptionMoveFilterValueStatus = OptionMoveFilterValueStatus.ALL,
    val minVolumeOpenInterestRatioInput: String? = null,
    val maxVolumeOpenInterestRatioInput: String? = null,
    val minUnderlyingMarketCapInput: String? = null,
    val maxUnderlyingMarketCapInput: String? = null,
    val queryDays: Int = 10,
    val quantity: Double = 500.0,
    val turnOver: Double = 100000.0,
) {
    /**
     * MARKET returns this same instance. UNDERLYING returns a copy that forces ALL_MARKET and
     * clears both market cap inputs, so a watchlist range or cap bounds never carry into that
     * scene.
     */
    fun normalizedFor(scene: OptionMoveFilterScene): OptionMoveFilterState {
        return when (scene) {
            OptionMoveFilterScene.MARKET -> this
            OptionMoveFilterScene.UNDERLYING -> copy(
                // 标的场景固定使用 ALL_MARKET（code 为 0），并清空标的市值条件。
                rangeType = OptionMoveFilterRangeType.ALL_MARKET,
                minUnderlyingMarketCapInput = null,
                maxUnderlyingMarketCapInput = null,
            )
        }
    }

    companion object {
        /**
         * Routes defaults through normalizedFor, so each scene's default already meets the rules
         * save applies.
         */
        fun defaultFor(scene: OptionMoveFilterScene): OptionMoveFilterState {
            return OptionMoveFilterState().normalizedFor(scene)
        }
    }
}
