/*
 * Checks whether the order's stock requires the virtual-currency study. If it does, the study
 * dialog opens and the alert's continuation resumes with false. Otherwise, or when there is no
 * stock, it resumes with true.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.dordevo.trade.placeorder.entrust.DerivativesStudyUtil
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import kotlin.coroutines.resume

/**
 * 虚拟币 ETF 门槛
 */
class VirtualCurrencyETFLearnItem : IValidateItem {

    override suspend fun validate(
        activity: FragmentActivity,
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        alert: ValidationState.ShowAlert
    ) {
        val stockBean = placeOrderVerifyBean.stockBean
        // No stock means nothing to study
        val isStudy = stockBean == null || !DerivativesStudyUtil.isVirtualCurrencyNeedStudy(stockBean)
        if(isStudy)
            alert.continuation?.resume(true)
        else{
            // The false result is sent as soon as the dialog opens, without waiting for the user.
            DerivativesStudyUtil.showDialogForVirtualCurrencyStudy(activity)
            alert.continuation?.resume(false)
        }
    }

}
