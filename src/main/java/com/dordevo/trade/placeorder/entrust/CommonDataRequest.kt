package com.dordevo.trade.placeorder.entrust

import com.dordevo.common.utils.PreferenceStore

/**
 * The "don't remind me again" choice of the order confirm dialogs (PlaceOrderConfirmDialogUtil).
 * The no-remind row is offered while the user has not ticked it yet.
 */
object CommonDataRequest {

    private const val KEY_NO_REMIND = "trade_order_confirm_no_remind"

    fun setNoRemind(noRemind: Boolean) {
        PreferenceStore.getDefault().putBoolean2(KEY_NO_REMIND, noRemind)
    }

    fun isNoRemind(): Boolean = PreferenceStore.getDefault().getBoolean(KEY_NO_REMIND, false)

    fun shouldShowNoRemind(): Boolean = !isNoRemind()
}
