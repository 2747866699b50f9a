/*
 * Section fragment for Hong Kong orders of one status. The status code travels in the arguments
 * bundle, and the market is fixed to ExchangeType.HK.
 */
package com.dordevo.trade.order.order.security.stock

import android.os.Bundle
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.baseindependent.OrderListSectionBaseFragment

/**
 * 港股市场 - 独立订单列表分组 Fragment
 */
class HKOrderListSectionFragment : OrderListSectionBaseFragment() {

    companion object {
        /**
         * Passes the status through arguments instead of a constructor parameter, because the
         * framework keeps arguments when it recreates a fragment.
         */
        fun newInstance(statusCode: String): HKOrderListSectionFragment =
            HKOrderListSectionFragment().apply {
                // Stored under extra_status_code, the same key as the A-share section fragment.
                arguments = Bundle().apply { putString("extra_status_code", statusCode) }
            }
    }

    override fun getExchangeType(): String = ExchangeType.HK.code
}
