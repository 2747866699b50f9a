/*
 * Keeps one process-wide boolean flag, which is set through the setter below and held privately.
 */
package com.dordevo.trade.common.utils

object ForceRefreshState {
    
    private var holdingForceRefresh = false
    
    fun setHoldingForceRefresh(value: Boolean) {
        holdingForceRefresh = value
    }
}
