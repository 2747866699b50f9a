/*
 * Contract for handling a page key, answering handled, deferred or rejected.
 */
package com.dordevo.trade.core.accountpagenavigation

interface AccountContainerNavigationConsumer {
    fun navigatePage(pageKey: String): PageHandleResult
}
