/*
 * Decides whether the option combo direction area is shown and in which form, by looking up the
 * strategy config by id. The custom strategy is always shown. Any other strategy is shown only
 * when a config exists and its form is not HIDDEN. directionFormOf has no custom-strategy shortcut
 * and falls back to HIDDEN for unknown ids.
 */
package com.draledor.stock.ui.market.optionchain.combo

import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfigs
import com.hs.kmp.biz.quote.option.StrategyDirectionForm
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 方向区展示的统一判定入口。
 *
 * - 策略配置读取自 [OptionComboStrategyConfigs]。
 * - 方向展示由策略配置的 directionForm 字段决定，各形态统一在 [StrategyDirectionForm] 表达。
 */
object OptionComboDirectionGate {

    /**
     * 给定策略 id，返回方向区是否应显示。
     *
     * 自定义策略始终显示；其它策略在配置存在且 directionForm 不为 [StrategyDirectionForm.HIDDEN] 时显示。
     */
    @JvmStatic
    @JvmOverloads
    fun isDirectionSupported(
        strategyId: Int,
        @Suppress("UNUSED_PARAMETER") customLegs: List<OptionComboLeg>? = null,
    ): Boolean {
        // Checked before the lookup, so the custom strategy is shown whether or not it has a
        // config entry.
        if (strategyId == OptionComboStrategy.Custom.strategyId) return true
        val cfg = OptionComboStrategyConfigs.findById(strategyId)
        // A missing config makes the left side false, so a strategy id with no config is hidden
        // rather than failing.
        return cfg?.directionForm != null &&
            cfg.directionForm != StrategyDirectionForm.HIDDEN
    }

    /**
     * 取策略的方向展示形态，缺省返回 [StrategyDirectionForm.HIDDEN]。
     */
    @JvmStatic
    fun directionFormOf(strategyId: Int): StrategyDirectionForm {
        return OptionComboStrategyConfigs.findById(strategyId)?.directionForm
            ?: StrategyDirectionForm.HIDDEN
    }
}
