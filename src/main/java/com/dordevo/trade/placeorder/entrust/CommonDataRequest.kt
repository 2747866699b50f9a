package com.dordevo.trade.placeorder.entrust

/**
 * The "don't remind me again" choice of the order confirm dialogs (PlaceOrderConfirmDialogUtil): ticked on confirm,
 * it turns the order confirm switch (pref 82, PlaceOrderRemindHelper) off, so the next order goes without the dialog.
 * The no-remind row is offered while the switch is on.
 */
object CommonDataRequest {

    fun setNoRemind(noRemind: Boolean) {
        PlaceOrderRemindHelper.setOrderConfirmSwitch(noRemind)
    }

    fun isNoRemind(): Boolean = !PlaceOrderRemindHelper.isOrderConfirmSwitchOn()

    fun shouldShowNoRemind(): Boolean = !isNoRemind()
}
