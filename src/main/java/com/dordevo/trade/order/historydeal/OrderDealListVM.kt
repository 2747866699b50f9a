package com.dordevo.trade.order.historydeal

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.trade.orderlist.OrderApi
import com.hs.kmp.biz.trade.orderlist.bean.DeliverListBean
import kotlinx.coroutines.launch

class OrderDealListVM {
    private val orderApi = OrderApi()

    /**
     * At most one of the two callbacks runs per call; the call itself returns before the request
     * finishes.
     */
    fun requestQueryDeliverList(
        lifecycleOwner: LifecycleOwner,
        params: Map<String, Any>,
        succuss: (DeliverListBean?) -> Unit,
        failed: (Exception) -> Unit,
    ) {
        // The coroutine is tied to the owner's lifecycle, so if the owner is destroyed first it is
        // cancelled and neither callback fires; callbacks run on the main dispatcher.
        lifecycleOwner.lifecycleScope.launch {
            val result = orderApi.requestQueryDeliverList(params)
            if (result.isSuccess()) {
                // The success callback takes a nullable bean to match getOrNull's return type.
                succuss(result.getOrNull())
            } else {
                failed(result.failure())
            }

        }
    }
}
