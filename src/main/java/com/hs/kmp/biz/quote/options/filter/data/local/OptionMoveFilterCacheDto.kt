/*
 * Converts an option move filter state to and from its cached form for one scene. from runs
 * normalizedFor(scene) before copying and stores each enum choice by its code. toState finds each
 * code among the enum's entries, fills gaps from a default OptionMoveFilterState and normalizes
 * again for the scene, so both directions pass through the same scene step.
 */
package com.hs.kmp.biz.quote.options.filter.data.local

import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterMarketAttitude
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterRangeType
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValueStatus
import kotlinx.serialization.Serializable

/**
 * The saved form of an option move filter: the choices by their codes, the inputs as typed. A code
 * or value that is missing or unknown falls back to the state's default when read.
 */
@Serializable
internal data class OptionMoveFilterCacheDto(
    val rangeType: String? = null,
    val marketAttitude: String? = null,
    val valueStatus: String? = null,
    val minVolumeOpenInterestRatioInput: String? = null,
    val maxVolumeOpenInterestRatioInput: String? = null,
    val minUnderlyingMarketCapInput: String? = null,
    val maxUnderlyingMarketCapInput: String? = null,
    val queryDays: Int? = null,
    val quantity: Double? = null,
    val turnOver: Double? = null,
) {
    /**
     * Codes are matched by equality and the first hit wins, so a stored rangeType with no matching
     * code falls back to default.rangeType. The four input strings are copied as they are, so a
     * missing input stays null instead of taking a default.
     */
    fun toState(scene: OptionMoveFilterScene): OptionMoveFilterState {
        // A fresh default state supplies every fallback, so the fallbacks track that constructor's
        // defaults.
        val default = OptionMoveFilterState()
        // normalizedFor is applied after the fallbacks are filled in, so defaulted values are
        // normalized too.
        return OptionMoveFilterState(
            rangeType = OptionMoveFilterRangeType.entries.firstOrNull { it.code == rangeType } ?: default.rangeType,
            marketAttitude = OptionMoveFilterMarketAttitude.entries.firstOrNull { it.code == marketAttitude }
                ?: default.marketAttitude,
            valueStatus = OptionMoveFilterValueStatus.entries.firstOrNull { it.code == valueStatus } ?: default.valueStatus,
            minVolumeOpenInterestRatioInput = minVolumeOpenInterestRatioInput,
            maxVolumeOpenInterestRatioInput = maxVolumeOpenInterestRatioInput,
            minUnderlyingMarketCapInput = minUnderlyingMarketCapInput,
            maxUnderlyingMarketCapInput = maxUnderlyingMarketCapInput,
            queryDays = queryDays ?: default.queryDays,
            quantity = quantity ?: default.quantity,
            turnOver = turnOver ?: default.turnOver,
        ).normalizedFor(scene)
    }

    companion object {
        /**
         * The stored values are those of the normalized state, not of the raw state passed in.
         */
        fun from(scene: OptionMoveFilterScene, state: OptionMoveFilterState): OptionMoveFilterCacheDto {
            val saved = state.normalizedFor(scene)
            return OptionMoveFilterCacheDto(
                rangeType = saved.rangeType.code,
                marketAttitude = saved.marketAttitude.code,
                valueStatus = saved.valueStatus.code,
                minVolumeOpenInterestRatioInput = saved.minVolumeOpenInterestRatioInput,
                maxVolumeOpenInterestRatioInput = saved.maxVolumeOpenInterestRatioInput,
                minUnderlyingMarketCapInput = saved.minUnderlyingMarketCapInput,
                maxUnderlyingMarketCapInput = saved.maxUnderlyingMarketCapInput,
                queryDays = saved.queryDays,
                quantity = saved.quantity,
                turnOver = saved.turnOver,
            )
        }
    }
}
