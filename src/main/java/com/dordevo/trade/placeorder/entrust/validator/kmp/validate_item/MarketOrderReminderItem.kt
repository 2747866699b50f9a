/*
 * Looks up an investment tip by the alert's investment id and decides from it. With no tip, the
 * continuation resumes with true. With a tip, a market order hint dialog is shown. Declining the
 * hint resumes with false and accepting it resumes with true.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import app.invest.InvestTipProvider
import kotlin.coroutines.resume

internal class MarketOrderReminderItem : IValidateItem {

    override suspend fun validate(
        activity: FragmentActivity,
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        alert: ValidationState.ShowAlert
    ) {
        // The continuation is resumed from the queryTip callback, so validate can return before
        // any decision has been made.
        InvestTipProvider.getInstance().queryTip(alert.validationResult.investmentId.toInt()) {
            showMarketOrderHintOrResume(alert, activity, it)
        }
    }

    private fun showMarketOrderHintOrResume(
        alert: ValidationState.ShowAlert,
        activity: FragmentActivity,
        bean: ADImgesBean.DataBean?
    ) {
        // A missing tip is treated as consent to continue.
        if (bean == null) {
            alert.continuation?.resume(true)
            return
        }
        // The first lambda is the decline action and the trailing lambda is the accept action.
        OrderDialogUtil.showMarketOrderHint(activity, bean, {
            onHintDeclined(alert)
        }) {
            onHintAccepted(alert)
        }
    }

    private fun onHintAccepted(alert: ValidationState.ShowAlert) {
        alert.continuation?.resume(true)
    }

    private fun onHintDeclined(alert: ValidationState.ShowAlert) {
        alert.continuation?.resume(false)
    }
}
