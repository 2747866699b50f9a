/*
 * Collects sub-page navigation requests and, on each emission, has the fragment consume its
 * pending navigation.
 */
package com.dordevo.trade.account.security.asset

import com.dordevo.trade.core.accountpagenavigation.AccountSubPageNavigationRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * 子页面跳转收集器
 */
internal class SubPageNavigationCollector(
    private val fragment: SecurityAssetFragment
) : FlowCollector<AccountSubPageNavigationRequest?> {

    override suspend fun emit(value: AccountSubPageNavigationRequest?) {
        handleNavigationRequest(value)
    }

    /**
     * The request value, including null, is ignored; each emission only triggers the fragment.
     */
    private suspend fun handleNavigationRequest(request: AccountSubPageNavigationRequest?) {
        // 触发待处理的子页面导航
        fragment.consumePendingNavigation()
    }
}
