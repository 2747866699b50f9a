/*
 * Maps each combo strategy id to an enum entry that carries a fixed Chinese label and a string
 * resource looked up on demand. Callers can turn a possibly null id into an entry, a validity
 * check or a display name.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import dev.icerock.moko.resources.StringResource

/**
 * Option combination strategies, by the id that combo codes carry (0..6; one leg is -1).
 */
enum class OptionComboStrategy(
    val strategyId: Int,
    val fixedChineseName: String,
    private val nameRes: () -> StringResource,
) {
    OneLeg(-1, "单腿", { MR.strings.options_app_2_1 }),
    Custom(0, "自定义", { MR.strings.options_app_2_8 }),
    CoveredStock(1, "备兑", { MR.strings.options_app_2_3 }),
    Vertical(2, "垂直", { MR.strings.options_app_2_2 }),
    Calendar(3, "日历", { MR.strings.options_app_2_6 }),
    Diagonal(4, "对角线", { MR.strings.options_app_2_7 }),
    Straddle(5, "跨式", { MR.strings.options_app_2_4 }),
    Strangle(6, "宽跨式", { MR.strings.options_app_2_5 });

    /**
     * nameRes is invoked and localized on every read, so the name is never stored.
     */
    val localizedName: String get() = nameRes().toLocal()

    /**
     * orderedIds follows offer order, not id order: it yields [-1, 2, 1, 5, 6, 3, 4, 0].
     */
    companion object {
        /** The order in which strategies are offered. */
        val orderedIds: List<Int> = listOf(
            OneLeg, Vertical, CoveredStock, Straddle, Strangle, Calendar, Diagonal, Custom,
        ).map { it.strategyId }

        // A null or unknown id, such as 7, matches no entry and gives null. fromStrategyId,
        // isValidStrategyId, isValid and nameOf below all go through here.
        fun fromId(strategyId: Int?): OptionComboStrategy? = entries.firstOrNull { it.strategyId == strategyId }

        fun fromStrategyId(strategyId: Int?): OptionComboStrategy? = fromId(strategyId)

        fun isValid(strategyId: Int): Boolean = fromId(strategyId) != null

        fun isValidStrategyId(strategyId: Int?): Boolean = fromId(strategyId) != null

        /** The localized name, or null for an unknown id. */
        fun getDisplayName(strategyId: Int?): String? = fromId(strategyId)?.localizedName

        fun nameOf(strategyId: Int?): String? = getDisplayName(strategyId)
    }
}
