/*
 * Accepts every order without any checks, immediately requesting SuccessState through the base
 * class's validation flow.
 */
package com.hs.kmp.trade.execution.order_verification.base.validator

import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import kotlinx.coroutines.CoroutineScope

class DefaultOrderValidator(coroutineScope: CoroutineScope) : BaseOrderValidator(coroutineScope) {
    override fun validate(order: BasePlaceOrderBean) {
        verifySuccess(order)
    }
}
