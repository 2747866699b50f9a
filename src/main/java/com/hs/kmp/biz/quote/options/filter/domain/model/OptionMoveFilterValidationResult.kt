/*
 * Holds the errors from validating an option move filter; an empty list means valid.
 */
package com.hs.kmp.biz.quote.options.filter.domain.model

data class OptionMoveFilterValidationResult(
    val validationErrors: List<OptionMoveFilterValidationError> = emptyList()
) {
    val isValid: Boolean
        get() = validationErrors.isEmpty()
}
