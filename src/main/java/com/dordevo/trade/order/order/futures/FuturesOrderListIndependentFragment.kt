/*
 * Futures version of the tabbed standalone order list: it reports the FUTURE exchange code and
 * builds each status tab's page as a FuturesOrderListSectionFragment.
 */
package com.dordevo.trade.order.order.futures

import androidx.fragment.app.Fragment
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.baseindependent.OrderListIndependentBaseFragment

class FuturesOrderListIndependentFragment : OrderListIndependentBaseFragment() {

    override fun getExchangeType(): String
        = ExchangeType.FUTURE.code

    override fun createListFragment(statusCode: String): Fragment {
        return FuturesOrderListSectionFragment.newInstance(statusCode)
    }
}
