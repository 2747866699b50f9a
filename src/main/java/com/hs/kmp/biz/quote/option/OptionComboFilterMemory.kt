/*
 * Stores the option-combo filter's direction and strategy id in UserCache under two integer keys,
 * and builds the filter state used when a memorized strategy is restored or rejected. The load
 * functions return null when nothing was stored, which they detect through the Int.MIN_VALUE
 * sentinel. readDirection falls back to ALL. fallbackWhenStrategyUnavailable checks the saved id
 * and pairs it with the saved direction.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.biz.login_vb.cache.UserCache

/** Default filter state and persisted strategy / direction filter. */
object OptionComboFilterMemory {

    private const val KEY_DIRECTION = "option_combo_filter_direction"
    private const val KEY_STRATEGY_ID = "option_combo_filter_strategy_id"
    /**
     * Passed as the getInt default; a stored value equal to Int.MIN_VALUE would therefore read as
     * missing.
     */
    private const val DEFAULT_KEY_MISSING = Int.MIN_VALUE

    /** Strategy, direction, nearest-expiry and pre-market flags of the filter. */
    data class DefaultFilterState(
        val strategyId: Int,
        val direction: OptionDirectionFilter,
        val useNearestExpire: Boolean,
        val preMarketChecked: Boolean,
    )

    /** 单腿 + ALL + 最近剩余日 + 不勾选盘前. */
    val DEFAULT_FALLBACK = DefaultFilterState(
        strategyId = OptionComboStrategy.OneLeg.strategyId,
        direction = OptionDirectionFilter.ALL,
        useNearestExpire = true,
        preMarketChecked = false,
    )

    /**
     * Null when no direction was stored; otherwise whatever fromCode returns for the stored code.
     */
    fun loadDirection(): OptionDirectionFilter? =
        UserCache.getInt(KEY_DIRECTION, DEFAULT_KEY_MISSING)
            .takeIf { it != DEFAULT_KEY_MISSING }
            ?.let { OptionDirectionFilter.fromCode(it) }

    fun saveDirection(direction: OptionDirectionFilter) {
        UserCache.putInt(KEY_DIRECTION, direction.code)
    }

    fun readDirection(): OptionDirectionFilter =
        loadDirection() ?: OptionDirectionFilter.ALL

    /**
     * The id is not validated here; fallbackWhenStrategyUnavailable does that check.
     */
    fun loadStrategyId(): Int? =
        UserCache.getInt(KEY_STRATEGY_ID, DEFAULT_KEY_MISSING)
            .takeIf { it != DEFAULT_KEY_MISSING }

    fun saveStrategyId(strategyId: Int) {
        UserCache.putInt(KEY_STRATEGY_ID, strategyId)
    }

    /**
     * Memorized strategy with the saved direction if it is still valid and available; else 单腿 + defaults.
     */
    fun fallbackWhenStrategyUnavailable(
        memorizedStrategyId: Int?,
        isStrategyAvailable: Boolean,
    ): DefaultFilterState {
        // All three conditions must hold; a null id, an id isValidStrategyId rejects, or an
        // unavailable strategy each yield DEFAULT_FALLBACK.
        if (
            memorizedStrategyId != null &&
            OptionComboStrategy.isValidStrategyId(memorizedStrategyId) &&
            isStrategyAvailable
        ) {
            // A restored state turns nearest-expiry off, while DEFAULT_FALLBACK turns it on.
            return DefaultFilterState(
                strategyId = memorizedStrategyId,
                direction = readDirection(),
                useNearestExpire = false,
                preMarketChecked = false,
            )
        }
        return DEFAULT_FALLBACK
    }
}
