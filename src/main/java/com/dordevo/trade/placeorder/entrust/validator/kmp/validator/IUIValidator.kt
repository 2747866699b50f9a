/*
 * Contract for per-product validators. toKMPBean turns the screen's order bean into a verification
 * bean. showAlert acts on an alert raised for it and suspends so it can resume the alert's
 * continuation. The default methods use PlaceOrderBeanMapper for the common fields and the maximum
 * amounts.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validator

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.base.model.MaxAmountBean
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.entrust.IPOModel
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean

interface IUIValidator {
    fun setBaseParam(placeOrderVerifyBean: PlaceOrderVerifyBean,basePlaceOrderBean: BasePlaceOrderBean) {
        with(PlaceOrderBeanMapper) { fillBasePlaceOrder(placeOrderVerifyBean, basePlaceOrderBean) }
    }

    fun toKMPBean(placeOrderVerifyBean: PlaceOrderVerifyBean): BasePlaceOrderBean

    suspend fun showAlert(activity: FragmentActivity, placeOrderVerifyBean: PlaceOrderVerifyBean,ipoModel: IPOModel,alert: ValidationState.ShowAlert)

    /**
     * Converts buying-power data into the verification bean's maximum-amount model; a null input
     * goes to the mapper as it is.
     */
    fun toMaMaxAmountBean(bean: MaxAvailableAssetBean?): MaxAmountBean? {
        return with(PlaceOrderBeanMapper) { convertMaxAmount(bean) }
    }
}
