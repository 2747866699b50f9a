/*
 * Holds the current combo direction as a snapshot and a StateFlow, with suspend calls to set or
 * clear it.
 */
package com.hs.kmp.trade.execution.component.combodirection

import kotlinx.coroutines.flow.StateFlow

/**
 * 组合方向状态流持有方。
 */
interface IComboDirectionOwner {
    val comboDirection: ComboDirection?
    val comboDirectionFlow: StateFlow<ComboDirection?>
    suspend fun setValueComboDirection(comboDirection: ComboDirection?)
    suspend fun clearValueComboDirection()
}
