/*
 * Shows the alert's message in a one-button dialog, using the alert's title and confirm text. It
 * only displays the dialog and does nothing with the alert's continuation.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.entrust.showMessageDialog

/**
 * message 相关的弹出
 */
internal class BasicOneBtnDialogItem : IValidateItem {

    override suspend fun validate(
        activity: FragmentActivity,
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        alert: ValidationState.ShowAlert
    ) {
        val message = alert.validationResult.message
        // When there is no message, no dialog is shown at all.
        if (message != null) {
            message.showMessageDialog(
                activity,
                alert.validationResult.title ?: "",
                alert.validationResult.sureText ?: ""
            )
        }
    }
}
