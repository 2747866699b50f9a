/*
 * Outcome that AccountContainerNavigationConsumer.navigatePage returns for a requested page key.
 */
package com.dordevo.trade.core.accountpagenavigation

enum class PageHandleResult {
    HANDLED,
    DEFERRED,
    REJECTED
}
