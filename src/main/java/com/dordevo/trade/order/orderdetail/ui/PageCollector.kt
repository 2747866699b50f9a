/*
 * Takes (arguments, page type) pairs from the container's view model flow, and for each one builds
 * a new detail fragment that replaces the container's current child.
 */
package com.dordevo.trade.order.orderdetail.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.draledor.common.tools.FragmentHelper
import kotlinx.coroutines.flow.FlowCollector

/** Places the detail page matching each emitted page type into the host's container. */
internal class PageCollector(private val host: OrderDetailContainerFragment) : FlowCollector<Pair<Bundle, Int>> {
    override suspend fun emit(value: Pair<Bundle, Int>) {
        attachFragment(value)
    }

    suspend fun attachFragment(pair: Pair<Bundle, Int>) {
        // A type of 1 selects CombinedOrderDetailFragment, and any other value, such as 0 or 2,
        // falls back to OrderDetailFragment.
        val page: Fragment = if (pair.second == 1) {
            CombinedOrderDetailFragment()
        } else {
            OrderDetailFragment()
        }
        page.arguments = pair.first
        // Uses the host's child fragment manager, so the page lives inside the host, and mBinding
        // must already be inflated.
        FragmentHelper.replaceFragment(
            host.childFragmentManager,
            page,
            host.mBinding.container.id
        )
    }
}
