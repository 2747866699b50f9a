/*
 * Adapts the independent order-list screen to bond orders by supplying the bond exchange code and
 * building one BondOrderListSectionFragment for each status code.
 */
package com.dordevo.trade.order.order.security.bond

import androidx.fragment.app.Fragment
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.baseindependent.OrderListIndependentBaseFragment

class BondOrderListIndependentFragment : OrderListIndependentBaseFragment() {

    override fun getExchangeType(): String
        = ExchangeType.BOND.code

    override fun createListFragment(statusCode: String): Fragment {
        return BondOrderListSectionFragment.newInstance(statusCode)
    }
}
