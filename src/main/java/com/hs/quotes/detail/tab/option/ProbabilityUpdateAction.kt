/*
 * Suspend callback that passes each received probability string to the fragment's
 * updateProbability.
 */
package com.hs.quotes.detail.tab.option

internal class ProbabilityUpdateAction (private val fragment: GexStrategyFragment) : suspend (String) -> Unit {

    override suspend fun invoke(param: String) {
        fragment.updateProbability(param)
    }

}
