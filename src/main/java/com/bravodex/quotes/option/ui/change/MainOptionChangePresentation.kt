/*
 * Formatting helpers for the option change view: a blank or null market attitude shows as "--", a
 * combined strategy title is built only when there are at least two legs and a strategy name, and
 * leg lists are cut to two non-null entries.
 */
package com.bravodex.quotes.option.ui.change

import com.hs.kmp.biz.quote.options.bean.StrategyDatum

object MainOptionChangePresentation {

    fun hasData(hasData: Boolean): Boolean = hasData

    fun marketAttitudeDisplay(value: String?): String {
        val normalized = value?.trim()
        return if (normalized.isNullOrEmpty()) "--" else normalized
    }

    fun buildStrategyName(optionName: String?, strategyName: String?, legCount: Int): String? {
        if (legCount < 2) return null
        val subject = strategyName?.trim()
        if (subject.isNullOrEmpty()) return null
        // Keeps the text before the first space, so "ABC 100C" becomes "ABC"; an empty result is
        // dropped and the title is the strategy name alone.
        val symbol = optionName?.trim()?.substringBefore(' ')?.takeIf { it.isNotEmpty() }
        return listOfNotNull(symbol, subject).joinToString(" ").takeIf { it.isNotEmpty() }
    }

    fun visibleLegs(legs: List<StrategyDatum>?): List<StrategyDatum> {
        return (legs ?: emptyList()).filterNotNull().take(2)
    }
}
