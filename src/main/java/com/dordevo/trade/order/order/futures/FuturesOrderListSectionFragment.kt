/*
 * Shows one status-filtered page of futures entrust orders inside the standalone list. newInstance
 * stores the status code under extra_status_code. performRequest then sends pageSize and
 * statusCodeOptions, which come from the base class, to orderApi and unwraps the response into a
 * list.
 */
package com.dordevo.trade.order.order.futures

import android.os.Bundle
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.order.order.baseindependent.OrderListSectionBaseFragment

class FuturesOrderListSectionFragment : OrderListSectionBaseFragment() {

    override fun getExchangeType(): String
        = ExchangeType.FUTURE.code

    /**
     * Load-more is off, so each request asks for pageSize rows only.
     */
    override fun isLoadMoreEnabled(): Boolean = false

    override suspend fun performRequest(): Result<List<EntrustOrderNewBean>?, HSException> {
        // The embedded view model passes "1" as the third argument, but this call passes an empty
        // string there.
        val result = orderApi
            .futuresRealEntrustList("0", pageSize, "", statusCodeOptions)
        return try {
            when (result) {
                is Result.Success -> {
                    val entrustList = result.value
                    // A success whose body is null becomes a success holding null, while a
                    // failure's error is passed through unchanged.
                    Result.success(entrustList?.list)
                }
                is Result.Failure -> Result.failure(result.error)
            }
        } catch (e: HSException) {
            Result.failure(e)
        }
    }

    companion object {
        fun newInstance(statusCode: String): FuturesOrderListSectionFragment {
            val fragment = FuturesOrderListSectionFragment()
            val args = Bundle().apply {
                putString("extra_status_code", statusCode)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
