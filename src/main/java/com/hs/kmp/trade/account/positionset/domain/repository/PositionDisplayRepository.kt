/*
 * Reads and writes position display settings, with displayFlow exposing the current value as a
 * StateFlow.
 */
package com.hs.kmp.trade.account.positionset.domain.repository

import com.hs.kmp.trade.account.positionset.domain.model.PositionDisplay
import com.hs.kmp.trade.account.positionset.domain.model.SmartMatchConfig
import kotlinx.coroutines.flow.StateFlow

/**
 * 持仓展示设置仓库。
 */
interface PositionDisplayRepository {
    /**
     * Nullable, so callers must handle a missing smart-match config.
     */
    fun getSmartMatchConfig(): SmartMatchConfig?
    val displayFlow: StateFlow<PositionDisplay>
    fun loadDisplay(): PositionDisplay
    fun saveDisplay(display: PositionDisplay)
}
