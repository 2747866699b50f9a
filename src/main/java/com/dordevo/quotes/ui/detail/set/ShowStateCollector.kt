/*
 * Forwards each Boolean the collected flow emits to the fragment's updateState, so the flow drives
 * the displayed selection.
 */
package com.dordevo.quotes.ui.detail.set

import kotlinx.coroutines.flow.FlowCollector

internal class ShowStateCollector(private val fragment: UsTypeSetFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collectState(value)
    }

    private suspend fun collectState(isShown: Boolean) {
        fragment.updateState(isShown)
    }

}
