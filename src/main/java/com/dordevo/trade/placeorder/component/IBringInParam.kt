/*
 * Lets a component view model receive the shared new-order parameters and an optional day entrust
 * order.
 */
package com.dordevo.trade.placeorder.component

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.placeorder.main.vm.BringInNewOrderParams

interface IBringInParam {
    fun bringInParam(
        bringInNewOrderParams: BringInNewOrderParams,
        dayEntrustBean: EntrustOrderNewBean?
    )
}
