/*
 * Supplies the default list of option combo strategies offered for selection, plus two small
 * helpers for StrategyItem lists and items. defStrategyItems builds a new list on every call:
 * first a StrategyItem from the no-argument constructor, then one entry per OptionComboStrategy,
 * pairing its strategyId with a display name. filterConfigStrategyItems turns a possibly null list
 * into a mutable list, and isTheStrategy compares ids.
 */
@file:JvmName("OptionComposeExt")

package com.dordevo.option

import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.dordevo.common.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.strategy.StrategyItem

fun defStrategyItems(): List<StrategyItem> {
    return ArrayList<StrategyItem>().apply {
        // This entry comes first and uses whatever id and name StrategyItem defaults to.
        add(StrategyItem())
        add(
            StrategyItem(
                OptionComboStrategy.Vertical.strategyId,
                ResourceUtils.getStringById(R.string.qt_option_chain_strategy_vertical)
            )
        )
        add(
            StrategyItem(
                OptionComboStrategy.CoveredStock.strategyId,
                ResourceUtils.getStringById(R.string.qt_option_chain_strategy_covered)
            )
        )
        add(
            StrategyItem(
                OptionComboStrategy.Straddle.strategyId,
                ResourceUtils.getStringById(R.string.qt_option_chain_strategy_straddle)
            )
        )
        add(
            StrategyItem(
                OptionComboStrategy.Strangle.strategyId,
                ResourceUtils.getStringById(R.string.qt_option_chain_strategy_strangle)
            )
        )
        add(
            StrategyItem(
                OptionComboStrategy.Calendar.strategyId,
                ResourceUtils.getStringById(R.string.qt_option_chain_strategy_calendar)
            )
        )
        // Diagonal and Custom take their names from the strategy's localizedName instead of a
        // string resource, unlike the five entries above.
        add(
            StrategyItem(
                OptionComboStrategy.Diagonal.strategyId,
                OptionComboStrategy.Diagonal.localizedName
            )
        )
        add(
            StrategyItem(
                OptionComboStrategy.Custom.strategyId,
                OptionComboStrategy.Custom.localizedName
            )
        )
    }
}

fun List<StrategyItem>?.filterConfigStrategyItems(): List<StrategyItem> {
    // A null receiver gives an empty mutable list; otherwise a new list with the same items in the
    // same order, so callers can change it without touching the input; nothing is removed.
    return this?.toMutableList() ?: mutableListOf()
}

/**
 * Compared with ==, so a null argument matches only an item whose own id is also null.
 */
fun StrategyItem.isTheStrategy(strategyId: Int?) = this.strategyId == strategyId
