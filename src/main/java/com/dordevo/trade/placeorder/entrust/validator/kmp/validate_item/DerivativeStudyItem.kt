/*
 * Checks whether the order's stock needs the derivatives study. If so, it shows the study dialog
 * and resumes the continuation with false. Otherwise, including when stockBean is null, it resumes
 * with true.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.dordevo.trade.placeorder.entrust.DerivativesStudyUtil
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import kotlin.coroutines.resume

internal class DerivativeStudyItem : IValidateItem {
    override suspend fun validate(
        activity: FragmentActivity,
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        alert: ValidationState.ShowAlert
    ) {
        // A null stockBean makes the check null, and null is not true, so it counts as no study
        // needed.
        if (placeOrderVerifyBean.stockBean?.let { DerivativesStudyUtil.isNeedStudy(it) } == true) {
            DerivativesStudyUtil.createDialogAndShow(activity)
            alert.continuation?.resume(false)
            return
        }
        alert.continuation?.resume(true)
    }
}
