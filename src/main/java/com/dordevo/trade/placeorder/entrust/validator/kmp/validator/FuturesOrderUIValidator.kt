/*
 * Maps an order from the futures screen into the shared verification bean and routes futures
 * validation alerts to dialogs or item classes. toKMPBean adds the market-order reminder flag and
 * the product's price precision to the common fields. showAlert later switches on the alert's
 * FuturesValidateType.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validator

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.trade.execution.order_verification.FuturesValidateType
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.futures.FuturesPlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.futures.FuturesProductInfoModel
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.entrust.IPOModel
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item.BasicOneBtnDialogItem
import com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item.DerivativeStudyItem
import com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item.MarketOrderReminderItem
import com.draledor.stock.tool.UserPrefStore
import kotlin.coroutines.resume

/**
 * 期货
 */
class FuturesOrderUIValidator : IUIValidator {

    override fun setBaseParam(
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        basePlaceOrderBean: BasePlaceOrderBean
    ) {
        with(PlaceOrderBeanMapper) { fillBasePlaceOrder(placeOrderVerifyBean, basePlaceOrderBean) }
    }

    override fun toKMPBean(placeOrderVerifyBean: PlaceOrderVerifyBean): BasePlaceOrderBean {
        return FuturesPlaceOrderBean().apply {
            setBaseParam(placeOrderVerifyBean, this)
            // Read from the user preference with id 129; when nothing is stored, the flag is true.
            trMarketOrderTradeAlert =
                UserPrefStore.getInstance().getBooleanOrDefault(129, true)
            futuresInfo = FuturesProductInfoModel().apply {
                // Both values come from the current product info in the view model. If the view
                // model or its value is null, they stay null; decInPrice is turned into a string.
                priceDecimalPoint = placeOrderVerifyBean.futuresTradeVM?.productInfoLD?.value?.priceDecimalPoint
                decInPrice = placeOrderVerifyBean.futuresTradeVM?.productInfoLD?.value?.decInPrice?.toString()
            }

        }
    }


    override suspend fun showAlert(
        activity: FragmentActivity,
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        ipoModel: IPOModel,
        alert: ValidationState.ShowAlert
    ) {
        // An alert whose type is not a futures type passes: the continuation resumes with true.
        val validateType = (alert.type as? FuturesValidateType) ?: run {
            alert.continuation?.resume(true)
            return
        }
        when (validateType) {
            FuturesValidateType.STOCK_CODE -> {
                // Only the message dialog is shown; the continuation is not resumed in this
                // branch.
                OrderDialogUtil.showMessageDialog(activity, alert.validationResult.message ?: "", R.drawable.warning)
            }

            FuturesValidateType.DERIVATIVE -> {
                // Derivative-study and market-order-reminder alerts each go to their own item
                // class, which gets the same alert.
                DerivativeStudyItem().validate(activity, placeOrderVerifyBean, alert)
            }
            FuturesValidateType.MARKET_ORDER_REMINDER -> {
                MarketOrderReminderItem().validate(activity, placeOrderVerifyBean, alert)
            }

            // These four types share the generic single-button dialog item.
            FuturesValidateType.ENTRUST_PRICE, FuturesValidateType.ENTRUST_COUNT, FuturesValidateType.CHANGE_ORDER,FuturesValidateType.ENTRUST_PRICE_EXTENT -> {
                BasicOneBtnDialogItem().validate(activity, placeOrderVerifyBean, alert)
            }

        }
    }


}
