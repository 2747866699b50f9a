/*
 * Exposes the broker ranking screen to other modules under a router path. Both open methods pass
 * the first and second tab indexes straight to BrokerRankingTabFragment.start. They differ only in
 * carrying a source string or a Bundle.
 */
package com.dordevo.brokerranking.global

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.brokerranking.BrokerRankingTabFragment
import com.dordevo.router.provider.brokerranking.IBrokerRankingProvider

@Route(path = "/broker_ranking/provider")
class BrokerRankingProvider : IBrokerRankingProvider {

    override fun openBrokerRanking(
        context: Context?,
        firstTab: Int,
        secondTab: Int,
        from: String?
    ) {
        BrokerRankingTabFragment.start(context, firstTab, secondTab, from)
    }

    override fun openBrokerRankingWithBundle(
        context: Context?,
        firstTab: Int,
        secondTab: Int,
        bundle: Bundle?
    ) {
        BrokerRankingTabFragment.start(context, firstTab, secondTab, bundle)
    }

    /**
     * Nothing is set up here, so neither open method depends on init having run first.
     */
    override fun init(context: Context?) {
    }
}
