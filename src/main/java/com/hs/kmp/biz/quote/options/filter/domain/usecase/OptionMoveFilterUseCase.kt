/*
 * Manages the option move filter for each scene: it loads the committed state from the store,
 * hands out drafts, validates a draft and saves it only when it passes, and turns a valid state
 * into market or underlying request objects. Each path runs normalizedFor(scene) before validate,
 * so the store and the request builders only see normalized states that passed the same checks.
 * Validation collects every error rather than stopping at the first. The request builders instead
 * throw IllegalArgumentException when the state is invalid.
 */
package com.hs.kmp.biz.quote.options.filter.domain.usecase

import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterCommitResult
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterMarketAttitude
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterRangeType
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValidationError
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValidationResult
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValueStatus
import com.hs.kmp.biz.quote.options.filter.domain.repository.OptionMoveFilterStore
import com.hs.kmp.biz.quote.options.model.OptionMoveMarketRequest
import com.hs.kmp.biz.quote.options.model.OptionUnusualListRequest

class OptionMoveFilterUseCase(
    private val store: OptionMoveFilterStore
) {

    /**
     * Falls back to the scene default both when the store has nothing and when the stored state
     * fails validation, so a saved state that no longer validates is not handed back.
     */
    fun loadCommitted(scene: OptionMoveFilterScene): OptionMoveFilterState {
        val stored = store.load(scene)?.normalizedFor(scene) ?: return OptionMoveFilterState.defaultFor(scene)
        return if (validate(scene, stored).isValid) {
            stored
        } else {
            OptionMoveFilterState.defaultFor(scene)
        }
    }

    fun beginDraft(scene: OptionMoveFilterScene): OptionMoveFilterState = loadCommitted(scene).copy()

    /**
     * Returns the default without touching the store; the saved state only changes once
     * commitDraft succeeds.
     */
    fun resetDraft(scene: OptionMoveFilterScene): OptionMoveFilterState = OptionMoveFilterState.defaultFor(scene)

    fun validate(
        scene: OptionMoveFilterScene,
        draft: OptionMoveFilterState
    ): OptionMoveFilterValidationResult {
        // Normalizes on its own, so callers may pass a raw draft.
        val normalized = draft.normalizedFor(scene)
        val errors = buildList {
            // The volume/open-interest ratio bounds are checked in every scene and allow at most 2
            // decimal places.
            addAll(
                validateRange(
                    minInput = normalized.minVolumeOpenInterestRatioInput,
                    maxInput = normalized.maxVolumeOpenInterestRatioInput,
                    decimalLimit = 2,
                    formatError = OptionMoveFilterValidationError.VOLUME_OPEN_INTEREST_RATIO_FORMAT,
                    precisionError = OptionMoveFilterValidationError.VOLUME_OPEN_INTEREST_RATIO_PRECISION,
                    rangeError = OptionMoveFilterValidationError.VOLUME_OPEN_INTEREST_RATIO_RANGE
                )
            )
            // Market-cap bounds are checked only for MARKET, with up to 3 decimals;
            // buildUnderlyingRequest does not send them either.
            if (scene == OptionMoveFilterScene.MARKET) {
                addAll(
                    validateRange(
                        minInput = normalized.minUnderlyingMarketCapInput,
                        maxInput = normalized.maxUnderlyingMarketCapInput,
                        decimalLimit = 3,
                        formatError = OptionMoveFilterValidationError.UNDERLYING_MARKET_CAP_FORMAT,
                        precisionError = OptionMoveFilterValidationError.UNDERLYING_MARKET_CAP_PRECISION,
                        rangeError = OptionMoveFilterValidationError.UNDERLYING_MARKET_CAP_RANGE
                    )
                )
            }
            if (normalized.queryDays !in SUPPORTED_QUERY_DAYS) {
                add(OptionMoveFilterValidationError.QUERY_DAYS_UNSUPPORTED)
            }
            // Quantity and turnover are matched by exact Double equality, so 500.0 passes but
            // 500.5 does not.
            if (normalized.quantity !in SUPPORTED_QUANTITIES) {
                add(OptionMoveFilterValidationError.QUANTITY_UNSUPPORTED)
            }
            if (normalized.turnOver !in SUPPORTED_TURN_OVERS) {
                add(OptionMoveFilterValidationError.TURN_OVER_UNSUPPORTED)
            }
        }
        return OptionMoveFilterValidationResult(errors)
    }

    /**
     * On failure it returns the errors and leaves the store untouched; on success it saves and
     * returns the normalized state.
     */
    fun commitDraft(
        scene: OptionMoveFilterScene,
        draft: OptionMoveFilterState
    ): OptionMoveFilterCommitResult {
        val normalized = draft.normalizedFor(scene)
        val validation = validate(scene, normalized)
        if (!validation.isValid) {
            return OptionMoveFilterCommitResult(validationErrors = validation.validationErrors)
        }

        store.save(scene, normalized)
        return OptionMoveFilterCommitResult(state = normalized)
    }

    fun buildMarketRequest(
        filter: OptionMoveFilterState,
        parentCodes: List<String>,
        offset: Int?,
        limit: Int?
    ): OptionMoveMarketRequest {
        // Throws IllegalArgumentException if the filter is invalid. Blank min/max inputs become
        // null request fields.
        val normalized = normalizeAndValidate(OptionMoveFilterScene.MARKET, filter)
        return OptionMoveMarketRequest(
            normalized.rangeType.code,
            buildWatchlistCodes(normalized.rangeType, parentCodes),
            normalized.marketAttitude.toWireCode(),
            normalized.valueStatus.toWireCode(),
            parseOptionalDouble(normalized.minVolumeOpenInterestRatioInput),
            parseOptionalDouble(normalized.maxVolumeOpenInterestRatioInput),
            parseOptionalDouble(normalized.minUnderlyingMarketCapInput),
            parseOptionalDouble(normalized.maxUnderlyingMarketCapInput),
            normalized.queryDays,
            normalized.quantity,
            normalized.turnOver,
            offset,
            limit
        )
    }

    fun buildUnderlyingRequest(
        filter: OptionMoveFilterState,
        securityCode: String,
        offset: Int?,
        limit: Int?
    ): OptionUnusualListRequest {
        // Trimmed first, so a whitespace-only code is rejected and the trimmed code is what gets
        // sent.
        val normalizedSecurityCode = securityCode.trim()
        require(normalizedSecurityCode.isNotEmpty()) { "securityCode must not be blank" }
        val normalized = normalizeAndValidate(OptionMoveFilterScene.UNDERLYING, filter)
        return OptionUnusualListRequest(
            normalizedSecurityCode,
            normalized.marketAttitude.toWireCode(),
            normalized.valueStatus.toWireCode(),
            parseOptionalDouble(normalized.minVolumeOpenInterestRatioInput),
            parseOptionalDouble(normalized.maxVolumeOpenInterestRatioInput),
            normalized.queryDays,
            normalized.quantity,
            normalized.turnOver,
            null,
            offset,
            limit
        )
    }

    private fun normalizeAndValidate(
        scene: OptionMoveFilterScene,
        filter: OptionMoveFilterState
    ): OptionMoveFilterState {
        val normalized = filter.normalizedFor(scene)
        val validation = validate(scene, normalized)
        require(validation.isValid) { "Option move filter state is invalid" }
        return normalized
    }

    /**
     * Each bound is parsed independently, and both bounds' errors are kept, so two malformed
     * bounds add formatError twice. The range error needs both bounds to parse, and equal bounds
     * are allowed: min "5" with max "2" gives rangeError, while min "5" with max "abc" gives only
     * formatError.
     */
    private fun validateRange(
        minInput: String?,
        maxInput: String?,
        decimalLimit: Int,
        formatError: OptionMoveFilterValidationError,
        precisionError: OptionMoveFilterValidationError,
        rangeError: OptionMoveFilterValidationError
    ): List<OptionMoveFilterValidationError> {
        val errors = mutableListOf<OptionMoveFilterValidationError>()
        val minValue = parseValidatedDouble(minInput, decimalLimit, formatError, precisionError, errors)
        val maxValue = parseValidatedDouble(maxInput, decimalLimit, formatError, precisionError, errors)
        if (minValue != null && maxValue != null && maxValue < minValue) {
            errors += rangeError
        }
        return errors
    }

    /**
     * A null or blank input means an open bound and adds no error. Otherwise the first failing
     * check, format or precision, appends its error.
     */
    private fun parseValidatedDouble(
        input: String?,
        decimalLimit: Int,
        formatError: OptionMoveFilterValidationError,
        precisionError: OptionMoveFilterValidationError,
        errors: MutableList<OptionMoveFilterValidationError>
    ): Double? {
        val normalized = input?.trim()
        if (normalized.isNullOrEmpty()) {
            return null
        }
        // Rejects signs, exponents, leading zeros such as "01", and forms such as "1." or ".5".
        if (!DECIMAL_PATTERN.matches(normalized)) {
            errors += formatError
            return null
        }

        // Without a dot the fallback "" gives length 0. "1.234" with limit 2 has length 3 and adds
        // precisionError.
        val decimalLength = normalized.substringAfter('.', "").length
        if (decimalLength > decimalLimit) {
            errors += precisionError
            return null
        }

        // The pattern already passed, but an overlong digit string can still parse to infinity,
        // which is recorded as formatError.
        val value = normalized.toDoubleOrNull()
        if (value == null || value.isNaN() || value.isInfinite()) {
            errors += formatError
        }
        return value
    }

    /**
     * ALL is sent as null, so selecting it means no money-position filter.
     */
    private fun OptionMoveFilterValueStatus.toWireCode(): String? {
        return code.takeIf { it != OptionMoveFilterValueStatus.ALL.code }
    }

    /**
     * An empty attitude code is sent as null rather than "".
     */
    private fun OptionMoveFilterMarketAttitude.toWireCode(): String? {
        return code.takeIf(String::isNotEmpty)
    }

    /**
     * Only WATCHLIST sends codes. They are trimmed, blanks are dropped and the first occurrence is
     * kept: [" A", "B", "", "A"] gives "A,B". An empty list gives "" rather than null.
     */
    private fun buildWatchlistCodes(
        rangeType: OptionMoveFilterRangeType,
        parentCodes: List<String>
    ): String? {
        if (rangeType != OptionMoveFilterRangeType.WATCHLIST) {
            return null
        }
        return parentCodes
            .asSequence()
            .map(String::trim)
            .filter(String::isNotEmpty)
            .distinct()
            .joinToString(",")
    }

    /**
     * Reports no errors and is only called after validation, so any non-blank input has already
     * matched DECIMAL_PATTERN.
     */
    private fun parseOptionalDouble(input: String?): Double? {
        val normalized = input?.trim().orEmpty()
        if (normalized.isEmpty()) {
            return null
        }
        return normalized.toDoubleOrNull()
    }

    companion object {
        /**
         * A non-negative decimal whose integer part is 0 or has no leading zero, with an optional
         * fraction: "0.50" matches, "00.5" and "-1" do not.
         */
        private val DECIMAL_PATTERN = Regex("^(?:0|[1-9][0-9]*)(?:\\.[0-9]+)?$")
        /**
         * validate rejects any query days, quantity or turnover outside these sets.
         */
        private val SUPPORTED_QUERY_DAYS = setOf(1, 3, 5, 10)
        private val SUPPORTED_QUANTITIES = setOf(500.0, 1000.0, 1500.0, 2000.0)
        private val SUPPORTED_TURN_OVERS = setOf(100000.0, 150000.0, 200000.0, 300000.0)
    }
}
