/*
 * Independent crypto order-list screen built on OrderListIndependentBaseFragment, giving
 * CRYPTO_HBL as its exchange type and creating a new CryptoOrderListSectionFragment for each
 * status code passed to createListFragment.
 */
package com.dordevo.trade.order.order.crypto

import androidx.fragment.app.Fragment
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.baseindependent.OrderListIndependentBaseFragment

class CryptoOrderListIndependentFragment : OrderListIndependentBaseFragment() {
    override fun createListFragment(statusCode: String): Fragment {
        return CryptoOrderListSectionFragment.newInstance(statusCode)
    }

    override fun getExchangeType(): String
        = ExchangeType.CRYPTO_HBL.code

}
