/*
 * Wraps OrderValidityLogic in an Android view model, running it in viewModelScope on top of the
 * order screen's logic, so its coroutines are cancelled when this view model is cleared.
 */
package com.dordevo.trade.placeorder.component.ordervalidity

import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.execution.component.ordervalidity.OrderValidityLogic
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.draledor.fragment.mvvmloaddata.LoadDataVM

class OrderValidityVM(placeOrderVM: PlaceOrderVM) : LoadDataVM(HsApplication.getInstance()) {
    val logic: OrderValidityLogic = OrderValidityLogic(
        viewModelScope,
        placeOrderVM.logic
    )
}
