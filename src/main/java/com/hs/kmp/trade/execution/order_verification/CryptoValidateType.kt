/*
 * Crypto order checks; each entry tags the ValidationResult raised by that check.
 */
package com.hs.kmp.trade.execution.order_verification

enum class CryptoValidateType : OrderValidateType {
    STOCK_CODE,
    ENTRUST_PRICE,
    ENTRUST_COUNT,
    CHANGE_ORDER,
    ENTRUST_COUNT_SIZE_VALID,
    USER_GRAY,
    TRADE_PERMISSION_AND_RISK_LEVEL,
    CASH_COUPONS_NOT_AVAILABLE,
}
