package com.dordevo.trade.setting.quick.widget

/**
 * Returning false blocks the guarded action; any other result lets it proceed.
 */
interface CheckIntercept {
    fun intercept(): Boolean
}
