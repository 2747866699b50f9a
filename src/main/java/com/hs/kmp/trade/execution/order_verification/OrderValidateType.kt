/*
 * Sealed marker for the per-market check enums, so results and states can carry any of them.
 */
package com.hs.kmp.trade.execution.order_verification

sealed interface OrderValidateType {

}
