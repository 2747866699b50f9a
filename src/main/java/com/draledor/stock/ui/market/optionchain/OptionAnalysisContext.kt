package com.draledor.stock.ui.market.optionchain

import android.os.Bundle
import bean.QuoteBean
import com.hs.kmp.biz.quote.options.OptionCombDetailReqFactory
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.optionchain.combo.OptionComboLegRow

/**
 * Option analysis arguments read from a bundle: the analysis mode, the strategy flag, the data type,
 * the security code, the combo code, and the single-leg settings.
 *
 * [isValid] is true only when the arguments agree with each other and the data type fits the mode.
 * Readers must check it before using the other fields.
 */
class OptionAnalysisContext private constructor(
    val mode: Mode,
    val isStrategy: Boolean,
    val dataType: Int,
    val securityCodes: String,
    val originalCode: String,
    /**
     * Legs of the combo, taken from the bundle or, when the bundle has none, built from
     * [originalCode].
     */
    val comboLegs: String?,
    val singleLegIsBuy: Boolean?,
    val singleLegQuantity: Int,
) : QuoteBean {

    enum class Mode {
        SINGLE,
        COMBO,
        INVALID,
    }

    val isValid: Boolean
        get() = mode != Mode.INVALID

    companion object {
        const val EXTRA_MODE = "option_analysis_mode"

        /**
         * Represents the shape of the user's current strategy, not whether a calculation is
         * available. A custom strategy with one non-underlying leg maps to [Mode.SINGLE]; exactly two
         * legs with at least one non-underlying leg map to [Mode.COMBO].
         */
        fun strategyMode(legs: List<OptionComboLegRow>, isCustom: Boolean): Mode {
            // Every leg needs a non-blank code, a positive numeric data type (non-numeric counts
            // as 0) and a positive quantity; one bad leg makes the whole strategy INVALID.
            val validLegs = legs.isNotEmpty() && legs.all { leg ->
                leg.securityCode.isNotBlank() &&
                    (leg.dataType.toIntOrNull() ?: 0) > 0 &&
                    leg.quantity > 0
            }
            if (!validLegs) {
                return Mode.INVALID
            }
            // A single leg maps to SINGLE only in a custom strategy. Three or more legs, or two
            // underlying legs, give INVALID.
            return if (isCustom && legs.size == 1 && !legs.single().isUnderlyingLeg) {
                Mode.SINGLE
            } else if (legs.size == 2 && legs.any { !it.isUnderlyingLeg }) {
                Mode.COMBO
            } else {
                Mode.INVALID
            }
        }

        fun fromBundle(args: Bundle?): OptionAnalysisContext {
            val stockBaseInfo = args?.getParcelable<StockBaseInfo>("stock_base_info")
            val dataType = stockBaseInfo?.dataType ?: 0
            val isStandardCombo = dataType == 20005
            val isCustomStrategy =
                args?.getBoolean("option_is_custom_strategy", false) == true
            val isStrategy = isCustomStrategy || isStandardCombo
            val requestedMode = when {
                isStandardCombo -> Mode.COMBO
                else -> Mode.SINGLE
            }
            // An unrecognised mode name gives INVALID instead of the derived mode; only a missing
            // extra falls back.
            val fixedMode = args?.getString(EXTRA_MODE)
                ?.let { value -> Mode.entries.firstOrNull { it.name == value } ?: Mode.INVALID }
                ?: requestedMode
            // Data type 20005 marks a standard strategy, whose code comes from the bundle rather
            // than from the stock info.
            val securityCodes = if (isStandardCombo) {
                args?.getString("stock_code")
            } else {
                stockBaseInfo?.stockCode
            }.orEmpty()
            val originalCode = args?.getString("ORIGINALCODE").orEmpty()
            // The combo code is parsed only for COMBO; a null result fails validation below.
            val strategyDto = if (fixedMode == Mode.COMBO) {
                OptionCombDetailReqFactory.buildFromCombCode(originalCode)
            } else {
                null
            }
            val hasCustomSingleLeg = isCustomStrategy && fixedMode == Mode.SINGLE
            // The bundle quantity is read only for a custom single leg; all other cases use 1.
            val quantity = if (hasCustomSingleLeg) {
                args?.getInt("option_single_leg_quantity", 1) ?: 1
            } else {
                1
            }
            // COMBO is accepted exactly when the data type is 20005, and SINGLE only for a US
            // option data type.
            val valid = stockBaseInfo != null &&
                securityCodes.isNotBlank() &&
                dataType > 0 &&
                quantity > 0 &&
                (fixedMode == Mode.COMBO) == isStandardCombo &&
                (fixedMode != Mode.SINGLE || MarketTypeChecker.isUsOption(dataType.toString())) &&
                (fixedMode != Mode.COMBO || strategyDto != null)
            val effectiveMode = if (valid) fixedMode else Mode.INVALID
            val headerLegs = if (effectiveMode == Mode.COMBO) {
                // Legs from the bundle win when non-blank; otherwise they are rebuilt from the
                // parsed combo code.
                args?.getString("option_combo_profit_loss_legs")
                    ?.takeIf { it.isNotBlank() }
                    ?: strategyDto?.legsFormValue()
            } else {
                null
            }
            // Fields the effective mode does not use are reset, so an INVALID context never
            // carries a code.
            return OptionAnalysisContext(
                mode = effectiveMode,
                isStrategy = isStrategy,
                dataType = dataType,
                securityCodes = if (effectiveMode == Mode.INVALID) "" else securityCodes,
                originalCode = if (effectiveMode == Mode.COMBO) originalCode else "",
                comboLegs = headerLegs,
                singleLegIsBuy = args?.getBoolean("option_single_leg_is_buy", true)
                    ?.takeIf { hasCustomSingleLeg && effectiveMode == Mode.SINGLE },
                singleLegQuantity = if (effectiveMode == Mode.SINGLE) quantity else 1,
            )
        }
    }
}
