/*
 * Supplies the HK exchange code to the independent order list base, and builds a Hong Kong section
 * fragment for any status code it is given.
 */
package com.dordevo.trade.order.order.security.stock

import androidx.fragment.app.Fragment
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.baseindependent.OrderListIndependentBaseFragment

/**
 * 港股市场 - 独立订单列表
 */
class HKOrderListIndependentFragment : OrderListIndependentBaseFragment() {

    /**
     * Returns the same code as HKOrderListSectionFragment, so the container and its sections use
     * one market.
     */
    override fun getExchangeType(): String = ExchangeType.HK.code

    /**
     * Goes through newInstance so the status code reaches the section through its arguments
     * bundle.
     */
    override fun createListFragment(statusCode: String): Fragment = HKOrderListSectionFragment.newInstance(statusCode)
}
