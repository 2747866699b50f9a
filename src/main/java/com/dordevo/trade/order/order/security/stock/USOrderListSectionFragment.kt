/*
 * Ties the shared order list section base to the US exchange code and offers a factory that passes
 * the list's status code to the fragment through its arguments Bundle.
 */
package com.dordevo.trade.order.order.security.stock

import android.os.Bundle
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.baseindependent.OrderListSectionBaseFragment

/**
 * 美股证券分时订单列表页（复用通用 base）。
 *
 * - 仅美股
 * - 按传入的状态码分时展示
 */
class USOrderListSectionFragment : OrderListSectionBaseFragment() {
    override fun getExchangeType(): String
        = ExchangeType.US.code

    companion object {
        fun newInstance(statusCode: String): USOrderListSectionFragment {
            return USOrderListSectionFragment().apply {
                arguments = Bundle().apply {
                    // Any code reading these arguments must use this exact key string.
                    putString("extra_status_code", statusCode)
                }
            }
        }
    }
}
