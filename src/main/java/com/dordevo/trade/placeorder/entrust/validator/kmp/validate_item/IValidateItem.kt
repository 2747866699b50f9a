/*
 * Holds a single suspend hook that each validation item implements for a ShowAlert state.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean

internal interface IValidateItem {
    /**
     * Items that resume the alert's continuation pass back a Boolean result.
     */
    suspend fun validate(
        activity: FragmentActivity,
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        alert: ValidationState.ShowAlert
    )
}
