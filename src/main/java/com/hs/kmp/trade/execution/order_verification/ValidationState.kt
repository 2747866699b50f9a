/*
 * Marks what a validation run is reporting: an alert to show, success, or unknown. Each state
 * carries an OrderValidateType.
 */
package com.hs.kmp.trade.execution.order_verification

import kotlinx.coroutines.CancellableContinuation

sealed class ValidationState(
    val type: OrderValidateType,
) {
    /**
     * The state takes its type from validationResult.type. When continuation is set, resuming it
     * with a Boolean gives the answer to a suspended caller. When it is null, there is nothing to
     * resume.
     */
    class ShowAlert(
        val validationResult: ValidationResult,
        val continuation: CancellableContinuation<Boolean>? = null,
    ) : ValidationState(validationResult.type)

    class UnknownState : ValidationState(
        BasicValidateType.UN_KNOWN,
    )

    class SuccessState : ValidationState(
        BasicValidateType.SUCCESS,
    )
}
