/*
 * Validation failure kinds: format, precision and range for the ratio and market cap inputs, and
 * unsupported values for days, quantity and turnover.
 */
package com.hs.kmp.biz.quote.options.filter.domain.model

enum class OptionMoveFilterValidationError {
    VOLUME_OPEN_INTEREST_RATIO_FORMAT,
    VOLUME_OPEN_INTEREST_RATIO_PRECISION,
    VOLUME_OPEN_INTEREST_RATIO_RANGE,
    UNDERLYING_MARKET_CAP_FORMAT,
    UNDERLYING_MARKET_CAP_PRECISION,
    UNDERLYING_MARKET_CAP_RANGE,
    QUERY_DAYS_UNSUPPORTED,
    QUANTITY_UNSUPPORTED,
    TURN_OVER_UNSUPPORTED,
}
