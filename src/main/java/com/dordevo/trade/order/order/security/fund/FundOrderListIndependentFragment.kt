/*
 * Fund variant of the standalone order list, supplying FundOrderListSectionFragment pages for each
 * status code and the fund exchange type to the base fragment.
 */
package com.dordevo.trade.order.order.security.fund

import androidx.fragment.app.Fragment
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.baseindependent.OrderListIndependentBaseFragment

/**
 * 基金订单列表 Fragment（独立版本）
 *
 * 继承自 OrderListIndependentBaseFragment，实现基金业务特定的配置
 */
class FundOrderListIndependentFragment : OrderListIndependentBaseFragment() {

    override fun createListFragment(statusCode: String): Fragment {
        return FundOrderListSectionFragment.newInstance(statusCode)
    }

    override fun getExchangeType(): String {
        return ExchangeType.FUND.code
    }
}
