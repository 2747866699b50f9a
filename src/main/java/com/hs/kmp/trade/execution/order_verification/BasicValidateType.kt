/*
 * Outcomes shared by every market, used by ValidationState's two non-alert states.
 */
package com.hs.kmp.trade.execution.order_verification

enum class BasicValidateType : OrderValidateType {
    UN_KNOWN,
    SUCCESS,
}
