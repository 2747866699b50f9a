/*
 * Supplies the A exchange code to the independent order list base, and builds an A-share section
 * fragment for any status code it is given.
 */
package com.dordevo.trade.order.order.security.stock

import androidx.fragment.app.Fragment
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.baseindependent.OrderListIndependentBaseFragment

/**
 * A股市场 - 独立订单列表
 */
class AOrderListIndependentFragment : OrderListIndependentBaseFragment() {

    /**
     * Returns the same code as AOrderListSectionFragment, so the container and its sections use
     * one market.
     */
    override fun getExchangeType(): String = ExchangeType.A.code

    /**
     * Goes through newInstance so the status code reaches the section through its arguments
     * bundle.
     */
    override fun createListFragment(statusCode: String): Fragment = AOrderListSectionFragment.newInstance(statusCode)
}
