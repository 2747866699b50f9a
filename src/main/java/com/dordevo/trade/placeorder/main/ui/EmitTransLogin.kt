/*
 * Emits a SuccessEvent carrying this flag's isEnabled value onto the shared EventFlow.
 */
package com.dordevo.trade.placeorder.main.ui

import com.hs.kmp.biz.event.EventFlow
import app.bus.event.EnabledFlag

internal suspend fun EnabledFlag.emitTransLogin() {
    EventFlow.emit(PlaceOrderFragment.SuccessEvent(isEnabled))
}
