package com.hs.kmp.trade.execution.component.ordervalidity

/**
 * 订单有效期：目前只有撤单前有效，数字货币订单默认选用。
 */
enum class OrderValidityType {
    CANCEL_BEFORE,
}
