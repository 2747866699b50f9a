/*
 * Outcome of committing filter inputs. isValid requires both a state and no validation errors.
 */
package com.hs.kmp.biz.quote.options.filter.domain.model

/**
 * 提交结果。
 */
data class OptionMoveFilterCommitResult(
    val state: OptionMoveFilterState? = null,
    val validationErrors: List<OptionMoveFilterValidationError> = emptyList(),
) {
    val isValid: Boolean
        get() = state != null && validationErrors.isEmpty()
}
