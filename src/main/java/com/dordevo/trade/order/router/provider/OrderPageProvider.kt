/*
 * Provider registered under an ARouter path that builds the embedded order list fragments for
 * crypto, futures, securities and conditional orders. Each getter reads only the request fields
 * its fragment needs and passes them to that fragment's newInstance. Crypto and futures take just
 * the account number, securities also takes the account key, and conditional orders take exchange
 * type, account number and business type. The provider keeps no state between calls.
 */
package com.dordevo.trade.order.router.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.trade.core.router.provider.CondOrderPageRequest
import com.dordevo.trade.core.router.provider.IOrderPageProvider
import com.dordevo.trade.core.router.provider.OrderPageRequest
import com.dordevo.trade.order.condorder.CondOrderListEmbeddedFragment
import com.dordevo.trade.order.order.crypto.CryptoOrderListEmbeddedFragment
import com.dordevo.trade.order.order.futures.FuturesOrderListEmbeddedFragment
import com.dordevo.trade.order.order.security.SecurityOrderListEmbeddedFragment

/**
 * Page provider for the order module.
 */
@Route(path = "/trade_provider/order_module_page")
class OrderPageProvider : IOrderPageProvider {

    override fun getCryptoOrderFragment(request: OrderPageRequest): Fragment {
        return CryptoOrderListEmbeddedFragment.newInstance(request.accountNo)
    }

    override fun getFuturesOrderFragment(request: OrderPageRequest): Fragment {
        return FuturesOrderListEmbeddedFragment.newInstance(request.accountNo)
    }

    override fun getSecurityOrderFragment(request: OrderPageRequest): Fragment {
        return SecurityOrderListEmbeddedFragment.newInstance(
            accountNo = request.accountNo,
            accountKey = request.accountKey
        )
    }

    override fun getCondOrderFragment(request: CondOrderPageRequest): Fragment {
        return CondOrderListEmbeddedFragment.newInstance(
            exchangeType = request.exchangeType,
            accountNo = request.accountNo,
            businessType = request.businessType
        )
    }

    override fun init(context: Context?) {
    }
}
