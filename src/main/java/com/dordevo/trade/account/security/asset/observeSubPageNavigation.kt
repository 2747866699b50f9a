/*
 * Suspends while collecting the navigation view model's request flow into a sub-page navigation
 * collector.
 */
package com.dordevo.trade.account.security.asset

internal suspend fun observeSubPageNavigation(fragment: SecurityAssetFragment) {
    fragment.navigationVm.requestFlow.collect(SubPageNavigationCollector(fragment))
}
