/*
 * Holds the current combo direction in a state flow that starts as null; the setters write it, and
 * both comboDirection and the read-only flow expose that one value.
 */
package com.hs.kmp.trade.execution.component.combodirection

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 方便提供方法的实现类
 */
class ComboDirectionOwner : IComboDirectionOwner {

    private val mutableComboDirection: MutableStateFlow<ComboDirection?> = MutableStateFlow(null)

    override val comboDirectionFlow: StateFlow<ComboDirection?> = mutableComboDirection.asStateFlow()

    override suspend fun clearValueComboDirection() {
        mutableComboDirection.value = null
    }

    override val comboDirection: ComboDirection? get() = mutableComboDirection.value

    /**
     * Setting an equal direction again emits nothing new, since StateFlow skips equal values.
     */
    override suspend fun setValueComboDirection(direction: ComboDirection?) {
        mutableComboDirection.value = direction
    }
}
