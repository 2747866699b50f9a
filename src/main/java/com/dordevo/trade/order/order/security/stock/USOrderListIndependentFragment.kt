/*
 * Supplies the US exchange code to the independent order list base, and builds a US section
 * fragment for any status code it is given.
 */
package com.dordevo.trade.order.order.security.stock

import androidx.fragment.app.Fragment
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.baseindependent.OrderListIndependentBaseFragment

/**
 * 美股市场 - 独立订单列表
 */
class USOrderListIndependentFragment : OrderListIndependentBaseFragment() {

    /**
     * The exchange code the base class is given for this list.
     */
    override fun getExchangeType(): String = ExchangeType.US.code

    /**
     * Goes through newInstance so the status code reaches the section through its arguments
     * bundle.
     */
    override fun createListFragment(statusCode: String): Fragment = USOrderListSectionFragment.newInstance(statusCode)
}
