/*
 * Contract for asking a container to navigate to a page key.
 */
package com.dordevo.trade.core.accountpagenavigation

interface AccountContainerNavigationRequester {
    fun requestPageNavigation(pageKey: String)
}
