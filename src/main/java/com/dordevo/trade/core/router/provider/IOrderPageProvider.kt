/*
 * ARouter provider contract that builds order-page fragments. Three builders take
 * OrderPageRequest, while getCondOrderFragment takes CondOrderPageRequest.
 */
package com.dordevo.trade.core.router.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

interface IOrderPageProvider : IProvider {
    fun getSecurityOrderFragment(request: OrderPageRequest): Fragment
    fun getCondOrderFragment(request: CondOrderPageRequest): Fragment
    fun getCryptoOrderFragment(request: OrderPageRequest): Fragment
    fun getFuturesOrderFragment(request: OrderPageRequest): Fragment
}
