/*
 * Builds the basic-info field list for US options: 24 pairs of localized label and string key. The
 * list starts with the price and volume entries shared with the other US lists, then gives
 * contract terms and ends with delta, gamma, vega, theta and rho. getBasicInfo takes no input and
 * keeps no state, so each call gives the same keys in the same order.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

/**
 * The class only carries this list; the interface method is its single member.
 */
class USOptionBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> {
        // Several labels differ from their keys: the exercise-price label maps to "strikePrice",
        // the contract-size label to "lotSize", and the option-type label to "optionExerciseType".
        // "dueDate", "toDueDate" and "lastTradingDay" are three separate keys.
        return listOf(
            Pair(first = MR.strings.qt_highest_price.toLocal(), second = "highestPrice"),
            Pair(first = MR.strings.qt_open_price.toLocal(), second = "openPrice"),
            Pair(first = MR.strings.qt_volume.toLocal(), second = "volume"),
            Pair(first = MR.strings.qt_lowest_price.toLocal(), second = "lowestPrice"),
            Pair(first = MR.strings.qt_pre_close_price.toLocal(), second = "preClosePrice"),
            Pair(first = MR.strings.qt_turnover.toLocal(), second = "turnOver"),
            Pair(first = MR.strings.qt_exercise_price.toLocal(), second = "strikePrice"),
            Pair(first = MR.strings.qt_open_interest.toLocal(), second = "openInterest"),
            Pair(first = MR.strings.qt_due_date.toLocal(), second = "dueDate"),
            Pair(first = MR.strings.qt_premium.toLocal(), second = "premium"),
            Pair(first = MR.strings.qt_intrinsic_value.toLocal(), second = "intrinsicValue"),
            Pair(first = MR.strings.qt_to_due_date.toLocal(), second = "toDueDate"),
            Pair(first = MR.strings.qt_implied_volatility.toLocal(), second = "impliedVolatility"),
            Pair(first = MR.strings.qt_time_value.toLocal(), second = "timeValue"),
            Pair(first = MR.strings.qt_last_trading.toLocal(), second = "lastTradingDay"),
            Pair(
                first = MR.strings.qt_effective_leverage.toLocal(),
                second = "effectiveLeverage"
            ),
            Pair(
                first = MR.strings.qd_contract_multiplier.toLocal(),
                second = "contractMultiplier"
            ),
            Pair(first = MR.strings.qt_contract_size.toLocal(), second = "lotSize"),
            Pair(first = MR.strings.qt_option_type.toLocal(), second = "optionExerciseType"),
            Pair(first = MR.strings.qt_delta.toLocal(), second = "delta"),
            Pair(first = MR.strings.qt_gamma.toLocal(), second = "gamma"),
            Pair(first = MR.strings.qt_vega.toLocal(), second = "vega"),
            Pair(first = MR.strings.qt_theta.toLocal(), second = "theta"),
            Pair(first = MR.strings.qt_rho.toLocal(), second = "rho"),
        )
    }

}
