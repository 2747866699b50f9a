/*
 * Chooses a UI validator from the order's data type, converts the verify bean into the shared
 * validation bean, and collects the validation state flow inside the given coroutine scope. Each
 * ShowAlert state goes back to the same validator, together with the activity and IPO model, so it
 * can show a prompt. A SuccessState hands the original, unconverted bean to verifySuccess.
 */
package com.dordevo.trade.placeorder.entrust.validator

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.trade.execution.order_verification.OrderValidatorFactory
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.dordevo.trade.common.utils.isDigitalCurrency
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.placeorder.entrust.IPOModel
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.entrust.validator.kmp.validator.CryptoOrderUIValidator
import com.dordevo.trade.placeorder.entrust.validator.kmp.validator.FuturesOrderUIValidator
import com.dordevo.trade.placeorder.entrust.validator.kmp.validator.IUIValidator
import com.dordevo.trade.placeorder.entrust.validator.kmp.validator.StockOrderUIValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class KMPPlaceOrderValidator() {

    fun startValidate(
        activity: FragmentActivity,
        coroutineScope: CoroutineScope,
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        ipoModel: IPOModel,
        verifySuccess: (PlaceOrderVerifyBean) -> Unit
    ) {
        // Futures is checked first, so a data type that passes both the futures and the digital
        // currency test gets the futures validator; anything that passes neither is treated as a
        // stock order.
        val validator: IUIValidator = if (placeOrderVerifyBean.getDataType().isFuture()) {
            FuturesOrderUIValidator()
        } else if (placeOrderVerifyBean.getDataType().isDigitalCurrency()) {
            CryptoOrderUIValidator()
        } else {
            StockOrderUIValidator()
        }
        // The same validator instance both builds the bean and later shows its alerts, so
        // conversion and prompt handling always come from one order kind.
        val bean = validator.toKMPBean(placeOrderVerifyBean)
        coroutineScope.launch {
            // States are handled in emission order; UnknownState does nothing here, so verifySuccess
            // is not called on failure.
            OrderValidatorFactory.startValidate(bean, coroutineScope).collect { state ->
                when (state) {
                    is ValidationState.ShowAlert -> {
                        validator.showAlert(activity, placeOrderVerifyBean, ipoModel, state)
                    }

                    is ValidationState.SuccessState -> {
                        // This runs once for every SuccessState the flow emits, and it receives
                        // placeOrderVerifyBean rather than the converted bean.
                        verifySuccess.invoke(placeOrderVerifyBean)
                    }

                    is ValidationState.UnknownState -> {}
                }
            }
        }
    }

}
