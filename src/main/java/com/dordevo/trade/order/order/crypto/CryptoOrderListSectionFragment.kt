/*
 * Section fragment for crypto orders with one status code; it gives CRYPTO_HBL as the exchange
 * type to OrderListSectionBaseFragment and is built through newInstance.
 */
package com.dordevo.trade.order.order.crypto

import android.os.Bundle
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.baseindependent.OrderListSectionBaseFragment

internal class CryptoOrderListSectionFragment : OrderListSectionBaseFragment() {

    override fun getExchangeType(): String
        = ExchangeType.CRYPTO_HBL.code

    companion object {
        fun newInstance(statusCode: String): CryptoOrderListSectionFragment {
            val fragment = CryptoOrderListSectionFragment()
            val args = Bundle().apply {
                // The status code goes in the arguments Bundle under extra_status_code, so it is
                // kept when the system recreates the fragment.
                putString("extra_status_code", statusCode)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
